/*
 * List row for a ContractInfo. createView inflates the layout and caches its text views, so it
 * must run before bindData. bindData shows name, code and dates, and derives earnings and a
 * break-even percentage from the money, interest rate and day counts.
 */
package com.cylelor.trade.state.bond.item;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondDateUtil;
import com.cylelor.trade.state.bond.BondMath;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.contract.ContractInfo;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

public class ExpireItemView extends BaseItemView<ContractInfo> {
    private TextView moneyText, nameText;
    private AutoScaleTextView earningsText;
    private TextView interestRateText;
    private TextView breakEvenText;
    private TextView startDateText ;
    private AutoScaleTextView endDateText;
    private TextView nameCodeText;

    public ExpireItemView(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(activity.getApplicationContext(), R.layout.gznhg_expire_item, null);
        moneyText = (TextView) contentView.findViewById(R.id.tv_money);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        earningsText = (AutoScaleTextView) contentView.findViewById(R.id.tv_earnings);
        interestRateText = (TextView) contentView.findViewById(R.id.tv_interest_rate);
        breakEvenText = (TextView) contentView.findViewById(R.id.tv_break_even);
        startDateText = (TextView) contentView.findViewById(R.id.tv_startDate);
        endDateText = (AutoScaleTextView) contentView.findViewById(R.id.tv_enddate);
        nameCodeText = (TextView) contentView.findViewById(R.id.tv_name_code);
        return contentView;
    }
    //盈亏平衡点
    @Override
    public void bindData(ContractInfo it) {
        nameText.setText(it.getName());
        nameCodeText.setText("("+it.getCode()+")");
        startDateText.setText(it.getStartDate());
        // The quantity is used as the day count; when it is null only name, code and start date
        // are set and the other fields keep whatever text they had.
        String raceDays=it.getQuantity();
        if(raceDays!=null){
            // Parsing throws NumberFormatException when money or balance is not numeric.
            double guessPrice = Double.parseDouble(it.getMoney());
            double breakEvenBalance = Double.parseDouble(it.getBalance());
            // The principal's day count comes from the name's leading text before "天"; a name
            // without "天" makes indexOf return -1 and substring throw.
            double bodyMonery = BondUtil.calcPrincipal(guessPrice, Integer.parseInt(it.getName().substring(0, it.getName().indexOf("天"))));
            double amountMoney = BondUtil.calcAmount(guessPrice, Double.parseDouble(it.getInterestRate().trim()), Integer.valueOf(raceDays).intValue());
            Log.e("bindData: ", amountMoney + "");
            // Earnings are amount minus principal, rounded to two decimals before any further use.
            double accessMoney = Double.valueOf(BondDateUtil.round(String.valueOf(BondMath.sub(amountMoney,bodyMonery)),2));
            // Example: money 1000 and earnings 0.5 give 0.0005, which times 100 below shows as
            // 0.05%.
            double fullAmountMoney = BondMath.div(accessMoney, guessPrice);
            moneyText.setText(BondUtil.formatDecimal(guessPrice + "", "#.##"));
            // Non-negative earnings get an explicit "+"; negative values already carry their minus
            // sign.
            if (accessMoney >= 0) {
                earningsText.setText("+" + BondUtil.formatMoney(accessMoney + "", "0.00") + "元");
            } else {
                earningsText.setText(BondUtil.formatMoney(accessMoney+"", "0.00") + "元");
            }
            interestRateText.setText(it.getInterestRate()+"%");
            double breakEven = BondMath.mul(fullAmountMoney,100);
            breakEvenText.setText(BondDateUtil.round(breakEven + "", 2) + "%");
            // A missing end date shows "--" instead of a formatted date.
            endDateText.setText(it.getEndDate()!=null? BondUtil.formatDate(it.getEndDate(), "yyyy.MM.dd"):"--");
        }
    }
}
