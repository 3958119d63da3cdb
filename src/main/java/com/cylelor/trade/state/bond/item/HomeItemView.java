/*
 * Home list row for a BondItem: shows term, name, yield label, day count and an estimated earning
 * for the minimum lot. A null or "0.000%" yield label counts as no quote, which shows "--", uses
 * the dark color and skips the earnings calculation.
 */
package com.cylelor.trade.state.bond.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.trade.state.bond.BondMath;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

/**
 * 国债逆回购首页交易列表
 */
public class HomeItemView extends BaseItemView<BondItem> {
    private TextView timeText;
    private AutoScaleTextView codeText;
    private TextView yieldText;
    private TextView daysText;
    private AutoScaleTextView earningsText;

    public HomeItemView(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(activity, R.layout.home_pager_item, null);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        codeText = (AutoScaleTextView) contentView.findViewById(R.id.tv_code);
        yieldText = (TextView) contentView.findViewById(R.id.tv_yield);
        daysText = (TextView) contentView.findViewById(R.id.tv_days);
        earningsText = (AutoScaleTextView) contentView.findViewById(R.id.tv_earnings);
        return contentView;
    }

    @Override
    public void bindData(BondItem bondItem) {
        Typeface t = FontManager.getInstance(activity).getTypeface();
        String str = bondItem.getTermLabel();
        timeText.setText(bondItem.getTerm());
        timeText.setTypeface(t);
        codeText.setText(bondItem.getName());
        codeText.setTypeface(t);
        // Null and "0.000%" show as "--"; an empty label is shown as it is.
        yieldText.setText(str==null? "--":str.equals("0.000%")?"--":str);
        yieldText.setTypeface(t);

        //处理行情数据为0时的颜色
        if(TextUtils.isEmpty(str)||TextUtils.equals(str,"0.000%")){
            yieldText.setTextColor(Color.parseColor("#000f1a"));
        }else{
            yieldText.setTextColor(Color.parseColor("#f21612"));
        }


        // getRate holds the day count here, so "7" is shown as "7天".
        daysText.setText(bondItem.getRate()==null? "--":bondItem.getRate()+"天");
        daysText.setTypeface(t);
        String rateType = bondItem.getYieldRate();
        // Earnings are computed only when the yield column shows a real value. The null and percent
        // checks also guard the substring below.
        if (yieldText.getText().toString().trim().equals("--")||str==null||str.indexOf("%")<0) {
            earningsText.setText("--");
        } else {
            // The yield is the label up to the percent sign, for example "2.500%" gives "2.500".
            String yieldRate=str.substring(0, str.indexOf("%"));
            Double earnings;
            // Rate type "0" uses a 1000-yuan lot and any other value uses 100000. Example: 2.500 ×
            // 1000 / 36500 × 7 days = 0.47945…, rounded to 0.479.
            if(TextUtils.equals("0", rateType)) {//1000元起点
                double x1 = BondMath.mul(Double.valueOf(yieldRate), Double.valueOf(1000));
                double x2 = BondMath.div(x1, Double.valueOf(36500));//除以36500(365天×100%)
                earnings = BondMath.round(BondMath.mul(x2, Double.valueOf(BondUtil.parseDays(bondItem.getRate()))), 3);
            }else{//100000元起点
                double x1 = BondMath.mul(Double.valueOf(yieldRate), Double.valueOf(100000));
                double x2 = BondMath.div(x1, Double.valueOf(36500));//除以36500(365天×100%)
                earnings = BondMath.round(BondMath.mul(x2, Double.valueOf(BondUtil.parseDays(bondItem.getRate()))), 3);
            }
            // The typeface is set only in this branch; the "--" case keeps the view's current
            // typeface.
            earningsText.setText(BondUtil.formatDecimal(earnings + "", "0.000"));
            earningsText.setTypeface(t);
        }
    }
}
