/*
 * Offers four market accounts as check boxes, the two A-share ones ticked at first, and sends the
 * ticked markets' codes to account/security with pwdsetting as the next step.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.util.Collections;

/**
 * Picks the securities accounts to open, sent as market codes joined by ','.
 */
public class SecurityAccountFragment extends BaseFragment {

    /**
     * MARKETS and NAMES are parallel: index i pairs a code with its label, so both must keep the
     * same length and order.
     */
    private static final String[] MARKETS = {"SHA", "SZA", "SHF", "SZF"};
    private static final String[] NAMES = {"上海A股账户", "深圳A股账户", "上海场内基金账户", "深圳场内基金账户"};
    /**
     * Sized from MARKETS so each market gets one box at the same index.
     */
    private final CheckBox[] boxes = new CheckBox[MARKETS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请选择需要开立的账户");
        for (int i = 0; i < MARKETS.length; i++) {
            boxes[i] = new CheckBox(getContext());
            boxes[i].setText(NAMES[i]);
            // Only indexes 0 and 1 start ticked.
            boxes[i].setChecked(i < 2);
            page.addView(boxes[i]);
        }
        addButton(page, isRejected() ? "重新提交" : "下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("选择账户");
        setStepIndex(7);
    }

    private void submit() {
        StringBuilder markets = new StringBuilder();
        for (int i = 0; i < MARKETS.length; i++) {
            if (boxes[i].isChecked()) {
                // Ticked boxes 0 and 2 give "SHA,SHF"; the order follows MARKETS, not the order of
                // ticking.
                markets.append(markets.length() == 0 ? "" : ",").append(MARKETS[i]);
            }
        }
        // With nothing ticked the builder stays empty and the step is not sent.
        if (TextUtils.isEmpty(markets)) {
            showToast("请至少选择一个账户");
            return;
        }
        submitStep(new StepRequest(getContext(), "account/security",
                Collections.singletonMap("markets", markets.toString())), "pwdsetting");
    }
}
