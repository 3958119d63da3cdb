/*
 * For STREAM requests, filter casts the input to String, and process, an identity by default,
 * produces what onSuccess receives.
 */
package com.cylelor.utilities.repo.handler;

/**
 * StreamHandler的简化版本，直接用原始数据
 */
public abstract class RawStreamHandler extends StreamHandler {
    public String process(String responseStr) {
        return responseStr;
    }

    @Override
    public Object filter(Object streamStr) {
        return process((String)streamStr);
    }
}
