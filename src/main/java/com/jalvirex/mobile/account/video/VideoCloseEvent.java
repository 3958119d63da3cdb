package com.jalvirex.mobile.account.video;

/**
 * The video witness page has closed.
 */
public class VideoCloseEvent {
}
