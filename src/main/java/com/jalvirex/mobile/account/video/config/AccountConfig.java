package com.jalvirex.mobile.account.video.config;

/**
 * Video witness settings, applied to the video SDK by ChatInitHelper.
 */
public class AccountConfig {

    private static final AccountConfig INSTANCE = new AccountConfig();

    /**
     * Non-zero makes the local preview surface a push-buffer surface.
     */
    public int pushBufferMode = 0;
    /**
     * Camera capture mode: 3 lets the SDK's camera helper drive the camera.
     */
    public int videoCaptureDriver = 3;
    /**
     * Video render mode: 5 renders remote video through the SDK's video helper.
     */
    public int videoShowDriver = 5;
    /**
     * Whether the SDK picks its own bitrate and frame rate.
     */
    public int autoVideoParams = 1;
    /**
     * Port of the video server; its address comes with the room from the queue.
     */
    public int videoServerPort = 8906;

    private AccountConfig() {
    }

    public static AccountConfig getInstance() {
        return INSTANCE;
    }
}
