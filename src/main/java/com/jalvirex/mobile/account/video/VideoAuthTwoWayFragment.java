/*
 * Shows the witness explanation with one button. Each tap sends a "video/worktime" StepRequest and
 * shows progress while it runs. A workTime of "1" posts the "queue" step. Any other answer,
 * including an empty body, posts "outWorkTime" with the hours text in the "tips" extra. A failed
 * request hides the progress and shows a message, and the page stays where it is.
 */
package com.jalvirex.mobile.account.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.api.response.model.InWorkFlag;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.lang.reflect.Type;

/**
 * Two-way video witness entry: explains the witness and, within the agents' working hours, sends
 * the applicant to the queue; outside them to the out-of-work-time page.
 */
public class VideoAuthTwoWayFragment extends BaseFragment {

    private static final String TAG = VideoAuthTwoWayFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("视频见证需由坐席与您进行视频通话，请准备好身份证原件，在光线充足、安静的环境下进行，并允许使用摄像头和麦克风。");
        addButton(page, "开始视频见证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a fresh request; the answer decides the next step.
                checkWorkTime();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("视频见证");
    }

    /**
     * workTime "1" means the agents are at work now; tips tells the working hours otherwise.
     */
    private void checkWorkTime() {
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<InWorkFlag>(getContext()) {
                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<InWorkFlag>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Progress is hidden again in both onResponse and onFailure, but only when
                        // the fragment is still attached.
                        showProgress();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<InWorkFlag> response) {
                        super.onResponse(response);
                        // Once detached, the answer is ignored: no step is posted and progress is
                        // not touched.
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        InWorkFlag flag = response == null ? null : response.getInfo();
                        // Example: workTime "1" goes to the queue step; "0", a null value or a
                        // missing body goes to outWorkTime.
                        if (flag != null && "1".equals(flag.getWorkTime())) {
                            de.greenrobot.event.EventBus.getDefault().post(new StepEvent("queue"));
                        } else {
                            Bundle extras = new Bundle();
                            // tips is null when the body is missing, so the next page then
                            // receives a null string.
                            extras.putString("tips", flag == null ? null : flag.getTime());
                            de.greenrobot.event.EventBus.getDefault().post(new StepEvent("outWorkTime", extras, false));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(video worktime) failure" : e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        // Uses the exception's own text when it has one, otherwise a fixed
                        // message.
                        showMessage(TextUtils.isEmpty(e.getMessage()) ? "查询见证时间失败，请稍后再试" : e.getMessage());
                    }
                })
                .request(KhRequestFactory.postRequest(new StepRequest(getContext(), "video/worktime", null)))
                .execute();
    }
}
