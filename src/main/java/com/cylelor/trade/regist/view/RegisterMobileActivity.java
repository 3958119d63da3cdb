/*
 * Builds its form in code: a title bar, a phone field, a code field with a send-code button, and a
 * register button. Both buttons first require a phone number of a 1 followed by ten digits. The
 * send-code button then starts a 60-second countdown and posts the number to PATH_CODE. The
 * register button also requires a 4 to 6 digit code and posts both to PATH_REGISTER. Only a
 * successful registration, marked by the non-null registeredPhone passed to post, saves the number
 * through onRegistered and closes the page. A failure of either request re-enables the register
 * button and shows the error text.
 */
package com.cylelor.trade.regist.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Registers the user's mobile number (page "1-3"): the server sends a verification code by SMS
 * and checks it. A registered number is kept in the user config ("user_telephone",
 * "is_registed") and the caller gets RESULT_OK with its extras back.
 */
public class RegisterMobileActivity extends BaseTradeActivity implements View.OnClickListener {
    private static final String PATH_CODE = "api/user/sms_code";
    private static final String PATH_REGISTER = "api/user/register";
    private EditText phoneEdit, codeEdit;
    private Button codeButton, registerButton;
    /**
     * Kept so onDestroy can cancel it; the send-code button stays disabled during a countdown, so
     * only one timer runs at a time.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle("手机号注册");
        root.addView(titleView);
        phoneEdit = new EditText(this);
        phoneEdit.setHint("手机号码");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit);
        LinearLayout codeRow = new LinearLayout(this);
        codeEdit = new EditText(this);
        codeEdit.setHint("验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        codeButton = new Button(this);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(this);
        codeRow.addView(codeButton);
        root.addView(codeRow);
        registerButton = new Button(this);
        registerButton.setText("注册");
        registerButton.setOnClickListener(this);
        root.addView(registerButton);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button of a destroyed page.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private static boolean isMobile(String phone) {
        // Requires exactly 11 digits with a leading 1; a number with a +86 prefix or only ten
        // digits fails.
        return phone.matches("1\\d{10}");
    }

    @Override
    public void onClick(View v) {
        // Read and checked for both buttons, so even the send-code request is refused for a
        // malformed number.
        final String phone = phoneEdit.getText().toString().trim();
        if (!isMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shared by both requests; the register branch adds "code" to the same map.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        if (v == codeButton) {
            // Disabled for the whole countdown, so a second tap cannot start another timer or
            // request.
            codeButton.setEnabled(false);
            // Ticks every second for 60 s; the label uses integer division, so a tick with 59,980
            // ms left reads 59.
            codeTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long left) {
                    codeButton.setText(left / 1000 + "秒后重发");
                }

                @Override
                public void onFinish() {
                    codeButton.setText("获取验证码");
                    codeButton.setEnabled(true);
                }
            }.start();
            // A null registeredPhone marks this as the code request: on success nothing happens,
            // and only a failure is shown.
            post(PATH_CODE, params, null);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // Anything other than 4 to 6 digits stops here, before the button is disabled or any
        // request is sent.
        if (!code.matches("\\d{4,6}")) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("code", code);
        // Stays disabled until the answer arrives; onFailure re-enables it, and success closes the
        // page.
        registerButton.setEnabled(false);
        post(PATH_REGISTER, params, phone);
    }

    /** Posts to the server; registeredPhone is set for the registration, whose success ends the page. */
    private void post(final String path, final HashMap<String, String> params, final String registeredPhone) {
        // The base URL is read from AppConfig each time the helper calls getBaseUrl, not when post
        // is called.
        HttpHelper.post(new RepoRequest() {
            @Override
            public String getBaseUrl() {
                return AppConfig.getInstance().getBaseUrl();
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public HashMap<String, ?> getParams() {
                return params;
            }
        }, new ResponseHandler() {
            @Override
            public Type getTypeClass() {
                // Parses the body as StandardHttpResponse with an untyped data field; the payload
                // itself is not used.
                return new TypeToken<StandardHttpResponse<Object>>() {
                }.getType();
            }

            @Override
            protected void successWithStandardResponse(Object data) {
                // The UI work is posted with runOnUiThread, so it runs on the main thread whatever
                // thread the handler calls back on.
                if (registeredPhone != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRegistered(registeredPhone);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabled after any failure, including a failure of the code request.
                        registerButton.setEnabled(true);
                        Toast.makeText(RegisterMobileActivity.this,
                                e.getMessage() == null ? "网络异常，请稍后重试" : e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void onRegistered(String phone) {
        // The two values are committed together; "is_registed" is stored as the text "true".
        WinnerApplication.getInstance().getRuntimeConfig().setValue("user_telephone", phone);
        WinnerApplication.getInstance().getRuntimeConfig().setValue("is_registed", "true");
        WinnerApplication.getInstance().getRuntimeConfig().commit();
        // The result is a copy of the starting intent, so the caller gets back the extras it
        // passed in.
        setResult(RESULT_OK, new Intent(getIntent()));
        finish();
    }
}
