/*
 * Builds the whole settings screen in code as a vertical list inside a ScrollView, with no layout
 * file. Each switch row shows the current stored value and writes back through its own listener
 * the moment it is toggled. The message push row is a plain text row that opens
 * MessageSettingActivity. The row, title and switchRow helpers give every line the same text
 * colour and dp padding.
 */
package com.cylelor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.message.activity.MessageSettingActivity;
import com.cylelor.common.bulletin.BulletinManager;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.font.FontSettings;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeMode;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * System settings (/lobby/systemsetting/): bulletin reminders, the message push settings (when the
 * server config's systemSetConfig.messagePushSwitch is on), dark quote background, large text, and the app version.
 */
public class ConfigureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(title("\u7cfb\u7edf\u8bbe\u7f6e"));

        final BulletinManager bulletins = BulletinManager.getInstance();
        // The bulletin switch row is left out entirely when BulletinManager.getInstance returns
        // null.
        if (bulletins != null) {
            list.addView(switchRow("\u516c\u544a\u63d0\u9192", bulletins.isBulletinEnabled(),
                    new ReWriteSwitchButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(ReWriteSwitchButton buttonView, boolean isChecked) {
                            bulletins.setBulletinEnabled(isChecked);
                        }
                    }));
        }
        final WinnerApplication app = WinnerApplication.getInstance();
        if (app.getNetworkConfig().getSystemSetConfig().getAsJsonPrimitive("messagePushSwitch").getAsBoolean()) {
            TextView messages = row("\u6d88\u606f\u63a8\u9001\u8bbe\u7f6e");
            // A lambda, so this is the activity itself, giving the Intent its Context.
            messages.setOnClickListener(v -> startActivity(new Intent(this, MessageSettingActivity.class)));
            list.addView(messages);
        }
        list.addView(switchRow("\u884c\u60c5\u9ed1\u8272\u80cc\u666f", app.isBackgroundEnabled(),
                new ReWriteSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ReWriteSwitchButton buttonView, boolean isChecked) {
                        // The background flag is set on the application before the theme switches
                        // to the dark or light mode that matches it.
                        app.setBackgroundFlag(isChecked);
                        ThemeManager.setTheme(isChecked ? ThemeMode.DARK_SIDE : ThemeMode.LIGHT_SIDE);
                    }
                }));
        list.addView(switchRow("\u5927\u5b57\u4f53", FontSettings.isLargeFont(),
                new ReWriteSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ReWriteSwitchButton buttonView, boolean isChecked) {
                        FontSettings.setLargeFont(isChecked);
                    }
                }));
        // Shows the version name after a V; getVersionName gives an empty string when the package
        // info cannot be read.
        TextView version = row("\u7248\u672c  V" + AppInfoUtils.getVersionName(this));
        list.addView(version);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen: 16 dp is 32 px at density 2, truncated toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView title(String text) {
        // Starts from a normal row and only centres it and raises the text from 16 sp to 18 sp.
        TextView view = row(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    private TextView row(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(14), dp(16), dp(14));
        return view;
    }

    private View switchRow(String text, boolean checked, ReWriteSwitchButton.OnCheckedChangeListener listener) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 with zero width lets the label take all the space the switch leaves, which
        // pushes the switch to the right end.
        line.addView(row(text), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ReWriteSwitchButton button = new ReWriteSwitchButton(this);
        // setChecked runs before the listener is attached, so showing the stored value does not
        // fire the listener and write it back.
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
        button.setPadding(0, 0, dp(16), 0);
        line.addView(button);
        return line;
    }
}
