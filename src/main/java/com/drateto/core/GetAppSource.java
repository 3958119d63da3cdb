package com.drateto.core;

/**
 * One source type of the app.
 */
public class GetAppSource {
    public String type;
}
