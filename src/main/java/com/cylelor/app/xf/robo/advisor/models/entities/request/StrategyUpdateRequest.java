/*
 * Saves the user's strategy selection to strategy/update as a comma-separated list of ids, plus
 * the telephone stored in the application's traffic store.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.List;

public class StrategyUpdateRequest extends BaseRequest {

    private List<StrategyInfo> strategyInfos;

    public StrategyUpdateRequest(Context context, List<StrategyInfo> strategyInfos) {
        super(context);
        this.strategyInfos = strategyInfos;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/update";
    }


    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String telephone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");

        if (!TextUtils.isEmpty(telephone)) {
            params.put("mobileNo", telephone);
        }

        // A null or empty list still sends strategyIds, as an empty string, whereas most requests
        // here drop a key whose value is empty.
        if (strategyInfos != null && !strategyInfos.isEmpty()) {

            StringBuilder strategyIds = new StringBuilder();

            int size = strategyInfos.size();
            // Commas go only between ids, so ids A, B and C give "A,B,C". A null id is appended as
            // the text "null", because StringBuilder.append writes null that way.
            for (int i = 0; i < size; i++) {
                String strategyId = strategyInfos.get(i).getId();
                strategyIds.append(strategyId);
                if (i != size - 1) {
                    strategyIds.append(",");
                }
            }

            params.put("strategyIds", strategyIds.toString());
        }else {
            params.put("strategyIds", "");
        }

        return params;
    }
}
