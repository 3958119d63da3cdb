/*
 * Builds a dialog in code with three preset buttons, two date pickers and a confirm button, and
 * all of them report through the one abstract callback. today comes from the caller's yyyyMMdd
 * string, or the device clock if that string is null or cannot be parsed. It anchors the presets
 * and the pickers' first values. lastTradeDate only pulls the end picker back when it is earlier.
 * The picked days are passed on as they are, in whatever order the user set them.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the date range of the history query: a preset (last week, last month, last three
 * months, ending today) or two picked days. The subclass gets yyyy-MM-dd dates, the label of a
 * preset (empty for picked days) and whether the days were picked, and dismisses when it accepts.
 */
public abstract class DateRangePickerDialog extends Dialog {
    private static final String[] PRESETS = {"近一周", "近一个月", "近三个月"};
    /**
     * Days back from today for the preset at the same index in PRESETS; the two arrays must stay
     * the same length.
     */
    private static final int[] PRESET_DAYS = {7, 30, 90};
    /**
     * dayFormat parses the yyyyMMdd inputs, and dashFormat formats every date handed to the
     * callback.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private final SimpleDateFormat dashFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar today = Calendar.getInstance();
    private final String lastTradeDate;
    private DatePicker startPicker, endPicker;

    /**
     * lastTradeDate and today are yyyyMMdd; label is the range shown now.
     */
    public DateRangePickerDialog(Activity activity, String lastTradeDate, String today, String label) {
        super(activity);
        this.lastTradeDate = lastTradeDate;
        try {
            // SimpleDateFormat.parse throws NullPointerException for a null string, hence the
            // second catch.
            this.today.setTime(dayFormat.parse(today));
        } catch (ParseException | NullPointerException e) {
            // keeps the device's today
        }
        setTitle(label == null || label.length() == 0 ? "选择日期" : label);
        buildViews(activity);
    }

    protected abstract void onDateRangeSelected(String startTime, String endTime, String range, boolean dateInterval);

    private String daysBefore(int days) {
        Calendar c = (Calendar) today.clone();
        // Calendar rolls across months and years; e.g. 7 days back from the 3rd lands on the 24th
        // to 27th of the previous month, depending on its length.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return dashFormat.format(c.getTime());
    }

    private static String pickerDate(DatePicker picker) {
        // DatePicker months are 0-based, so month index 2 prints as "03"; the zero padding keeps
        // the yyyy-MM-dd shape.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    private void buildViews(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout presetRow = new LinearLayout(activity);
        for (int i = 0; i < PRESETS.length; i++) {
            final int index = i;
            Button preset = new Button(activity);
            preset.setText(PRESETS[i]);
            preset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A preset always ends today, not at lastTradeDate, and passes its label with
                    // dateInterval false.
                    onDateRangeSelected(daysBefore(PRESET_DAYS[index]), dashFormat.format(today.getTime()), PRESETS[index], false);
                }
            });
            presetRow.addView(preset, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(presetRow);
        TextView hint = new TextView(activity);
        hint.setText("自定义：开始日期 / 结束日期");
        root.addView(hint);
        Calendar start = (Calendar) today.clone();
        // The start picker opens 30 days before today, the same span as the one-month preset.
        start.add(Calendar.DAY_OF_MONTH, -30);
        startPicker = new DatePicker(activity);
        startPicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        endPicker = new DatePicker(activity);
        Calendar end = (Calendar) today.clone();
        try {
            // The end picker opens on lastTradeDate only when that date is strictly earlier than
            // today; an equal, later, null or unparsable value leaves it on today.
            if (lastTradeDate != null && dayFormat.parse(lastTradeDate).before(today.getTime())) {
                end.setTime(dayFormat.parse(lastTradeDate));
            }
        } catch (ParseException e) {
            // keeps today as the end
        }
        endPicker.init(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), null);
        root.addView(startPicker);
        root.addView(endPicker);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom ranges send an empty label and dateInterval true, which is how the
                // subclass tells them from presets.
                onDateRangeSelected(pickerDate(startPicker), pickerDate(endPicker), "", true);
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void showDialog() {
        show();
    }
}
