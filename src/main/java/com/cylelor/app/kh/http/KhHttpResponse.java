package com.cylelor.app.kh.http;

import lombok.Data;

/**
 * Body of every account-opening answer: status, the session token, the next step (location), the
 * reject note and the typed info.
 */
@Data
public class KhHttpResponse<T> {
    private int code;
    private String status;
    private String message;
    private String token;
    private String location;
    private String reject;
    private T info;
}
