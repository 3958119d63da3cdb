package com.cylelor.utilities.repo.response;

/**
 * The common answer envelope: {"code":200,"status":"success","message":"...","info":{...}}.
 */
public class StandardHttpResponse<T> implements Response {
    private int code;
    private String status;
    private String message;
    private T info;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
