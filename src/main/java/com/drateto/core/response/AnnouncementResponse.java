package com.drateto.core.response;

import com.drateto.core.Announcement;

/**
 * The announcement the server shows at start.
 */
public class AnnouncementResponse extends Response {
    public Announcement info;
}
