/*
 * Reads the whole preference file into a string map on first use and answers gets from it, falling
 * back to built-in defaults for unset keys. Every set changes the map and then rewrites the full
 * file from it. The typed getters, login checks, comma-joined lists and the indicator list all go
 * through getValue and setValue.
 */
package com.wellebex.winner.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.quote.kline.setting.IndicatorItem;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user's own data and switches: login state, runtime switches, my stocks ("codeType-code"), recent searches,
 * k-line indicators and the traffic counters. Kept in memory, written by save()/commit().
 */
public class UserConfig {
    private static final String NAME = "winner_user_config", MY_STOCKS = "my_stocks", RECENT = "recent_stocks",
            NAMES = "stock_names", INDICATORS = "indicator_list", PHONE = "user_telephone";
    /**
     * Used whenever the stored indicator list is missing or empty; a 1 marks an indicator as
     * selected.
     */
    private static final String DEFAULT_INDICATORS = "MACD:1,KDJ:1,RSI:1,BOLL:1,WR:1,VR:0,OBV:0,DMI:0,DMA:0,PSY:0";
    /** The k-line settings until the user sets them: the moving averages shown and the indicators' periods; the quote refresh (ms). */
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        // Flat key and value pairs; the loop takes them two at a time, so the array must keep an
        // even length.
        String[] d = {"kline_set_ma1", "5", "kline_set_ma2", "10", "kline_set_ma3", "30", "kline_set_ma4", "20", "kline_set_ma5", "60",
                "kline_set_ma6", "120", "kline_check_ma1", "true", "kline_check_ma2", "true", "kline_check_ma3", "true", "kline_check_ma4", "true",
                "kline_index_macd1", "12", "kline_index_macd2", "26", "kline_index_macd3", "9", "kline_index_kdj1", "9", "kline_index_kdj2", "3",
                "kline_index_kdj3", "3", "kline_index_rsi1", "6", "kline_index_rsi2", "12", "kline_index_rsi3", "24", "kline_index_wr1", "10",
                "kline_index_wr2", "6", "kline_index_boll1", "20", "kline_index_boll2", "2", "kline_index_dma1", "10", "kline_index_dma2", "50",
                "kline_index_dma3", "10", "kline_index_vr1", "26", "kline_index_dmi1", "14", "kline_index_dmi2", "6", "kline_index_psy1", "12",
                "kline_index_psy2", "6", "kline_index_volhs1", "5", "kline_index_volhs2", "10", "kline_index_bias1", "6", "kline_index_bias2", "12",
                "kline_index_bias3", "24", "kline_index_cci1", "14", "refresh_time", "5000"};
        for (int i = 0; i < d.length; i += 2) DEFAULTS.put(d[i], d[i + 1]);
    }

    private final SharedPreferences preferences;
    private final Map<String, String> values = new HashMap<>();
    /**
     * False until the first load; the first get or set triggers the read.
     */
    private boolean loaded;

    public UserConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        values.clear();
        // Values of any stored type become text, so a stored Boolean true reads as true and
        // getBoolean still accepts it.
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
        loaded = true;
    }

    /** Writes the values in the background. */
    public synchronized void save() {
        // The file is cleared before the map is written back, so keys removed from the map leave
        // the file too; apply returns before the write finishes.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> e : values.entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.apply();
    }

    /** Writes the values at once. */
    public synchronized void commit() {
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> e : values.entrySet()) editor.putString(e.getKey(), e.getValue());
        // Same rewrite as save, but it blocks until the values are written.
        editor.commit();
    }

    // ---- values ----
    public synchronized String getValue(String key) {
        if (!loaded) load();
        String v = values.get(key);
        // A stored value wins over the default: refresh_time reads 5000 until it is set.
        return v != null ? v : DEFAULTS.get(key);
    }

    public String getString(String key) {
        String v = getValue(key);
        // Never null: a key with neither a value nor a default reads as empty.
        return v == null ? "" : v;
    }

    public String getConfig(String key) {
        return getValue(key);
    }

    public int getInt(String key) {
        try {
            // Whitespace is trimmed, and unparsable or missing values give 0: a padded 12 reads as
            // 12, abc as 0.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String v = getString(key).trim();
        // True only for true in any letter case or for 1; missing keys are false.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public boolean getBooleanValue(String key) {
        return getBoolean(key);
    }

    public boolean getConfigBoolean(String key) {
        return getBoolean(key);
    }

    public boolean getBooleanConfig(String key) {
        return getBoolean(key);
    }

    public synchronized void setValue(String key, String value) {
        if (!loaded) load();
        // A null value removes the key, so its default shows through again.
        if (value == null) values.remove(key);
        else values.put(key, value);
        save();
    }

    public void putString(String key, String value) {
        setValue(key, value);
    }

    public void putValue(String key, String value) {
        setValue(key, value);
    }

    public void setConfig(String key, String value) {
        setValue(key, value);
    }

    // ---- login state ----
    public boolean isLoggedOut() {
        return getBoolean("is_logged_out");
    }

    public boolean isLogin() {
        // Logged in needs a non-empty phone number and no logged-out flag.
        return getValue(PHONE) != null && getString(PHONE).length() > 0 && !isLoggedOut();
    }

    public boolean needsLogin() {
        return !isLogin();
    }

    public boolean isGuest() {
        // A guest has no phone number at all; a user who logged out with a phone kept is neither a
        // guest nor logged in.
        return getString(PHONE).length() == 0;
    }

    /** The mobile number is known but not registered ("is_registed" is "false"). */
    public boolean isMobileUnregistered() {
        // A missing key does not count as unregistered.
        return "false".equals(getValue("is_registed"));
    }

    public boolean isNotRegistered() {
        return isMobileUnregistered();
    }

    // ---- lists kept as comma separated values ----
    private ArrayList<String> list(String key) {
        String v = getString(key);
        ArrayList<String> out = new ArrayList<>();
        // Entries are trimmed and empty ones dropped: a, blank, b gives [a, b], and an empty value
        // gives an empty list.
        for (String s : v.split(",")) if (s.trim().length() > 0) out.add(s.trim());
        return out;
    }

    private void setList(String key, List<String> list) {
        // Joined with commas and no spaces; an entry holding a comma would split on the next read,
        // which is why names get their commas replaced.
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        setValue(key, sb.toString());
    }

    /** My stocks as "codeType-code". */
    public ArrayList<String> getStockCodes() {
        return list(MY_STOCKS);
    }

    public List<CodeInfo> getHoldings() {
        List<CodeInfo> out = new ArrayList<>();
        for (String s : getStockCodes()) out.add(new CodeInfo(s));
        return out;
    }

    public boolean isMyStock(CodeInfo code) {
        // Matched by the text form of the code against the stored entries.
        return code != null && getStockCodes().contains(code.toString());
    }

    /** Adds at the head; false when already there. */
    public synchronized boolean addMyStock(CodeInfo code) {
        if (code == null || isMyStock(code)) return false;
        ArrayList<String> list = getStockCodes();
        list.add(0, code.toString());
        setList(MY_STOCKS, list);
        return true;
    }

    /** Removes "type-code"; the type may be the whole code type or its market part (type & 0xFF00). */
    public synchronized boolean removeMyStock(String typeAndCode) {
        CodeInfo target = new CodeInfo(typeAndCode);
        ArrayList<String> list = getStockCodes();
        boolean removed = false;
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            CodeInfo c = new CodeInfo(it.next());
            if (c.getCode() != null && c.getCode().equals(target.getCode())
                    && (c.getCodeType() == target.getCodeType() || (c.getCodeType() & 0xFF00) == target.getCodeType())) {
                it.remove();
                removed = true;
            }
        }
        // The file is written only when something was removed.
        if (removed) setList(MY_STOCKS, list);
        return removed;
    }

    public String getStockName(CodeInfo code) {
        if (code == null) return "";
        for (String s : list(NAMES)) {
            int i = s.indexOf('=');
            // The text before the first = is the code and the rest is the name; an entry starting
            // with = is skipped.
            if (i > 0 && s.substring(0, i).equals(code.toString())) return s.substring(i + 1);
        }
        return "";
    }

    public synchronized void putStockName(CodeInfo code, String name) {
        if (code == null || name == null) return;
        ArrayList<String> list = list(NAMES);
        // Matching on code plus = drops only this code's entry, not one whose code merely starts
        // with it.
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) if (it.next().startsWith(code + "=")) it.remove();
        // Commas and = separate list entries and their parts, so the name gets spaces in their
        // place.
        list.add(code + "=" + name.replace(",", " ").replace("=", " "));
        setList(NAMES, list);
    }

    /** Recently chosen stocks, newest first ("codeType-code-name", as StockUtils.parseStock reads them). */
    public ArrayList<String> getRecentStocks() {
        return list(RECENT);
    }

    public synchronized void addRecentStock(CodeInfo code, String name) {
        if (code == null) return;
        ArrayList<String> list = getRecentStocks();
        // A dash is appended to each entry before matching, so an entry with an empty name still
        // matches and a longer code sharing the prefix does not.
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) if ((it.next() + "-").startsWith(code + "-")) it.remove();
        list.add(0, code + "-" + (name == null ? "" : name.replace(",", " ")));
        while (list.size() > 20) list.remove(list.size() - 1);
        setList(RECENT, list);
    }

    public void clearHistory() {
        setValue(RECENT, "");
    }

    // ---- k-line indicators: "NAME:1" selected, "NAME:0" not ----
    public ArrayList<IndicatorItem> getIndicatorList() {
        String v = getValue(INDICATORS);
        ArrayList<IndicatorItem> out = new ArrayList<>();
        // Each part is NAME:flag; only a flag of exactly 1 selects it, and a part without a colon
        // is unselected.
        for (String s : Arrays.asList((v == null || v.length() == 0 ? DEFAULT_INDICATORS : v).split(","))) {
            String[] p = s.split(":");
            try {
                // valueOf throws IllegalArgumentException for names outside KlineSetKeyEnum; the
                // name is trimmed but the flag is not.
                out.add(new IndicatorItem(p.length > 1 && "1".equals(p[1]), KlineSetKeyEnum.valueOf(p[0].trim())));
            } catch (IllegalArgumentException ignored) {
                // a name no longer known is skipped
            }
        }
        return out;
    }

    public List<IndicatorItem> getIndicatorItems() {
        return getIndicatorList();
    }

    public void setIndicatorList(List<IndicatorItem> items) {
        List<String> out = new ArrayList<>();
        // Written in the given order, which getIndicatorList reads back unchanged.
        for (IndicatorItem item : items) out.add(item.getName() + ":" + (item.isSelected() ? "1" : "0"));
        setList(INDICATORS, out);
    }
}
