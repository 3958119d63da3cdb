/*
 * Checks a typed balance against a strategy's limits and, if it passes, submits it through
 * AdvisorDataRepo. The checks run in order: empty text, numeric parse, minimum, maximum, then
 * network. The first failure is reported through showSaveFailure and ends the method, so
 * showSubmitting appears only for a request that is actually sent. The server's reply is then
 * routed to one of the view's outcome methods.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.contract.AssetConfigContract;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class BalanceSubmitPresenter implements AssetConfigContract.StrategySaver {

    private AssetConfigContract.AssetConfigView view;

    public BalanceSubmitPresenter(AssetConfigContract.AssetConfigView view) {
        this.view = view;
    }

    @Override
    public void save(Context context, StrategyInfo strategy, String balance) {
        if (TextUtils.isEmpty(balance)) {
            view.showSaveFailure(context.getString(R.string.zntg_please_enter_balance));
            return;
        }
        // Text that is non-empty but not numeric is rejected with the same prompt as empty text.
        double val;
        try {
            val = Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            view.showSaveFailure(context.getString(R.string.zntg_please_enter_balance));
            return;
        }
        // Both bounds are inclusive: with a minimum of 1000 and a maximum of 50000, 999 and 50001
        // are rejected while 1000 and 50000 pass. Double.compare orders NaN above every value, so
        // the input "NaN" fails the maximum check, as does "Infinity".
        if (Double.compare(val, strategy.getMinBalance()) <= -1) {
            view.showSaveFailure(context.getString(R.string.zntg_balance_at_least_format_args,
                    RoboAdvisorUtils.formatAmountNoDecimals(strategy.getMinBalance())));
            return;
        }
        if (Double.compare(val, strategy.getMaxBalance()) >= 1) {
            view.showSaveFailure(context.getString(R.string.zntg_balance_at_most_format_args,
                    RoboAdvisorUtils.formatAmountNoDecimals(strategy.getMaxBalance())));
            return;
        }
        // do save
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showSaveFailure(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        view.showSubmitting();
        AdvisorDataRepo.getInstance().addAssetStrategy(context, strategy.getId(), val,
                new ApiResultCallback<StrategyInfo>() {
                    @Override
                    public void onSuccess(StrategyInfo data) {
                        view.showSaveSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Error messages come as "<code>-<message>"
                        if (msg.contains("-")) {
                            // Only the first two pieces are used, so "2000-bad-input" shows just
                            // "bad". A message that ends in the dash, such as "500-", splits into
                            // one piece and is shown whole below.
                            String[] tmp = msg.split("-");
                            if (tmp.length >= 2) {
                                // Code 1001 shows the limit-exceeded state without the text, 1003
                                // goes to showError, and any other code shows the text after the
                                // dash as a save failure.
                                if ("1001".equals(tmp[0])) {
                                    view.showLimitExceeded();
                                } else if ("1003".equals(tmp[0])) {
                                    view.showError(tmp[1]);
                                } else {
                                    view.showSaveFailure(tmp[1]);
                                }
                                return;
                            }
                        }
                        view.showSaveFailure(msg);
                    }
                });
    }
}
