package com.cylelor.mystock.http;

/**
 * The my-stock synchronisation requests and the paths they are sent to on the app server.
 */
public enum MyStockRequestType {
    DownLoadMyStock("api/mystock/download"),
    UploadMyStock("api/mystock/upload");

    private final String path;

    MyStockRequestType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
