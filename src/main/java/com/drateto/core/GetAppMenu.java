package com.drateto.core;

/**
 * One menu of the app.
 */
public class GetAppMenu {
    public String id, name;
}
