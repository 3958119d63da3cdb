package com.cylelor.app.financial;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.app.financial.model.LoginHistory;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The financial accounts signed in on this device (login history, newest first) and the current one. Kept as JSON
 * in the app's preferences; the current account's token is the trade login of the financial service.
 */
public class FinancialAccountManager {
    private static final String PREFS = "financial_account";
    private static final String KEY_HISTORY = "login_history";

    private SharedPreferences preferences;
    private final ArrayList<FinancialAccount> accounts = new ArrayList<>();
    private final Gson gson = new Gson();

    private FinancialAccountManager() {
    }

    public static FinancialAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        accounts.clear();
        LoginHistory history = gson.fromJson(preferences.getString(KEY_HISTORY, "{}"), LoginHistory.class);
        if (history != null && history.getUsers() != null) {
            accounts.addAll(history.getUsers());
        }
    }

    /** Signs an account in: it becomes the current one and heads the history. */
    public synchronized void login(FinancialAccount account) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (account.getClientId() != null && account.getClientId().equals(accounts.get(i).getClientId())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        save();
    }

    /** Signs the current account out; it stays in the history without its token. */
    public synchronized void logout() {
        FinancialAccount current = getCurrentAccount();
        if (current != null) {
            current.setToken(null);
            current.setCrmAuth(null);
            save();
        }
    }

    private void save() {
        if (preferences != null) {
            LoginHistory history = new LoginHistory();
            history.setUsers(new ArrayList<>(accounts));
            preferences.edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
        }
    }

    public synchronized ArrayList<FinancialAccount> getAccountList() {
        return new ArrayList<>(accounts);
    }

    public synchronized FinancialAccount getCurrentAccount() {
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public FinancialAccount getFinancialAccount() {
        return getCurrentAccount();
    }

    public String getToken() {
        FinancialAccount account = getCurrentAccount();
        return account == null ? null : account.getToken();
    }

    public String getPhoneNumber() {
        FinancialAccount account = getCurrentAccount();
        return account == null ? null : account.getPhoneNumber();
    }

    public boolean isTradeLoggedIn() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    private static class Holder {
        private static final FinancialAccountManager INSTANCE = new FinancialAccountManager();
    }
}
