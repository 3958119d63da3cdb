/*
 * Out-of-hours page: a fixed notice, the optional tips argument below it, and a back button that
 * posts a RefreshEvent tagged outWorkTime on the default bus.
 */
package com.jalvirex.mobile.account.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.open.event.RefreshEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

/**
 * Shown when no agent is at work: tells the working hours ("tips" argument) and goes back.
 */
public class OutWorkTimeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments and a missing tips key both leave tips null, and the extra line is
        // then left out.
        String tips = getArguments() == null ? null : getArguments().getString("tips");
        LinearLayout page = createPage("当前不在视频见证服务时间内，请在服务时间内再来办理。");
        if (!TextUtils.isEmpty(tips)) {
            addText(page, tips);
        }
        addButton(page, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent("outWorkTime"));
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets no step index, unlike the process pages.
        setTitle("非见证时间");
    }
}
