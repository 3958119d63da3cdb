/*
 * Collects a financial account number and trade password and posts them to login/financial. When
 * the answer carries account info, it stores that info on OpenAccountActivity and posts a
 * StepEvent to move the flow on. The step named by the answer's location is used, or "phone" if
 * the answer names none. Progress is shown from preExecute until the response or failure, and both
 * callbacks stop once the fragment has lost its context.
 */
package com.jalvirex.mobile.account.open.fragment.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Login with a financial account to upgrade it to a securities account: the account's holder is
 * kept on the activity, whose step index 2 marks the upgrade for the later steps.
 */
public class FinancialLoginFragment extends BaseFragment {

    private static final String TAG = FinancialLoginFragment.class.getSimpleName();
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请登录您的理财账户");
        accountEdit = addInput(page, "理财账号", InputType.TYPE_CLASS_NUMBER);
        // Numeric keypad with masked digits.
        passwordEdit = addInput(page, "交易密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addButton(page, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("理财账户登录");
        setStepIndex(0);
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast("请输入理财账号和交易密码");
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("account", account);
        values.put("password", password);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<FinancialAccountInfo>(getContext()) {
                    @Override
                    public Type responseType() {
                        // The full generic type lets Gson build KhHttpResponse with a
                        // FinancialAccountInfo as its info.
                        return new TypeToken<KhHttpResponse<FinancialAccountInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Shown after the base preExecute, and hidden again in both onResponse and
                        // onFailure.
                        showProgress();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<FinancialAccountInfo> response) {
                        super.onResponse(response);
                        // The answer can arrive after the fragment is detached. Stopping here
                        // avoids touching views or the activity at that point.
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        // An answer without info only hides the progress, leaving the user on this
                        // page with no message.
                        if (response != null && response.getInfo() != null) {
                            OpenAccountActivity activity = (OpenAccountActivity) getActivity();
                            activity.setFinancialAccountInfo(response.getInfo());
                            // Stored before the StepEvent is posted, so the account info and index
                            // are already in place when the event goes out.
                            activity.setStepIndex(2);
                            // For example, a location of null or "" gives "phone".
                            de.greenrobot.event.EventBus.getDefault().post(new StepEvent(TextUtils.isEmpty(response.getLocation()) ? "phone" : response.getLocation()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Logged before the context check, so failures are recorded even after the
                        // fragment is gone.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(financial login) failure" : e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        // Shows the exception's message as it is when there is one, and otherwise
                        // a generic retry message.
                        showMessage(TextUtils.isEmpty(e.getMessage()) ? "登录失败，请稍后再试" : e.getMessage());
                    }
                })
                .request(KhRequestFactory.postRequest(new StepRequest(getContext(), "login/financial", values)))
                .execute();
    }
}
