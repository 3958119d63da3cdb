/*
 * Tracks trade sessions keyed by account, in login order, plus which account is current. login()
 * creates a session only for an account not yet held, makes it current and fires the one-shot
 * callbacks queued by awaitLogin(). logout() closes one session and, if it was current, moves
 * current to the earliest remaining account. All state is guarded by the instance lock, and the
 * many getters are aliases reading the same current account.
 */
package com.wellebex.winner.core.session;

import android.content.Context;

import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.AccountItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade accounts logged in during this run, each with its trade session, and which one is current.
 */
public class SessionStore {
    private final Context context;
    /**
     * Insertion order matters: logout falls back to the first key, which is the earliest login
     * still held.
     */
    private final Map<AccountInfo, TradeSession> sessions = new LinkedHashMap<>();
    private AccountInfo current;
    private final List<Runnable> loginWaiters = new ArrayList<>();

    public SessionStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Adds a logged-in account and makes it current. */
    public synchronized TradeSession login(AccountInfo account) {
        TradeSession session = sessions.get(account);
        if (session == null) {
            session = new TradeSession(account);
            sessions.put(account, session);
        }
        current = account;
        // The waiters are copied and cleared before running, so a callback that calls awaitLogin
        // again is kept for the following login instead of running now; callbacks run while this
        // lock is held.
        List<Runnable> waiting = new ArrayList<>(loginWaiters);
        loginWaiters.clear();
        for (Runnable r : waiting) r.run();
        return session;
    }

    /** Runs once, at the next login. */
    public synchronized void awaitLogin(Runnable onLogin) {
        loginWaiters.add(onLogin);
    }

    public synchronized void logout(AccountInfo account) {
        TradeSession session = sessions.remove(account);
        if (session != null) session.close();
        // The current account is compared by reference here. With A, B and C logged in and A
        // current, logging A out makes B current; logging out the last one leaves none.
        if (account == current) current = sessions.isEmpty() ? null : sessions.keySet().iterator().next();
    }

    /** Logs every account out. */
    public synchronized void close() {
        for (TradeSession s : sessions.values()) s.close();
        sessions.clear();
        current = null;
    }

    public synchronized boolean isLoggedIn() {
        return current != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean hasUser() {
        return isLoggedIn();
    }

    public boolean hasLoggedIn() {
        return isLoggedIn();
    }

    public synchronized AccountInfo getCurrentAccount() {
        return current;
    }

    public AccountInfo getAccountInfo() {
        return getCurrentAccount();
    }

    public synchronized void setCurrentAccount(AccountInfo account) {
        // Null, or an account with no session held here, leaves the current account unchanged.
        if (account != null && sessions.containsKey(account)) current = account;
    }

    public synchronized TradeSession getTradeSession() {
        return current == null ? null : sessions.get(current);
    }

    public TradeSession getCurrentSession() {
        return getTradeSession();
    }

    public TradeSession getCurrentUser() {
        return getTradeSession();
    }

    public synchronized List<AccountInfo> getAccountInfos() {
        return new ArrayList<>(sessions.keySet());
    }

    public List<AccountInfo> getAccounts() {
        return getAccountInfos();
    }

    /** The kinds of the logged-in accounts; the normal account alone when no one is logged in. */
    public synchronized List<AccountItem> getAccountItems() {
        List<AccountItem> items = new ArrayList<>();
        for (AccountInfo a : sessions.keySet()) if (a.getAccountItem() != null) items.add(a.getAccountItem());
        // Falling back to the item of a fresh AccountInfo means callers never get an empty list.
        if (items.isEmpty()) items.add(new AccountInfo().getAccountItem());
        return items;
    }
}
