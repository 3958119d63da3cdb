/*
 * Static helpers over the current trade session and the stored user config. Stock accounts come
 * from the session as two parallel rows, exchange types and account numbers. getAccountList
 * filters them and puts the last saved one first, and the adapters label them with the market
 * name. saveLogin keeps a comma-joined, most-recent-first list of names per tab type plus the
 * client info, and reset() clears these along with the single load listener.
 */
package com.wellebex.winner.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.core.config.UserConfig;
import com.wellebex.winner.model.AccountInfo;

import java.util.ArrayList;

/**
 * The stock accounts of the current session ("market-account" with the market an exchange type), the account last
 * used per exchange type, the names of accounts logged in before (per tab type) and the saved "clientId,loginType".
 */
public final class AccountUtils {
    public interface AccountLoadListener {
        void onAccountLoaded();
    }

    /**
     * Per-exchange and per-tab keys are these prefixes plus the exchange type or tab number, e.g.
     * "saved_account_names_2".
     */
    private static final String SAVED_CLIENT = "saved_client_info", LAST_ACCOUNT = "last_stock_account_", NAMES = "saved_account_names_";
    /**
     * Only one listener is held; setting a new one replaces the last.
     */
    private static AccountLoadListener listener;

    private AccountUtils() {
    }

    private static UserConfig config() {
        return WinnerApplication.getInstance().getTrafficStore();
    }

    private static TradeSession session() {
        return WinnerApplication.getInstance().getSessionStore().getTradeSession();
    }

    public static boolean isLoggedIn() {
        return WinnerApplication.getInstance().getSessionStore().isLoggedIn();
    }

    public static void setAccountLoadListener(AccountLoadListener l) {
        listener = l;
    }

    /** Called when the stock accounts of the session have been loaded. */
    public static void notifyAccountLoaded() {
        if (listener != null) listener.onAccountLoaded();
    }

    /** The stock accounts of an exchange type, the one used last first. */
    public static ArrayList<String> getAccountList(String exchangeType) {
        ArrayList<String> out = new ArrayList<>();
        TradeSession s = session();
        CharSequence[][] accounts = s == null ? null : s.getStockAccounts();
        if (accounts == null) return out;
        String last = config().getValue(LAST_ACCOUNT + exchangeType);
        // Row 0 holds exchange types and row 1 the account at the same index; a null exchange type
        // keeps every account.
        for (int i = 0; i < accounts[0].length; i++) {
            if (exchangeType == null || exchangeType.equals(accounts[0][i].toString())) {
                String a = accounts[1][i].toString();
                // Example: types ["1","2","1"], accounts ["A","B","C"] and "C" saved for "1" give
                // ["C","A"].
                if (a.equals(last)) out.add(0, a);
                else out.add(a);
            }
        }
        return out;
    }

    public static ArrayAdapter<CharSequence> getAccountAdapterFor(Context context, String exchangeType) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (String a : getAccountList(exchangeType)) adapter.add(ButtonStyler.getMarketName(exchangeType) + "-" + a);
        return adapter;
    }

    public static ArrayAdapter<CharSequence> getAccountAdapter(Context context) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        TradeSession s = session();
        CharSequence[][] accounts = s == null ? null : s.getStockAccounts();
        if (accounts != null) {
            // Unlike getAccountAdapterFor, each label uses the account's own market, so accounts
            // of mixed exchanges show in one list.
            for (int i = 0; i < accounts[0].length; i++) adapter.add(ButtonStyler.getMarketName(accounts[0][i]) + "-" + accounts[1][i]);
        }
        return adapter;
    }

    /** Remembers the stock account used for an exchange type. */
    public static void saveAccount(String exchangeType, String stockAccount) {
        if (exchangeType != null && stockAccount != null) config().setValue(LAST_ACCOUNT + exchangeType, stockAccount);
    }

    /** Remembers a logged-in account for the login prompt and as the saved client info. */
    public static void saveLogin(AccountInfo account) {
        if (account == null) return;
        // Accounts without an item are filed under tab 1.
        int tab = account.getAccountItem() == null ? 1 : account.getAccountItem().getType();
        ArrayList<String> names = new ArrayList<>();
        names.add(account.getDisplayName());
        // The new name goes first and earlier names follow without duplicates: saved "b,a" plus a
        // login as "a" becomes "a,b".
        for (String n : getAccountNames(tab)) if (!names.contains(n)) names.add(n);
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(sb.length() > 0 ? "," : "").append(n);
        config().setValue(NAMES + tab, sb.toString());
        config().setValue(SAVED_CLIENT, account.getClientId() + "," + account.getTradeType());
    }

    public static String[] getAccountNames(int tabType) {
        String v = config().getString(NAMES + tabType);
        // An empty stored string gives an empty array rather than the single empty element that
        // split would return.
        return v.length() == 0 ? new String[0] : v.split(",");
    }

    public static String getSavedClientInfo() {
        return config().getValue(SAVED_CLIENT);
    }

    /** Forgets the saved accounts. */
    public static void reset() {
        config().setValue(SAVED_CLIENT, null);
        // Tab types 1 to 4 are cleared; names saved under any other tab number stay.
        for (int tab = 1; tab <= 4; tab++) config().setValue(NAMES + tab, null);
        listener = null;
    }
}
