/*
 * Runs the video witness queue as a poll loop. onViewCreated sets waiting and sends "join". Each
 * answer with status 0, or with no body, schedules pollTask, which sends "query" three seconds
 * later. Status 1 stops polling and hands the bean to enterRoom, which chains connect, login and
 * room entry through the video SDK's callbacks and then posts a StepEvent carrying
 * EnterRoomParams. Any other status, a failed request or an SDK error ends the wait with a
 * message. The waiting flag is the state these paths share: stopWaiting clears it and drops the
 * pending poll, and every late callback checks it before touching the view.
 */
package com.jalvirex.mobile.account.video;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.LineUpBean;
import com.jalvirex.mobile.account.open.api.video.bean.EnterRoomParams;
import com.jalvirex.mobile.account.open.event.RefreshEvent;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;
import com.jalvirex.mobile.account.video.config.AccountConfig;

import java.lang.reflect.Type;

/**
 * Waits in the video witness queue: joins it, asks for the place every few seconds and, once an
 * agent's room is assigned (status 1), enters the room and opens the video page with it. Status 0 is waiting;
 * any other status ends the wait with the server's message. Leaving quits the queue.
 */
public class QueueFragment extends BaseFragment {

    private static final String TAG = QueueFragment.class.getSimpleName();
    /**
     * Delay counted from each answer, because the next query is posted from the response, so a new
     * poll starts only after the previous one has been answered.
     */
    private static final long POLL_INTERVAL = 3000;
    /**
     * A no-argument Handler runs on the looper of the thread that creates the fragment; pollTask
     * is posted to it, and stopWaiting removes it again.
     */
    private final Handler handler = new Handler();
    private TextView placeView;
    /**
     * True from view creation until stopWaiting. Answers arriving after it is cleared are dropped,
     * so a late response cannot restart polling, show a message or open the room.
     */
    private boolean waiting;

    /**
     * Each run sends one "query"; the response to it decides whether this task is posted again.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            request("query");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("正在为您排队等候见证坐席，请不要离开本页面。");
        placeView = addText(page, "正在排队...");
        addButton(page, "取消排队", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending poll before the step changes, so no query fires after the
                // page is left.
                stopWaiting();
                de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent("queue"));
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the join request is sent; otherwise its answer would be ignored by the
        // waiting check.
        waiting = true;
        request("join");
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(AppResources.StringIds.lineupcheck);
    }

    @Override
    public void onDestroyView() {
        // After this, callbacks that arrive late return early instead of writing to placeView.
        stopWaiting();
        super.onDestroyView();
    }

    private void stopWaiting() {
        waiting = false;
        handler.removeCallbacks(pollTask);
    }

    private void request(String action) {
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<LineUpBean>(getContext()) {
                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<LineUpBean>>() {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<LineUpBean> response) {
                        super.onResponse(response);
                        // A null context means the fragment has detached; in that case, or once
                        // waiting is off, the answer is ignored.
                        if (getContext() == null || !waiting) {
                            return;
                        }
                        LineUpBean bean = response == null ? null : response.getInfo();
                        // A missing body counts as waiting, but the place text is left as it was.
                        // Example: status 0 with location 3 shows 3 people ahead, and another
                        // query follows 3000 ms later.
                        if (bean == null || bean.getStatus() == 0) {
                            if (bean != null) {
                                placeView.setText("您前面还有 " + bean.getLocation() + " 人，请耐心等候");
                            }
                            handler.postDelayed(pollTask, POLL_INTERVAL);
                        } else if (bean.getStatus() == 1) {
                            // Polling stops before the SDK work starts, so no query follows the
                            // room assignment.
                            stopWaiting();
                            enterRoom(bean);
                        } else {
                            stopWaiting();
                            // The response is non-null on this branch because bean came from it; a
                            // fixed text is used when the server sends no message.
                            showMessage(TextUtils.isEmpty(response.getMessage()) ? "排队失败，请稍后再试" : response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(video queue) failure" : e.getMessage());
                        // The failure is logged even after leaving, but it is shown only while
                        // still waiting and attached.
                        if (getContext() == null || !waiting) {
                            return;
                        }
                        stopWaiting();
                        showMessage(TextUtils.isEmpty(e.getMessage()) ? "排队失败，请稍后再试" : e.getMessage());
                    }
                })
                .request(KhRequestFactory.postRequest(new QueueRequest(getContext(), action)))
                .execute();
    }

    /**
     * Enters the assigned agent's room through the video SDK: connects to the video server, logs in with the
     * session's token and enters the room; once the room's users are known the video page opens with the room.
     */
    private void enterRoom(final LineUpBean bean) {
        final AnyChatCoreSDK sdk = AnyChatCoreSDK.getInstance(getContext());
        // The QueueRequest is built only to read the session token, the same token that goes into
        // the queue requests' body.
        final String token = new QueueRequest(getContext()).getToken();
        // Each callback starts the next step: a successful connect calls Login, a successful login
        // calls EnterRoom, and the online-user message opens the page. Every error branch goes
        // through failed.
        sdk.SetBaseEvent(new AnyChatBaseEvent() {
            @Override
            public void OnAnyChatConnectMessage(boolean bSuccess) {
                if (bSuccess) {
                    sdk.Login(token, "");
                } else {
                    failed(sdk, "连接视频服务器失败，请稍后再试");
                }
            }

            @Override
            public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
                if (dwErrorCode == 0) {
                    // roomNum arrives as a string and is parsed here; a non-numeric value throws
                    // NumberFormatException inside the callback.
                    sdk.EnterRoom(Integer.parseInt(bean.getRoomNum()), "");
                } else {
                    failed(sdk, "登录视频服务器失败，请稍后再试");
                }
            }

            @Override
            public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
                // A successful entry sends nothing here; the page opens only when the online-user
                // message arrives.
                if (dwErrorCode != 0) {
                    failed(sdk, "进入见证房间失败，请稍后再试");
                }
            }

            @Override
            public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
                if (getContext() == null) {
                    return;
                }
                Bundle extras = new Bundle();
                // The server address, room number and staff id, the id given for two fields, go
                // under KEY_ENTERROOMPARAMS to the next step.
                extras.putParcelable("KEY_ENTERROOMPARAMS", new EnterRoomParams(bean.getVideoServerURL(),
                        bean.getRoomNum(), bean.getStaffId(), bean.getStaffId()));
                de.greenrobot.event.EventBus.getDefault().post(new StepEvent("preperLineUp", extras, false));
            }

            @Override
            public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
            }

            @Override
            public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
                // A dropped link at any stage, including after the page has opened, releases the
                // SDK and shows the message.
                failed(sdk, "网络异常，请重试");
            }
        });
        // Starts the callback chain; the address comes from the queue answer and the port from
        // AccountConfig.
        sdk.Connect(bean.getVideoServerURL(), AccountConfig.getInstance().videoServerPort);
    }

    /**
     * The SDK is released even when the fragment has detached; the message is shown only while it
     * is attached.
     */
    private void failed(AnyChatCoreSDK sdk, String message) {
        sdk.Release();
        if (getContext() != null) {
            showMessage(message);
        }
    }
}
