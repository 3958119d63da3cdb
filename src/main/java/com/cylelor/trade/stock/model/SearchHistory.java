/*
 * Keeps an insertion-ordered map of search entries, saved as JSON under one key in a private
 * SharedPreferences file. The constructor loads it, and each add or clear rewrites the whole map
 * with a synchronous commit.
 */
package com.cylelor.trade.stock.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.SharedPreferencesHelper;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class SearchHistory {
    private final String prefsName = "TradeStockHistoryLog";
    private final String historyKey = "searchHistory";
    private final int defaultIndex = -1;
    private Context context;
    /**
     * Oldest entry comes first and the newest last.
     */
    private LinkedHashMap<String, String> history;

    public SearchHistory(Context _context) {
        this.context = _context;
        this.loadHistory();
    }

    private void saveHistory() {
        SharedPreferences.Editor editor = this.getPreferences().edit();
        Gson gson = new Gson();
        String json = gson.toJson(history);
        editor.putString(historyKey, json);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return SharedPreferencesHelper.getSharedPreferences(this.context, prefsName, Context.MODE_PRIVATE);
    }

    public LinkedHashMap<String, String> getHistory() {
        return this.history;
    }

    /**
     * Removing an existing key before put moves it to the end, so a repeated search becomes the
     * latest; a plain put would keep its old position.
     */
    public void addHistory(String key, String value) {
        if (history.containsKey(key)) {
            history.remove(key);
        }
        history.put(key, value);
        this.saveHistory();
    }

    public void clearHistory() {
        history.clear();
        this.saveHistory();
    }

    public void loadHistory() {
        SharedPreferences shareData = this.getPreferences();
        Gson gson = new Gson();
        // 没有保存过记录时读到的是占位项 "000000"，读出后清空
        this.history = gson.fromJson(shareData.getString(this.historyKey, "{\"000000\":null}"), LinkedHashMap.class);
        if (this.history != null && this.history.containsKey("000000")) {
            this.history.clear();
        }
    }
}
