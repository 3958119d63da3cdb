/*
 * Shows fixed video-witness instructions as step 5. The button posts a video/auth step request
 * through submitStep and names "videoAuthTwoWay" as the step to go to.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

/**
 * Tells what the video witness asks of the applicant; going on asks the server which witness
 * follows (the two-way video by default).
 */
public class VideoAuthFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("根据监管要求，开户需进行视频见证。");
        addText(page, "1. 请准备好本人二代身份证原件；");
        addText(page, "2. 请在光线充足、安静的环境中进行；");
        addText(page, "3. 见证过程中请按坐席提示回答问题，不要离开画面。");
        addButton(page, "我已准备好", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries no form values of its own. The step name is the one handed
                // to submitStep along with it.
                submitStep(new StepRequest(getContext(), "video/auth", null), "videoAuthTwoWay");
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("视频见证");
        setStepIndex(5);
    }
}
