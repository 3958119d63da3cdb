/*
 * Lets the user pick a year, month and day on three linked wheels in a dialog, covering 1950 up to
 * today, and passes the choice to a listener as strings. setDate, or setToToday when nothing was
 * set, fixes currentYear, currentMonth and currentDay and the maxMonth and maxDay limits; onCreate
 * then builds the wheels from those values. Changing the year rebuilds the month wheel, and
 * changing the month rebuilds the day wheel, each reset to its first entry. The selected strings
 * follow the wheels without their unit suffix. The result is reported either from the confirm
 * click or from dismiss, and the cancelled flag decides which.
 */
package com.cylelor.trade.banktransfer.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.wheel.widget.adapters.WheelTextAdapter;
import com.cylelor.trade.banktransfer.wheel.widget.views.OnWheelChangedListener;
import com.cylelor.trade.banktransfer.wheel.widget.views.OnWheelScrollListener;
import com.cylelor.trade.banktransfer.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog2 extends Dialog implements View.OnClickListener {

    private WheelView dayWheel, monthWheel, yearWheel;
    private Context context;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView titleText;
    private OnDateSelectedListener listener;
    private DateWheelAdapter dayAdapter, monthAdapter, yearAdapter;
    private ArrayList<String> years = new ArrayList<String>();
    private ArrayList<String> months = new ArrayList<String>();
    private ArrayList<String> days = new ArrayList<String>();

    /**
     * Numeric starting date, with month and day counted from 1. The constructor seeds January 1 of
     * the current year, but onCreate replaces that with today unless setDate ran first.
     */
    private int currentDay, currentYear, currentMonth;
    /**
     * Upper limits for the month and day wheels. maxMonth is set by setDate and indexOfYear, and
     * maxDay by updateMaxDay. In the current year maxMonth is the current month, and in the
     * current month maxDay is today's day.
     */
    private int maxDay, maxMonth;
    /**
     * Values handed to the listener, as bare numbers with no unit suffix, for example "15" for the
     * fifteenth.
     */
    private String selectedDay, selectedYear, selectedMonth;

    private int selectedTextSize = 18;
    private int normalTextSize = 18;
    private View dateLayout, childLayout;
    /**
     * onClick sets this before dismiss runs. It is true after confirm, which has already reported,
     * and after cancel. It is false after a tap on the outer layout, so dismiss reports in that
     * case.
     */
    private boolean cancelled;
    /**
     * Records that setDate has run, so onCreate keeps the caller's date instead of switching to
     * today.
     */
    private boolean dateInitialized = false;

    public DatePickerDialog2(Context context) {
        super(context, R.style.DateDialog);
        this.currentMonth = 1;
        this.currentDay = 1;
        this.currentYear = getCurrentYear();
        this.context = context;
    }

    public void populateYears() {
        // Years run upward from 1950, so a year's position is year minus 1950; for example, 1955
        // is at 5 and the current year is last. Unlike the month and day lists, this list is not
        // cleared first.
        for (int i = 1950; i <= getCurrentYear(); i++) {
            this.years.add(i + "年");
        }
    }

    public void populateMonths(int maxMonth) {
        // Clearing before refilling leaves exactly maxMonth entries, from 1 to maxMonth, each with
        // the month suffix.
        this.months.clear();
        for (int i = 1; i <= maxMonth; i++) {
            this.months.add(i + "月");
        }
    }

    public void populateDays(int maxDay) {
        // Clearing before refilling leaves exactly maxDay entries, from 1 to maxDay, each with the
        // day suffix.
        this.days.clear();
        for (int i = 1; i <= maxDay; i++) {
            this.days.add(i + "日");
        }
    }

    /**
     * Applies the Gregorian leap rule: divisible by 4, except centuries not divisible by 400. So
     * 2000 gets a 29-day February and 1900 gets 28. A month outside 1 to 12 matches no case and
     * leaves maxDay as it was.
     */
    public void updateMaxDay(int year, int month) {
        boolean leapYear = false;
        if (year % 4 == 0) {
            leapYear = true;
            if (year % 100 == 0 && year % 400 != 0) {
                leapYear = false;
            }
        }
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    this.maxDay = 31;
                    break;
                case 2:
                    if (leapYear) {
                        this.maxDay = 29;
                    } else {
                        this.maxDay = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    this.maxDay = 30;
                    break;
            }
        }
        // the current month only offers days up to today
        if (year == getCurrentYear() && month == getCurrentMonth()) {
            this.maxDay = getCurrentDay();
        }
    }

    /**
     * Before onCreate it only stores the date, which onCreate then applies to the wheels. It stores
     * suffix-free numbers, so month 3 becomes "3". Month and day are 1-based, and the day wheel
     * takes day - 1.
     */
    public void setDate(int year, int month, int day) {
        this.selectedYear = year + "";
        this.selectedMonth = month + "";
        this.selectedDay = day + "";
        this.dateInitialized = true;

        this.currentYear = year;
        this.currentMonth = month;
        this.currentDay = day;

        // For the current year only the months up to now are offered; any other year offers all
        // 12.
        if (year == getCurrentYear()) {
            this.maxMonth = getCurrentMonth();
        } else {
            this.maxMonth = 12;
        }
        updateMaxDay(this.currentYear, this.currentMonth);
        // The three wheels are assigned together in onCreate, so checking yearWheel alone covers
        // all of them.
        if (yearWheel != null) {
            yearWheel.setCurrentItem(indexOfYear(this.currentYear));
            monthWheel.setCurrentItem(indexOfMonth(this.currentMonth));
            dayWheel.setCurrentItem(this.currentDay - 1);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * titleText is assigned in onCreate, so this may only be called after the dialog has been
     * created.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * The match is exact, suffix included. Matching views get selectedTextSize and all others get
     * normalTextSize.
     */
    public void highlightSelected(String selected, DateWheelAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        for (int i = 0, length = views.size(); i < length; i++) {
            TextView textView = (TextView) views.get(i);
            if (selected.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    public int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so one is added to make January 1.
        return c.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DATE);
    }

    /**
     * Besides the lookup, this resets maxMonth for the given year, which later populateMonths and
     * indexOfMonth calls rely on. It expects years to be filled already, because the starting
     * position comes from its size. The count runs down from the last position as the years run
     * down from the current one, so 1955 returns 5. A year outside 1950 to the current year runs
     * the loop to the end and returns -1.
     */
    public int indexOfYear(int year) {
        int index = years.size() - 1;
        if (year != getCurrentYear()) {
            this.maxMonth = 12;
        } else {
            this.maxMonth = getCurrentMonth();
        }
        for (int i = getCurrentYear(); i >= 1950; i--) {
            if (i == year) {
                return index;
            }
            index--;
        }
        return index;
    }

    /**
     * Also recomputes maxDay for currentYear and the given month. The loop stops before maxMonth,
     * so months 1 to maxMonth minus 1 return month minus 1, and any other value returns maxMonth
     * minus 1. For example, with maxMonth 12, both 12 and 13 return 11.
     */
    public int indexOfMonth(int month) {
        int index = 0;
        updateMaxDay(this.currentYear, month);
        for (int i = 1; i < maxMonth; i++) {
            if (month == i) {
                return index;
            }
            index++;
        }
        return index;
    }

    @Override
    public void dismiss() {
        // Every dismissal reports the current selection unless cancelled is set. A dismissal that
        // does not go through onClick uses the flag's last value, which is false before any click.
        super.dismiss();
        if (listener != null && !cancelled) {
            listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
    }

    public void setToToday() {
        setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    @Override
    public void onClick(View view) {
        // Cleared first so that each click decides afresh whether dismiss reports.
        cancelled = false;
        if (view == sureButton) {
            if (listener != null) {
                listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                // Already reported here, so dismiss does not report it again.
                cancelled = true;
            }
        } else if (view == cancelButton) {
            // The flag is set before dismissing so that the cancel path reports nothing.
            cancelled = true;
            dismiss();
        } else if (view == childLayout) {
            // Taps inside the inner panel return without closing. Taps on the outer dateLayout
            // fall through to dismiss with cancelled false, so they report the selection.
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changedate);
        yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) findViewById(R.id.wv_birth_day);
        titleText = (TextView) findViewById(R.id.tv_share_title);
        yearWheel.setMode(1);
        monthWheel.setMode(1);
        dayWheel.setMode(1);
        dateLayout = findViewById(R.id.ly_myinfo_changebirth);
        childLayout = findViewById(R.id.ly_myinfo_changedate_child);
        sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        dateLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Today is filled in only when setDate was not called before creation. This also sets
        // maxMonth and maxDay, which the month and day lists below depend on.
        if (!dateInitialized) {
            setToToday();
        }
        // years must be filled before indexOfYear runs, because that method takes its starting
        // position from the list size.
        populateYears();
        yearAdapter = new DateWheelAdapter(context, years, indexOfYear(currentYear), selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(7);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(indexOfYear(currentYear));

        // maxMonth here was last set by the indexOfYear calls just above.
        populateMonths(maxMonth);
        // indexOfMonth runs before populateDays and also refreshes maxDay for currentMonth, which
        // decides the length of the day list.
        monthAdapter = new DateWheelAdapter(context, months, indexOfMonth(currentMonth), selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(7);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(indexOfMonth(currentMonth));

        populateDays(maxDay);
        // Day lists start at 1 with no gaps, so day d sits at position d minus 1.
        dayAdapter = new DateWheelAdapter(context, days, currentDay - 1, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(7);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(currentDay - 1);

        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                // Removing the trailing suffix leaves the bare year that parseInt and the listener
                // need; for example, the entry for 1990 becomes "1990".
                currentText = BankViewUtil.removeLastChar(currentText);
                selectedYear = currentText;
                highlightSelected(currentText, yearAdapter);
                currentYear = Integer.parseInt(currentText);
                // Called only to reset maxMonth for the new year; the returned position is not
                // used.
                indexOfYear(currentYear);
                // After every year change the rebuilt month wheel starts again at its first entry.
                int monthOldPosition = 0;
                populateMonths(maxMonth);
                // A new adapter is built because the months list was refilled in place and the
                // starting position changed.
                monthAdapter = new DateWheelAdapter(context, months, monthOldPosition, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(7);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(monthOldPosition);
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                // Sizes are set from the full item text, suffix included, of the entry the wheel
                // settled on.
                highlightSelected(currentText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                // Removing the suffix gives the bare month number that selectedMonth and parseInt
                // expect.
                currentText = BankViewUtil.removeLastChar(currentText);
                selectedMonth = currentText;
                highlightSelected(currentText, monthAdapter);
                // Called only to refresh maxDay for currentYear and this month before the day list
                // is rebuilt. For example, February in a non-leap year gives 28 entries.
                indexOfMonth(Integer.parseInt(currentText));
                // After every month change the day wheel starts again at day 1.
                int dayOldPosition = 0;
                populateDays(maxDay);
                dayAdapter = new DateWheelAdapter(context, days, dayOldPosition, selectedTextSize, normalTextSize);
                dayWheel.setVisibleItems(7);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(dayOldPosition);
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, monthAdapter);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                // Removing the day suffix leaves selectedDay as a bare number such as "15".
                currentText = BankViewUtil.removeLastChar(currentText);
                highlightSelected(currentText, dayAdapter);
                selectedDay = currentText;
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
            }
        });

    }

    /**
     * Receives year, month and day as strings of digits; when they come from the wheels the unit
     * suffix has already been removed.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(String year, String month, String day);
    }

    /**
     * Shows a list on a wheel through the item_dialog layout. It keeps a reference to the list, so
     * refilling that list changes the items it reports.
     */
    private class DateWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> items, int current, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_dialog, 0, current, selectedTextSize, normalTextSize);
            this.items = items;
            setTempViewId(R.id.tempValue);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Appending to an empty string gives the entry as a CharSequence. There is no guard
            // for an empty list, so the index must be within the list.
            return "" + items.get(index);
        }
    }

}
