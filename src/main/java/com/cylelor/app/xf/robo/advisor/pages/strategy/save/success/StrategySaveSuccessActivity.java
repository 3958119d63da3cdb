/*
 * Shows the confirmation after a strategy is saved, built from the StrategyInfo passed in the
 * "strategy" extra. The strategy name and the trading account it was saved to each follow a label
 * and are drawn in a highlight color and bold. Without that extra the activity closes at once.
 * Every exit, including the back key, goes to ZntgHomeActivity with a homePageIndex extra and
 * finishes this screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.save.success;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

/**
 * 方案保存成功页面
 */

public class StrategySaveSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_save_success);

        showSaveResult();
    }

    /**
     * 显示保存结果
     */
    private void showSaveResult() {
        // 获取保存方案信息
        StrategyInfo strategyInfo = this.getIntent().getParcelableExtra("strategy");
        // Without the extra there is nothing to show, so the screen finishes before any view or
        // analytics work.
        if (strategyInfo == null) {
            finish();
            return;
        }

        Analytics.onEvent("290069");
        TextView titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.xiao_fang_niu));
        ImageButton leftButton = (ImageButton) findViewById(R.id.ib_back);
        // The back arrow is hidden. Leaving goes through the buttons or the back key, which
        // onBackPressed routes to goHome.
        leftButton.setVisibility(View.GONE);

        // 显示方案名称和交易账户
        TextView nameView = (TextView) findViewById(R.id.tv_group_name);
        TextView saveToView = (TextView) findViewById(R.id.tv_save_to);

        // 显示方案名称
        SpannableStringBuilder nameSsb = new SpannableStringBuilder();
        nameSsb.append(getString(R.string.zntg_group_name_colon));

        String strategyName = strategyInfo.getName();
        if (!TextUtils.isEmpty(strategyName)) {
            // The span covers only the name appended after the label. For example, a 5-character
            // label and a 3-character name give the range 5 to 8. An empty name leaves the label
            // alone with no span.
            int start = nameSsb.length();
            nameSsb.append(strategyName);
            int end = nameSsb.length();
            nameSsb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_c6d1e4)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            nameSsb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        nameView.setText(nameSsb);

        // 显示交易账户
        SpannableStringBuilder saveToSsb = new SpannableStringBuilder();
        saveToSsb.append(getString(R.string.zntg_save_to_colon));

        String accountNo = strategyInfo.getClientId();
        if (!TextUtils.isEmpty(accountNo)) {
            // Here the span starts before the trade-account label, so both that label and the
            // account number are highlighted. With no client id only the save-to label is shown.
            int start = saveToSsb.length();
            saveToSsb.append(getString(R.string.zntg_trade_account));
            saveToSsb.append(accountNo);
            int end = saveToSsb.length();
            saveToSsb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_c6d1e4)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            saveToSsb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        saveToView.setText(saveToSsb);
    }

    /**
     * 去智能投顾首页
     */
    public void goHome() {
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        // With SINGLE_TOP together with CLEAR_TOP, a home instance already in the stack below this
        // screen gets the intent in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("homePageIndex", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    /**
     * 查看其他方案
     * @param view 点击按钮
     */
    public void onCheckOther(View view) {
        Analytics.onEvent("290017");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        // Only CLEAR_TOP is set here, unlike goHome. This handler and onCheckMy differ from each
        // other only in the analytics event and in homePageIndex, which is 0 here and 1 there.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 0);
        startActivity(intent);
        finish();
    }

    /**
     * 查看我的方案
     * @param view 点击按钮
     */
    public void onCheckMy(View view) {
        Analytics.onEvent("290018");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 1);
        startActivity(intent);
        finish();
    }
}
