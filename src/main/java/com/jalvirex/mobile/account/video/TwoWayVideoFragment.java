/*
 * Runs the customer side of a two-way video session over the AnyChat SDK: it joins the agent
 * already in the room, shows the remote and local camera feeds, and turns SDK callbacks and the
 * hang-up button into dialogs and EventBus events that move the account-opening flow on.
 * onCreateView checks permissions, binds views, registers this fragment as the SDK's event
 * receiver, starts two daemon timers and then wires the video. The timer tasks only post messages
 * to the main-thread handler, which each second binds video surfaces and refreshes the speed
 * labels. Confirming a session-ending dialog calls releaseAnyChat and posts a RefreshEvent or
 * StepEvent. The camera-set flags are shared by resetCameraAndSpeak, the callbacks and the polling
 * code.
 */
package com.jalvirex.mobile.account.video;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.log.LogUtils;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.video.bean.EnterRoomParams;
import com.jalvirex.mobile.account.open.event.RefreshEvent;
import com.jalvirex.mobile.account.open.event.IdCardEvent;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.torvora.app.sjkh.util.PermissionUtils;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;
import com.jalvirex.mobile.account.open.view.OpenDialogs;
import com.jalvirex.mobile.account.video.config.AccountConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户登录到视频见证房间，和坐席双向匹配，进入视频窗口
 */
