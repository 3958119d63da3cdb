package com.cylelor.app.http.mystock;

import lombok.Data;

/** Answer of the my-stock server: status code, message and the data of type R. */
@Data
public class MyStockHttpResponse<R> {
    private int code;
    private String status;
    private String message;
    private R data;
}
