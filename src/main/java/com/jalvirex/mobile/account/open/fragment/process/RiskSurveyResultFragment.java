/*
 * Shows the graded result of the risk survey and offers two ways on: confirming sends
 * risk/survey/confirm with no parameters and moves to riskEvaluationReceipt, while retaking posts
 * a StepEvent naming riskSurvey without sending any request.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

/**
 * Shows the graded risk level the survey step returned; the applicant accepts it or takes the
 * survey again.
 */
public class RiskSurveyResultFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StepResult result = getStepResult();
        LinearLayout page = createPage(result == null || TextUtils.isEmpty(result.getTitle()) ? "您的风险测评结果" : result.getTitle());
        // Unlike the title, the message has no fallback; without one the page holds only the
        // heading and buttons.
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            addText(page, result.getMessage());
        }
        addButton(page, "确认测评结果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStep(new StepRequest(getContext(), "risk/survey/confirm", null), "riskEvaluationReceipt");
            }
        });
        addButton(page, "重新测评", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on the default bus, so whichever subscriber handles StepEvent does the
                // navigation.
                de.greenrobot.event.EventBus.getDefault().post(new StepEvent("riskSurvey"));
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("测评结果");
        setStepIndex(10);
    }
}
