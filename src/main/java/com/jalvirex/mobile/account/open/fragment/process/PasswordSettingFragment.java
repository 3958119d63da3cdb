/*
 * Reads the trade password twice and, when the same-password box is cleared, a separate fund
 * password twice, checks each, and sends both to account/password with bankSetting as the next
 * step. The box starts ticked with the fund fields hidden, and while it stays ticked the trade
 * password is sent as the fund password too. Each check stops at the first failure with a toast,
 * so nothing is sent until every field in use passes.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.util.HashMap;

/**
 * Sets the trade password and the fund password (the trade one unless set apart): six digits,
 * typed twice, neither all one digit nor a run like 123456.
 */
public class PasswordSettingFragment extends BaseFragment {

    /**
     * Digits-only keyboard with the typed characters masked.
     */
    private static final int PASSWORD = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    private EditText tradeEdit;
    private EditText tradeAgainEdit;
    private EditText fundEdit;
    private EditText fundAgainEdit;
    private CheckBox sameBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请设置6位数字密码");
        tradeEdit = addInput(page, "交易密码", PASSWORD);
        tradeAgainEdit = addInput(page, "确认交易密码", PASSWORD);
        sameBox = new CheckBox(getContext());
        sameBox.setText("资金密码与交易密码相同");
        sameBox.setChecked(true);
        page.addView(sameBox);
        fundEdit = addInput(page, "资金密码", PASSWORD);
        fundAgainEdit = addInput(page, "确认资金密码", PASSWORD);
        // Hidden to match the box's initial ticked state; the listener below keeps visibility in
        // step with the box afterwards.
        fundEdit.setVisibility(View.GONE);
        fundAgainEdit.setVisibility(View.GONE);
        sameBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fundEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                fundAgainEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // The label reads resubmit when the step came back rejected; the click does the same
        // either way.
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
        setTitle("设置密码");
        setStepIndex(8);
    }

    private void submit() {
        String trade = check(tradeEdit, tradeAgainEdit, "交易密码");
        if (trade == null) {
            return;
        }
        // Defaults to the trade password, which is sent unchanged when the box is ticked.
        String fund = trade;
        if (!sameBox.isChecked()) {
            fund = check(fundEdit, fundAgainEdit, "资金密码");
            if (fund == null) {
                return;
            }
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("tradePassword", trade);
        values.put("fundPassword", fund);
        submitStep(new StepRequest(getContext(), "account/password", values), "bankSetting");
    }

    /**
     * The password when it is valid and typed the same twice; otherwise null after a toast.
     */
    private String check(EditText edit, EditText again, String name) {
        String password = edit.getText().toString();
        // Tested first, so isSimple only ever sees exactly six digits; "12345" or "12a456" stop
        // here.
        if (!password.matches("\\d{6}")) {
            showToast(name + "须为6位数字");
            return null;
        }
        // Runs before the match test, so "111111" typed once and "111112" the second time is
        // reported as too simple, not as a mismatch.
        if (isSimple(password)) {
            showToast(name + "过于简单，请重新设置");
            return null;
        }
        if (!password.equals(again.getText().toString())) {
            showToast("两次输入的" + name + "不一致");
            return null;
        }
        return password;
    }

    /**
     * Compares each digit with the one before and keeps three flags: every step zero, every step
     * +1, or every step -1. "777777" keeps same, "345678" up and "987654" down; "890123" clears
     * all three because 9 to 0 is a step of -9, and "112233" mixes steps of 0 and 1.
     */
    private static boolean isSimple(String password) {
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down;
    }
}