public class TwoWayVideoFragment extends BaseFragment implements View.OnClickListener,
        AnyChatBaseEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent {
    // 挂起事件
    private TextView holdDownView;
    // 结束视频事件
    private ImageView hangupImage;
    /**
     * Both speeds are set each second by updateNetworkSpeed from an integer division, so they only
     * hold whole numbers shown with a ".0" suffix.
     */
    private float uplinkSpeed;
    private float downlinkSpeed;
    private TextView noticeText;
    private TextView customIdText;
    private TextView uplinkText;
    private TextView downlinkText;
    private TextView noticeTv;
    private ImageView warningImage;
    private LinearLayout surfaceLayout;
    private SurfaceView localSurface;
    private SurfaceView remoteSurface;
    /**
     * Read from the fragment arguments in onCreateView; updateNetworkSpeed does nothing while this
     * is null.
     */
    private EnterRoomParams enterRoomParams;
    // 视频SDK类
    private AnyChatCoreSDK anyChatSdk;
    // 远程坐席用户Id
    private int remoteUserId;
    /**
     * Set in onPause and cleared in onResume; while true, updateVideoPositions skips all surface
     * binding.
     */
    private boolean isPaused = false;
    /**
     * Set when the "contract" dialog is confirmed; it then keeps streams open in onPause and
     * suppresses the link-close dialog.
     */
    private boolean isContractSigned = false;
    /**
     * Keeps only one pending clear-notice runnable at a time, so the notice clears 10 seconds
     * after the first message of a burst.
     */
    private boolean isNoticeShowing = false;
    /**
     * Both flags come from the arguments in initRuntime and only pick which event showAlert posts
     * for "updateUserInfo" and "idCardFront".
     */
    private boolean isUpdateInfo;
    private boolean isCardFront;
    /**
     * Once true, updateVideoPositions stops touching the local surface; resetCameraAndSpeak clears
     * it so the next tick binds again.
     */
    private boolean isLocalCameraSet = false;
    /**
     * Set when the agent leaves the room, so a later link-close callback does not show a second
     * dialog.
     */
    private boolean isUserLeft;
    /**
     * Same rule as the local flag, for the remote surface; the link-close and user-leave callbacks
     * also clear it.
     */
    private boolean isRemoteCameraSet = false;
    /**
     * Created in initRuntime, acquired in each onResume and released in each onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private Runnable clearNoticeRunnable;
    /**
     * Timers are built as daemon threads, so they do not keep the process alive; a cancelled Timer
     * cannot take new tasks.
     */
    private Timer updateTimer = new Timer(true);
    private Timer speedTimer = new Timer(true);
    private TimerTask updateTask;
    private TimerTask speedTask;

    /**
     * Message codes dispatched by the handler; the timer tasks and the warning thread post these
     * instead of touching views from their own threads.
     */
    private static final int MSG_UPDATE = 0;
    private static final int MSG_NETWORK_SPEED = 2;
    public static final int MSG_CHECK_MIC = 4113;
    public static final int MSG_HIDE_WARNING = 4114;
    /**
     * Set by OnAnyChatTransBuffer so that the next user-at-room callback is consumed without
     * showing the "agent left" dialog, because handleTransBuffer already shows one.
     */
    private boolean isTransBufferReceived = false;

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment (the UI thread).
     * Each code is tested on its own, and unknown codes fall through to the base handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                updateVideoPositions();
            }
            if (msg.what == MSG_NETWORK_SPEED) {
                updateNetworkSpeed();
            }
            if (msg.what == MSG_CHECK_MIC) {
                checkMicPermission();
            }
            if (msg.what == MSG_HIDE_WARNING) {
                hideWarning();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Leaves the room first, then reads the buffer as colon-separated text and uses the second
     * field as the dialog type and the third as the message. For example, "X:contract:done" shows
     * "done" with type "contract". With fewer than two fields the type stays empty, so no dialog
     * appears even though the room was left.
     */
    private void handleTransBuffer(int userId, byte[] buf, int len) {
        // 离开房间
        anyChatSdk.LeaveRoom(-1);
        String msg = new String(buf);
        if (!TextUtils.isEmpty(msg)) {
            String[] errorMsg = msg.split(":");
            String dialogType = "";
            if (errorMsg.length >= 2) {
                dialogType = errorMsg[1];
            }
            String dialogMsg = "";
            if (errorMsg.length >= 3) {
                dialogMsg = errorMsg[2];
            }
            if (!TextUtils.isEmpty(dialogType)) {
                // For "SYS:10002" the type is "10002" and the message is empty, so the localized
                // network-instability text replaces it; showAlert then releases the SDK and posts
                // the refresh event.
                if ("10002".equals(dialogType)) {
                    dialogType = "10002";
                    dialogMsg = getString(AppResources.StringIds.kh_network_instability);
                    showAlert(dialogType, dialogMsg);
                } else {
                    showAlert(dialogType, dialogMsg);
                }
            }
        }
    }

    /**
     * Must run before initRuntime and setupVideo, which write to these views; both hang-up
     * controls route their clicks through onClick.
     */
    private void bindViews(View rootView) {
        noticeText = (TextView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_tv_notice);
        holdDownView = (TextView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_hold_down);
        hangupImage = (ImageView) rootView.findViewById(AppResources.ViewIds.img_hangup);
        surfaceLayout = (LinearLayout) rootView.findViewById(AppResources.ViewIds.ll_surface);
        holdDownView.setOnClickListener(this);
        hangupImage.setOnClickListener(this);
        customIdText = (TextView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_tv_custom_id);
        localSurface = (SurfaceView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_sv_local);
        remoteSurface = (SurfaceView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_sv_remote);
        // 上传网速：XX KB/S
        uplinkText = (TextView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_user_up_text);
        // 下载网速：XX KB/S
        downlinkText = (TextView) rootView.findViewById(AppResources.ViewIds.fxc_kh_two_way_user_down_text);
        noticeTv = (TextView) rootView.findViewById(AppResources.ViewIds.tv_notice);
        warningImage = (ImageView) rootView.findViewById(AppResources.ViewIds.img_warning);
    }

    // 渲染视频
    private void setupVideo(EnterRoomParams enterRoomParams) {
        // 获取已经进入房间的用户信息
        int[] onlineUserIds = anyChatSdk.GetOnlineUser();
        // With no one online, the id becomes -1 and nothing is wired; updateVideoPositions skips
        // -1, and a later agent entry is handled by OnAnyChatUserAtRoomMessage.
        if (onlineUserIds == null || onlineUserIds.length < 1) {
            // 远程用户不存在
            remoteUserId = -1;
        } else {
            // Takes the first online user as the agent and ignores any others.
            remoteUserId = onlineUserIds[0];
            // Reads the field rather than the parameter; onCreateView passes the same object, so
            // both hold the same value.
            customIdText.setText("客服号：" + this.enterRoomParams.serviceNumber);

            ChatInitHelper.init(getContext());

            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            //保障AnyChat画面可以显示在上层
            remoteSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
            remoteSurface.setZOrderOnTop(true);
            // When SDK option 95 equals 3, the local surface's lifecycle callbacks go to the SDK
            // camera helper, and the same test later selects capture through that helper.
            if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
                localSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            }
            // When option 83 equals 5, the remote surface is registered with the video helper and
            // the returned slot is bound to the agent's id; onResume and the agent-entry callback
            // repeat this pairing.
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                int index = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
                anyChatSdk.mVideoHelper.SetVideoUser(index, remoteUserId);
            }
            // 远程视频显示时保持屏幕常亮
            remoteSurface.getHolder().setKeepScreenOn(true);
            // 打开远程用户摄像头
            anyChatSdk.UserCameraControl(remoteUserId, 1);
            // 打开远程用户声音
            anyChatSdk.UserSpeakControl(remoteUserId, 1);
            // 设置视频窗口点击
            localSurface.setOnClickListener(this);
            // A nonzero pushBufferMode switches the local surface to push buffers before any
            // camera is opened.
            if (AccountConfig.getInstance().pushBufferMode != 0) {
                localSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            // The helper path selects capture index 1 only when more than one camera exists. The
            // other path picks the first device name containing "Front" (case-sensitive). If no
            // name matches, no capture is selected.
            if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
                if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                    AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
                }
            } else {
                String[] videoCaptures = anyChatSdk.EnumVideoCapture();
                if (videoCaptures != null && videoCaptures.length > 1) {
                    for (int i = 0; i < videoCaptures.length; i++) {
                        String temp = videoCaptures[i];
                        if (temp.indexOf("Front") >= 0) {
                            // 默认打开前置摄像头
                            anyChatSdk.SelectVideoCapture(temp);
                            break;
                        }
                    }
                }
            }
            // 打开本地用户视频
            anyChatSdk.UserCameraControl(-1, 1);
            // 打开本地用户音频
            anyChatSdk.UserSpeakControl(-1, 1);
        }
    }

    /**
     * Installs the click handler through a static call before showing the dialog, so the order
     * matters; only button code 24 acts, the flag chooses the next step, and true is returned for
     * every click.
     */
    private void showAlert(final String flag, String msg) {
        // 设置dialog点击事件
        OpenDialogs.setClickListener(new OpenDialogs.DialogClickListener() {
            @Override
            public boolean onDialogClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 24:
                        switch (flag) {
                            // Releases the SDK, then posts IdCardEvent plus a refresh when
                            // re-taking the front of the card, or else a StepEvent to continue the
                            // flow.
                            case "idCardFront":
                                releaseAnyChat();
                                if (isCardFront) {
                                    de.greenrobot.event.EventBus.getDefault().post(new IdCardEvent());
                                    de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "idCardFront"));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new StepEvent("idCardFront", true));
                                }
                                break;
                            // Keeps the session alive; isContractSigned then stops onPause from
                            // closing streams and silences link-close dialogs.
                            case "contract":
                                // 这里不释放AnyChat
                                isContractSigned = true;
                                de.greenrobot.event.EventBus.getDefault().post(new StepEvent("contract"));
                                break;
                            // Releases the SDK and marks the activity as opened, then refreshes or
                            // steps on depending on isUpdateInfo.
                            case "updateUserInfo":
                                releaseAnyChat();
                                ((OpenAccountActivity) getActivity()).setOpened(true);
                                if (isUpdateInfo) {
                                    de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "updateUserInfo"));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new StepEvent("updateUserInfo", getArguments(), true));
                                }
                                break;
                            // Falls through to "10002": both release the SDK and post the same
                            // refresh event.
                            case "videoAuthTwoWay":
                                // 视频断开需要释放AnyChat
                            case "10002":
                                releaseAnyChat();
                                de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "videoAuthTwoWay"));
                                break;
                        }
                        break;
                }
                return true;
            }
        });
        // 对消息进行URL解码
        try {
            // The message is URL-decoded as UTF-8, so "a+b%21" is shown as "a b!"; if decoding
            // throws UnsupportedEncodingException, the dialog is not shown and the error is only
            // logged.
            OpenDialogs.showDialog(getContext(), "提示", URLDecoder.decode(msg, "utf-8"),
                    "确认", null, true);
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("AnyChatVideoWitnessFragment", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens and reconfigures the default camera to test access; any exception, including the null
     * that Camera.open returns on devices without a back camera, makes the result false. An opened
     * camera is released in every path so the SDK can open it later.
     */
    public static boolean checkCameraPermission() {
        boolean isValidCamera = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (final Exception e) {
            isValidCamera = false;
            LogUtils.error("AnyChatVideoWitnessFragment", e.getMessage());
        }
        if (camera != null) {
            camera.release();
        }
        return isValidCamera;
    }

    // 检测视频权限
    private void startVideoCheck() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CHECK_MIC);
        }
        if (!checkCameraPermission()) {
            // 设置dialog点击事件
            OpenDialogs.setClickListener(new OpenDialogs.DialogClickListener() {
                @Override
                public boolean onDialogClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 24:
                            // 视频断开
                            anyChatSdk.TransBuffer(-1, "SYS:10002".getBytes(), "SYS:10002".getBytes().length);
                            releaseAnyChat();
                            de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "videoAuthTwoWay"));
                            break;
                    }
                    return true;
                }
            });
            OpenDialogs.showDialog(getContext(), "提示", "请在手机设置->权限管理中修改该应用摄像头权限", "确认", null, true);
        }
        // Hides the warning views about 3 seconds later; an interrupted sleep still posts the
        // message.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_HIDE_WARNING);
                }
            }
        }).start();
    }

    /**
     * The installed handler does nothing and returns true, so confirming only closes the dialog;
     * it also replaces any handler set earlier.
     */
    private void checkMicPermission() {
        if (!PermissionUtils.hasMicPermission(getActivity())) {
            OpenDialogs.setClickListener(new OpenDialogs.DialogClickListener() {
                @Override
                public boolean onDialogClick(DialogInterface dialog, int which) {
                    return true;
                }
            });
            OpenDialogs.showDialog(getContext(), "提示", "请在手机设置->权限管理中修改该应用麦克风权限", "确认", null, true);
        }
    }

    /**
     * Must run before setupVideo and before the timer ticks, which all use anyChatSdk; it
     * registers this fragment for base, text and transfer-data callbacks.
     */
    private void initAnyChat() {
        // 获取AnyChatSDK的单例对象
        anyChatSdk = AnyChatCoreSDK.getInstance(getContext());
        AnyChatCoreSDK.SetSDKOptionInt(98, 1);
        // 注册SDK层事件的回调接口
        anyChatSdk.SetBaseEvent(this);
        anyChatSdk.mSensorHelper.InitSensor(getContext()); // 初始化传感器
        // 设置文本消息事件监听器
        anyChatSdk.SetTextMessageEvent(this);
        anyChatSdk.SetTransDataEvent(this);
    }

    /**
     * Polled once a second. A surface is bound only when its camera state is 2 and a video width
     * is reported. Outside option-83 mode 5, the surface is fixed to the video size, for example
     * 640x480, to keep the aspect ratio. The flag then stops rebinding.
     */
    private void updateVideoPositions() {
        if (!isPaused) {
            // Ids 0 (not yet assigned) and -1 (no one online) are skipped, so no SDK query uses
            // them.
            if (!isRemoteCameraSet && (remoteUserId != 0) && (remoteUserId != -1)) {
                int curCameraState = anyChatSdk.GetCameraState(remoteUserId);
                if (curCameraState == 2 && anyChatSdk.GetUserVideoWidth(remoteUserId) != 0) {
                    SurfaceHolder surfaceHolder = remoteSurface.getHolder();
                    // if User Camera Opened
                    // 如果不是本地回调模式，设置固定宽高
                    if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                        // 保持视频显示窗口的比例
                        surfaceHolder.setFormat(PixelFormat.RGB_565);
                        surfaceHolder.setFixedSize(anyChatSdk.GetUserVideoWidth(remoteUserId),
                                anyChatSdk.GetUserVideoHeight(remoteUserId));
                    }
                    Surface surface = surfaceHolder.getSurface();
                    // 设置远程视频显示
                    anyChatSdk.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
                    isRemoteCameraSet = true;
                }
            }
            // Same steps for the local user, addressed as -1.
            if (!isLocalCameraSet && (anyChatSdk.GetCameraState(-1) == 2) &&
                    (anyChatSdk.GetUserVideoWidth(-1) != 0)) {
                // User Camera Opened
                SurfaceHolder surfaceHolder = localSurface.getHolder();
                // 如果不是本地回调模式，设置固定宽高
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    // 保持视频显示窗口的比例
                    surfaceHolder.setFormat(PixelFormat.RGB_565);
                    surfaceHolder.setFixedSize(anyChatSdk.GetUserVideoWidth(-1),
                            anyChatSdk.GetUserVideoHeight(-1));
                }
                Surface surface = surfaceHolder.getSurface();
                // 设置本地视频显示
                anyChatSdk.SetVideoPos(-1, surface, 0, 0, 0, 0);
                isLocalCameraSet = true;
            }
        }
    }

    // 更新网络速度
    private void updateNetworkSpeed() {
        // State 9 is divided by 1000 in integer arithmetic before widening to float, so 12345
        // shows as "12.0KB/S".
        if (enterRoomParams != null) {
            // 上行网络线路质量
            uplinkSpeed = anyChatSdk.QueryUserStateInt(-1, 9) / 1000;
            // 下行网络线路质量
            downlinkSpeed = anyChatSdk.QueryUserStateInt(remoteUserId, 9) / 1000;
            uplinkText.setText("上行：" + uplinkSpeed + "KB/S");
            downlinkText.setText("下行：" + downlinkSpeed + "KB/S");
        }
    }

    // 重置摄像头和扬声器
    private void resetCameraAndSpeak() {
        // 打开远程用户Camera
        anyChatSdk.UserCameraControl(remoteUserId, 1);
        // 打开远程用户Speak
        anyChatSdk.UserSpeakControl(remoteUserId, 1);
        // 打开本地用户Camera
        anyChatSdk.UserCameraControl(-1, 1);
        // 打开本地用户Speak
        anyChatSdk.UserSpeakControl(-1, 1);
        // 重置
        isRemoteCameraSet = false;
        // Clearing both flags makes the next polling tick rebind both surfaces to the reopened
        // streams.
        isLocalCameraSet = false;
    }

    // 释放AnyChat
    private void releaseAnyChat() {
        // Cancels the tasks and timers first so no more ticks arrive, then leaves, logs out and
        // releases in that order. Any exception stops the rest of the sequence and is only logged.
        try {
            speedTask.cancel();
            speedTimer.cancel();
            updateTask.cancel();
            updateTimer.cancel();
            // 离开房间
            anyChatSdk.LeaveRoom(-1);
            // 视频登出
            anyChatSdk.Logout();
            // 释放视频sdk
            anyChatSdk.Release();
        } catch (Exception e) {
            LogUtils.error("AnyChatVideoWitnessFragment", e.getMessage());
            e.printStackTrace();
        }
        // Drops pending ticks and the scheduled notice clear, so no queued message touches the
        // views after release.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reached through MSG_HIDE_WARNING, posted by the thread started in startVideoCheck.
     */
    private void hideWarning() {
        noticeTv.setVisibility(View.GONE);
        warningImage.setVisibility(View.GONE);
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {

    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {

    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // Ignored once the agent has left or the contract is signed. Otherwise it shows a retry
        // dialog whose confirm releases and refreshes, and it closes only the streams whose
        // surfaces were bound.
        if (!isUserLeft && !isContractSigned) {
            // 设置dialog点击事件
            OpenDialogs.setClickListener(new OpenDialogs.DialogClickListener() {
                @Override
                public boolean onDialogClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 24:
                            releaseAnyChat();
                            de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "videoAuthTwoWay"));
                            break;
                    }
                    return true;
                }
            });
            OpenDialogs.showDialog(getContext(), "提示", "网络异常，请重试", "确认", null, true);
            // 关闭远程用户Camera
            if (isRemoteCameraSet) {
                anyChatSdk.UserCameraControl(remoteUserId, 0);
                anyChatSdk.UserSpeakControl(remoteUserId, 0);
                isRemoteCameraSet = false;
            }
            // 关闭本地用户Camera
            if (isLocalCameraSet) {
                anyChatSdk.UserCameraControl(-1, 0);
                anyChatSdk.UserSpeakControl(-1, 0);
                isLocalCameraSet = false;
            }
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {

    }

    // 进入房间调用
    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        // Reopens all four streams and clears both surface flags whenever the online-user list
        // arrives.
        resetCameraAndSpeak();
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] buf, int len) {

    }

    @Override
    public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid,
                                     boolean bSecret, String message) {
        // Only "USR:0:" messages are shown. replace removes every occurrence, not just the prefix,
        // so "USR:0:hi USR:0:" shows "hi ". Later messages within the 10 seconds change the text
        // but do not extend the timer.
        if (message.startsWith("USR:0:")) {
            String notice = message.replace("USR:0:", "");
            noticeText.setText(notice);
            // 控制通知停留时间
            if (!isNoticeShowing) {
                if (handler != null) {
                    handler.postDelayed(clearNoticeRunnable, 10 * 1000);
                }
                isNoticeShowing = true;
            }
        }
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] buf, int len) {
        // The flag is set before handling so that the next user-at-room callback is skipped.
        isTransBufferReceived = true;
        handleTransBuffer(dwUserId, buf, len);
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] buf, int len, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // 接收到了TransBuffer，不进入这里的判断，等TransBuffer处理
        if (isTransBufferReceived) {
            // Consumes exactly one callback, then later leave or enter events are handled normally
            // again.
            isTransBufferReceived = false;
        } else {
            // 用户从房间里出来，离开，关闭关联的对应资源。
            if (!bEnter) {
                // Marks the agent as gone, closes that user's streams and frees the remote surface
                // flag before showing the dialog.
                isUserLeft = true;
                anyChatSdk.UserCameraControl(dwUserId, 0);
                anyChatSdk.UserSpeakControl(dwUserId, 0);
                isRemoteCameraSet = false;
                // 设置dialog点击事件
                OpenDialogs.setClickListener(new OpenDialogs.DialogClickListener() {
                    @Override
                    public boolean onDialogClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 24:
                                releaseAnyChat();
                                de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "videoAuthTwoWay"));
                                break;
                        }
                        return true;
                    }
                });
                OpenDialogs.showDialog(getContext(), "提示", "坐席已经离开\n", "确认", null, true);
            } else {
                // Adopts the entering user as the agent, opens the streams and rebinds the remote
                // surface in option-83 mode 5; resetCameraAndSpeak then repeats the opens and
                // clears both flags so polling binds the new feed.
                remoteUserId = dwUserId;
                // 打开本地用户视频
                anyChatSdk.UserCameraControl(-1, 1);
                // 打开本地用户音频
                anyChatSdk.UserSpeakControl(-1, 1);
                // 打开远程用户摄像头
                anyChatSdk.UserCameraControl(remoteUserId, 1);
                // 打开远程用户声音
                anyChatSdk.UserSpeakControl(remoteUserId, 1);
                if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                    int index = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
                    anyChatSdk.mVideoHelper.SetVideoUser(index, remoteUserId);
                }
                resetCameraAndSpeak();
            }
        }
    }

    protected void initRuntime() {
        // Throws if the fragment was created without arguments, since getArguments is dereferenced
        // directly.
        isUpdateInfo = getArguments().getBoolean("updateInfo");
        isCardFront = getArguments().getBoolean("cardFront");
        PowerManager manager = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE));
        // Only created here; it is acquired in onResume.
        wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TwoWayVideoActivity");
        // 设置手机屏幕常亮
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 清空通知栏内容
        clearNoticeRunnable = new Runnable() {
            @Override
            public void run() {
                noticeText.setText("");
                isNoticeShowing = false;
            }
        };
        // 开始计时
        updateTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE);
                }
            }
        };
        // The first tick comes after one second and then every second, while the speed task below
        // starts at once.
        updateTimer.schedule(updateTask, 1000, 1000);
        // 计算网速
        speedTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_NETWORK_SPEED);
                }
            }
        };
        // 开始计算网速
        speedTimer.schedule(speedTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        // Hold-down reuses the hang-up path through performClick, so both controls end the session
        // the same way.
        if (v.getId() == AppResources.ViewIds.fxc_kh_two_way_hold_down) {
            hangupImage.performClick();
        }
        // Notifies the room with "SYS:10002", releases the SDK and posts the refresh that leaves
        // this screen.
        if (v.getId() == AppResources.ViewIds.img_hangup) {
            // 视频断开
            anyChatSdk.TransBuffer(-1, "SYS:10002".getBytes(), "SYS:10002".getBytes().length);
            releaseAnyChat();
            de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(true, "videoAuthTwoWay"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fxc_kh_two_way_video, container, false);
        // 获取进入房间参数
        enterRoomParams = (EnterRoomParams) getArguments()
                .getParcelable("KEY_ENTERROOMPARAMS");
        // 手机权限的检测
        startVideoCheck();
        // startVideoCheck runs first, but its view work waits in the handler queue until these
        // views are bound.
        bindViews(view);
        initAnyChat();
        initRuntime();
        // Needs anyChatSdk from initAnyChat and the views from bindViews, so it comes last.
        setupVideo(enterRoomParams);
        noticeText.setText("您好，见证开始了，请不要随意挂断或者离开");
        return view;
    }

    @Override
    public void onDestroy() {
        // Repeats the release sequence of releaseAnyChat, then posts VideoCloseEvent so other
        // listeners learn the video ended.
        super.onDestroy();
        try {
            speedTask.cancel();
            speedTimer.cancel();
            updateTask.cancel();
            updateTimer.cancel();
            // 离开房间
            anyChatSdk.LeaveRoom(-1);
            // 视频登出
            anyChatSdk.Logout();
            // 释放视频sdk
            anyChatSdk.Release();
        } catch (Exception e) {
            LogUtils.error("AnyChatVideoWitnessFragment", e.getMessage());
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 关闭视频
        de.greenrobot.event.EventBus.getDefault().post(new VideoCloseEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling from binding surfaces until onResume.
        isPaused = true;
        // 如果合同已签署，不关闭摄像头和扬声器
        if (!isContractSigned) {
            // 关闭远程用户Camera
            anyChatSdk.UserCameraControl(remoteUserId, 0);
            // 关闭远程用户Speak
            anyChatSdk.UserSpeakControl(remoteUserId, 0);
            // 关闭本地用户Camera
            anyChatSdk.UserCameraControl(-1, 0);
            // 关闭本地用户Speak
            anyChatSdk.UserSpeakControl(-1, 0);
        }
        // Balances the acquire in onResume.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(AppResources.StringIds.lineuptitle);
        setTitleBarMode(0);
        // Restores the mode-5 remote binding, then reopens the streams and clears the flags so
        // polling binds them again.
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int index = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
            anyChatSdk.mVideoHelper.SetVideoUser(index, remoteUserId);
        }
        resetCameraAndSpeak();
        isPaused = false;
        // Acquired on every resume and released in the matching onPause.
        wakeLock.acquire();
    }
}
