package com.drateto.core;

/**
 * The announcement the server shows at start.
 */
public class Announcement {
    public String title, content, datetime;
}
