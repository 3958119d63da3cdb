/*
 * Forward-navigation event. Each constructor fills only its own fields and leaves the rest null or
 * false, so a handler must check which ones are present. BaseFragment.submitStep posts the tag,
 * reject and StepResult form, and WelcomeFragment posts the tag-only form.
 */
package com.jalvirex.mobile.account.open.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvirex.mobile.account.open.api.response.model.StepResult;

/**
 * 进入下一步：按 tag 创建步骤页面，或直接使用给定的 fragment
 */
public class StepEvent {
    private String tag;
    private String reject;
    private StepResult stepResult;
    private String data;
    private Bundle extras;
    private Fragment fragment;
    /**
     * 为 true 时，下一次无目标的返回回到手机号验证步骤
     */
    private boolean needPhoneStep;

    public StepEvent(String tag) {
        this.tag = tag;
    }

    public StepEvent(String tag, boolean needPhoneStep) {
        this.tag = tag;
        this.needPhoneStep = needPhoneStep;
    }

    public StepEvent(String tag, Bundle extras, boolean needPhoneStep) {
        this.tag = tag;
        this.extras = extras;
        this.needPhoneStep = needPhoneStep;
    }

    public StepEvent(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    /**
     * reject and stepResult come straight from a step answer: BaseFragment passes the answer's
     * reject text and info here.
     */
    public StepEvent(String tag, String reject, StepResult stepResult) {
        this.tag = tag;
        this.reject = reject;
        this.stepResult = stepResult;
    }

    /**
     * Only this constructor sets fragment, and it leaves tag null, so a handler should look at the
     * fragment before it uses the tag.
     */
    public StepEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public String getReject() {
        return reject;
    }

    public StepResult getStepResult() {
        return stepResult;
    }

    public String getData() {
        return data;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isNeedPhoneStep() {
        return needPhoneStep;
    }
}
