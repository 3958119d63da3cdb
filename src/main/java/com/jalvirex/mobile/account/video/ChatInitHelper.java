/*
 * Gets the video SDK instance for the context, then sets three of its integer options from the
 * values held by AccountConfig.
 */
package com.jalvirex.mobile.account.video;

import android.content.Context;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.jalvirex.mobile.account.video.config.AccountConfig;

/**
 * Applies AccountConfig to the video SDK before the video is shown.
 */
public class ChatInitHelper {

    // Option numbers of the video SDK.
    private static final int OPTION_VIDEO_SHOW_DRIVER = 83;
    private static final int OPTION_AUTO_VIDEO_PARAMS = 90;
    private static final int OPTION_VIDEO_CAPTURE_DRIVER = 95;

    private ChatInitHelper() {
    }

    public static void init(Context context) {
        AccountConfig config = AccountConfig.getInstance();
        // Called before the option setters so the SDK instance exists when they run.
        AnyChatCoreSDK.getInstance(context);
        AnyChatCoreSDK.SetSDKOptionInt(OPTION_VIDEO_CAPTURE_DRIVER, config.videoCaptureDriver);
        AnyChatCoreSDK.SetSDKOptionInt(OPTION_VIDEO_SHOW_DRIVER, config.videoShowDriver);
        AnyChatCoreSDK.SetSDKOptionInt(OPTION_AUTO_VIDEO_PARAMS, config.autoVideoParams);
    }
}
