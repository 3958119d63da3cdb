/*
 * Loads banks from common/bank/list into a radio group and checks the choice and the card number.
 * It then turns a TradeBankUpdate into flat string form values for the account/bank step and goes
 * on to "riskSurvey". As on the office page, radio id i + 1 stands for entry i of banks, and
 * submit maps the checked id back through that.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.kh.http.model.TradeBankUpdate;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the third-party depository bank: a bank from the server's list, the card number and,
 * for banks that ask for it, the card password.
 */
public class BankSettingFragment extends BaseFragment {

    private RadioGroup bankGroup;
    private EditText cardEdit;
    private EditText passwordEdit;
    /**
     * Empty until the list loads, so a submit before then fails the range check.
     */
    private List<SelectionOption> banks = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请选择存管银行并填写本人银行卡信息");
        bankGroup = new RadioGroup(getContext());
        page.addView(bankGroup);
        cardEdit = addInput(page, "银行卡号", InputType.TYPE_CLASS_NUMBER);
        passwordEdit = addInput(page, "银行卡密码（部分银行需要）", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addButton(page, isRejected() ? "重新提交" : "下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadOptions("common/bank/list", new OptionsCallback() {
            @Override
            public void onOptions(List<SelectionOption> options) {
                banks = options;
                bankGroup.removeAllViews();
                for (int i = 0; i < banks.size(); i++) {
                    RadioButton button = new RadioButton(getContext());
                    // Ids start from 1 so that -1, the unchecked value, never maps to an entry.
                    // Unlike the office page, nothing is preselected.
                    button.setId(i + 1);
                    button.setText(banks.get(i).getName());
                    bankGroup.addView(button);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("存管银行");
        setStepIndex(9);
    }

    private void submit() {
        int checked = bankGroup.getCheckedRadioButtonId();
        // For example, with 5 banks only ids 1 to 5 pass, and id 1 maps to banks.get(0).
        if (checked < 1 || checked > banks.size()) {
            showToast("请选择存管银行");
            return;
        }
        String cardNo = cardEdit.getText().toString().trim();
        // Requires 12 to 19 digits and nothing else: 16 digits pass, while 11 digits or any space
        // inside fails.
        if (!cardNo.matches("\\d{12,19}")) {
            showToast("请输入正确的银行卡号");
            return;
        }
        TradeBankUpdate update = new TradeBankUpdate();
        try {
            // The server's bank id has to parse as a whole number. A non-numeric id stops the
            // submit with a message.
            update.setBankId(Integer.parseInt(banks.get(checked - 1).getId()));
        } catch (NumberFormatException e) {
            showToast("银行信息有误，请重新选择");
            return;
        }
        update.setBankNo(cardNo);
        // The password is taken untrimmed.
        update.setBankPw(passwordEdit.getText().toString());
        // openMode is 0 when no password was typed and 1 when one was.
        update.setOpenMode(TextUtils.isEmpty(update.getBankPw()) ? 0 : 1);
        Map<String, Object> values = new HashMap<>();
        // Gson serialises the update's fields into a JSON object, and its keys become the form
        // field names.
        JsonObject json = new Gson().toJsonTree(update).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Null fields are left out and the rest are sent as strings, for example bankId 3 is
            // sent as "3".
            if (!entry.getValue().isJsonNull()) {
                values.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        submitStep(new StepRequest(getContext(), "account/bank", values), "riskSurvey");
    }
}
