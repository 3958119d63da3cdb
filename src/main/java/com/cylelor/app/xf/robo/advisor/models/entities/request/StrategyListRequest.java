/*
 * Request for the strategy list, sent to "robo/strategy/list", filtered by the phone number saved
 * in the app's store.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

public class StrategyListRequest extends BaseRequest {

    public StrategyListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpoint() {
        return "strategy/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The store is read on every getParams call, so the number reflects the latest saved
        // value.
        String mobile = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
        // If no number is stored, the map stays empty and the request carries only the token.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobileNo", mobile);
        }
        return params;
    }
}
