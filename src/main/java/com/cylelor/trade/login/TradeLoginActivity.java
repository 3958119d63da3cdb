/*
 * Builds a login screen in code with an account field, a password field driven by a shuffled-key
 * popup, and a button. A click checks the input, then sends function 200 through RequestSender.
 * loginCallback reads the answer, and onLoggedIn stores the session and the last account.
 * Depending on the "wait_http_response" extra, the flow either goes straight to goOn or first runs
 * loginFinancial, which calls goOn only on success. The button is disabled while a request is
 * pending and enabled again on every error, timeout or failure path.
 */
package com.cylelor.trade.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.app.financial.http.FinancialRequest;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.trade.banktransfer.bankview.PasswordPopup;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.trade.stock.model.StockAccountInfo;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.request.RequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Trade login (page "1-21-1"): fund account and trade password, typed on the app's own
 * shuffled keyboard, sent as the counter's client login (function 200). On success the account
 * and its stock holder accounts become the current trade session, and the page named by
 * "next_activity_id" opens; when there is no such page the caller gets RESULT_OK. With "wait_http_response" the
 * account also signs in to the financial service (api/financial/login) and the page waits for its answer: the
 * financial account it gives (with the token of the robo-advisor and financial requests) becomes the current one.
 */
public class TradeLoginActivity extends BaseTradeActivity implements View.OnClickListener {
    private static final int FUNCTION_LOGIN = 200;
    private static final String PREFS = "trade_login";
    /**
     * The last successful fund account, written in onLoggedIn and prefilled into the account field
     * on the next visit.
     */
    private static final String KEY_LAST_ACCOUNT = "last_fund_account";
    private EditText accountEdit, passwordEdit;
    private PasswordPopup passwordKeyboard;
    private Button loginButton;
    /**
     * Captured at click time and reused by loginFinancial, so the financial login uses exactly
     * what the trade login sent.
     */
    private String fundAccount;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle("交易登录");
        root.addView(titleView);
        accountEdit = new EditText(this);
        accountEdit.setHint("资金账号");
        accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountEdit.setText(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LAST_ACCOUNT, ""));
        root.addView(accountEdit);
        passwordEdit = new EditText(this);
        passwordEdit.setHint("交易密码");
        // The numeric password type masks the characters in the field.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(passwordEdit);
        passwordKeyboard = new PasswordPopup(this, PasswordPopup.TYPE_PASSWORD);
        // Keys are shuffled, and input stops at 16 characters.
        passwordKeyboard.setRandomKeyboard(true);
        passwordKeyboard.setMaxLength(16);
        passwordKeyboard.attachEditText(passwordEdit);
        // The popup follows the field's focus: it opens when the field gains focus and closes when
        // it loses it.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordKeyboard.showKeyboard();
                } else {
                    passwordKeyboard.dismiss();
                }
            }
        });
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(this);
        root.addView(loginButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces count toward the password's
        // length.
        fundAccount = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(fundAccount)) {
            Toast.makeText(this, "请输入资金账号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects passwords shorter than six characters before any request is sent.
        if (password.length() < 6) {
            Toast.makeText(this, "请输入6位以上交易密码", Toast.LENGTH_SHORT).show();
            return;
        }
        passwordKeyboard.dismiss();
        // Disabling the button blocks a second login while this one is pending. Every callback
        // path enables it again.
        loginButton.setEnabled(false);
        // The request fields below are sent with their values as they stand.
        TradePacket request = new TradePacket(103, FUNCTION_LOGIN);
        request.put("input_content", "1");
        request.put("account_content", fundAccount);
        request.put("password", password);
        request.put("password_type", "2");
        RequestSender.sendRequest(request, loginCallback);
    }

    private final MessageCallback loginCallback = new MessageCallback() {
        @Override
        public void onMessage(Message msg) {
            // The button is enabled again before the type check, so an unexpected message object
            // does not leave it stuck disabled.
            loginButton.setEnabled(true);
            if (!(msg.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (!isSuccess(response)) {
                onError(response);
                return;
            }
            // The answer's data is rewrapped as a TradePacket so onLoggedIn can walk its rows.
            onLoggedIn(new TradePacket(response.getData()));
        }

        @Override
        public void onError(ResponseMessage response) {
            loginButton.setEnabled(true);
            Toast.makeText(TradeLoginActivity.this, getErrorInfo(response), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTimeout() {
            loginButton.setEnabled(true);
            Toast.makeText(TradeLoginActivity.this, "登录超时，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    private void onLoggedIn(TradePacket result) {
        List<StockAccountInfo> stockAccounts = new ArrayList<>();
        String clientId = null, clientName = null;
        // Resets the row cursor, so the loop starts at the first row.
        result.beforeFirst();
        while (result.nextRow()) {
            // The client id and name come from the first row only, even when several rows follow.
            if (clientId == null) {
                clientId = result.getString("client_id");
                clientName = result.getString("client_name");
            }
            // Only rows with a non-empty stock_account become holder accounts. For example, three
            // rows of which two carry accounts give a list of two.
            if (!TextUtils.isEmpty(result.getString("stock_account"))) {
                stockAccounts.add(new StockAccountInfo(result));
            }
        }
        AccountInfo account = new AccountInfo(clientId, fundAccount, clientName, null);
        account.setStockAccounts(stockAccounts);
        // The trade session is set before any financial login, so it stays in place even if that
        // login later fails.
        WinnerApplication.getInstance().getSessionStore().login(account);
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        editor.putString(KEY_LAST_ACCOUNT, fundAccount).apply();
        // The extra defaults to false, so callers that do not set it skip the financial login.
        if (getIntent().getBooleanExtra("wait_http_response", false)) {
            loginFinancial(account);
        } else {
            goOn();
        }
    }

    private void loginFinancial(final AccountInfo account) {
        // Disabled again because this second request may take a while and must not be repeated.
        loginButton.setEnabled(false);
        HttpHelper.post(new FinancialRequest() {
            @Override
            protected String getAction() {
                return "login";
            }

            @Override
            public HashMap<String, ?> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("fund_account", fundAccount);
                params.put("password", password);
                String mobile = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
                // The phone number is sent only when the traffic store has a non-empty one.
                if (!TextUtils.isEmpty(mobile)) {
                    params.put("mobile", mobile);
                }
                return params;
            }
        }, new ResponseHandler<LoginResponseInfo>() {
            @Override
            public Type getTypeClass() {
                // Tells the handler to parse the standard envelope with a LoginResponseInfo body.
                return new TypeToken<StandardHttpResponse<LoginResponseInfo>>() {
                }.getType();
            }

            @Override
            protected void successWithStandardResponse(final LoginResponseInfo info) {
                // UI and session work is moved to the main thread. runOnUiThread runs it at once
                // if the callback already arrives there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Combines the trade account's ids with the phone number and the token and
                        // CRM auth from the answer.
                        FinancialAccount financial = new FinancialAccount();
                        financial.setAccountId(account.getAccountId());
                        financial.setClientId(account.getClientId());
                        financial.setPhoneNumber(WinnerApplication.getInstance().getTrafficStore().getString("user_telephone"));
                        financial.setToken(info.getToken());
                        financial.setCrmAuth(info.getCrmAuth());
                        FinancialAccountManager.getInstance().login(financial);
                        goOn();
                    }
                });
            }

            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginButton.setEnabled(true);
                        // Falls back to a fixed text when the exception carries no message. The
                        // page stays open so the user can try again.
                        Toast.makeText(TradeLoginActivity.this, e.getMessage() == null ? "理财账户登录失败" : e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void goOn() {
        String next = getIntent().getStringExtra("next_activity_id");
        // The next page opens only when the id is non-empty and the router knows it. Otherwise the
        // caller gets RESULT_OK.
        if (!TextUtils.isEmpty(next) && ActivityRouter.findActivity(next) != null) {
            // Copies the incoming intent so its other extras reach the next page. The routing
            // extras, component and flags are cleared so the router sets its own target.
            Intent intent = new Intent(getIntent());
            intent.removeExtra("next_activity_id");
            intent.removeExtra("activity_id");
            intent.setComponent(null);
            intent.setFlags(0);
            ActivityRouter.open(this, next, intent);
        } else {
            setResult(RESULT_OK, getIntent());
        }
        // The login page closes in both branches.
        finish();
    }
}
