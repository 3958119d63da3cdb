/*
 * Adds an IPO reminder to the device calendar through the CalendarContract provider, and stores
 * the app's own record of reminders as Gson JSON in SharedPreferences. addCalendarEvent finds the
 * first calendar row, inserts the event, then inserts an alert reminder for it, reporting "1" or a
 * message the caller can pass to showToast. Each read of the store also refreshes the static
 * accountId and remindKey from the preferences. Those fields change only on a read, so read the
 * store before relying on them.
 */
package com.cylelor.trade.newshare.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.cylelor.trade.newshare.model.CalendarRemindStore;
import com.google.gson.Gson;

import java.util.TimeZone;

/**
 * Calendar reminders of IPO days: writes the event into the device calendar and keeps, per
 * account, the days that already have one (as JSON in the given preferences).
 */
public class NewShareCalendarUtil {
    /**
     * Preference key holding the account id; LOCAL_ACCOUNT is used when it is absent.
     */
    private static final String ACCOUNT_KEY = "fund_account";
    private static final String LOCAL_ACCOUNT = "local";
    /** The account the stored reminders belong to; read from the preferences on each load. */
    public static String accountId = LOCAL_ACCOUNT;
    /** Key of the current account's reminders in the store. */
    public static String remindKey = LOCAL_ACCOUNT;

    /**
     * Always the system calendars table; the context is not consulted.
     */
    public static Uri getCalendarUri(Context context) {
        return CalendarContract.Calendars.CONTENT_URI;
    }

    public static Uri getCalendarHandle(Context context) {
        return getCalendarUri(context);
    }

    private static long findCalendarId(Uri calendars, Context context) {
        // Fetches only the _ID column with no filter, so the first row the provider returns is
        // used.
        Cursor cursor = context.getContentResolver().query(calendars, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // An empty result gives -1 just as a null cursor does, and the cursor is closed in
            // both the found and the empty case.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds an event with a reminder at its start to the first calendar. Returns "1" when added,
     * else a message to show.
     */
    public static String addCalendarEvent(Uri calendars, Context context, String title, long start, long end) {
        long calendarId = findCalendarId(calendars, context);
        if (calendarId < 0) {
            return "未找到可用的日历账户";
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return "添加日历提醒失败";
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the returned URI; a URI ending in /42
        // gives event 42.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        // Zero minutes puts the alert at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        // "1" depends only on the event insert; the result of the reminder insert is not read.
        return "1";
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showHint(Context context, String text) {
        showToast(context, text);
    }

    public static CalendarRemindStore readRemindStore(SharedPreferences prefs, String key, Context context) {
        // Refreshed on every read, even when the store itself is missing or unreadable.
        accountId = prefs.getString(ACCOUNT_KEY, LOCAL_ACCOUNT);
        remindKey = accountId;
        String json = prefs.getString(key, null);
        // Null both when nothing is stored under the key and, below, when the JSON does not parse,
        // so callers cannot tell the two cases apart.
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, CalendarRemindStore.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static CalendarRemindStore loadRemind(SharedPreferences prefs, String key, Context context) {
        return readRemindStore(prefs, key, context);
    }

    public static void saveRemindStore(SharedPreferences prefs, String key, CalendarRemindStore store, Context context) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString(key, new Gson().toJson(store)).apply();
    }

    public static void saveRemind(SharedPreferences prefs, String key, CalendarRemindStore store, Context context) {
        saveRemindStore(prefs, key, store, context);
    }
}
