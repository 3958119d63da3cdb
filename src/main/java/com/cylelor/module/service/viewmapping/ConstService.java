/*
 * Collects the version name, channel, device id and the listed manifest meta-data addresses into a
 * new map on every call. It then answers either the whole map or, when the key param is set, that
 * one value as text. A key whose value is absent or null fails the call with the key's name.
 */
package com.cylelor.module.service.viewmapping;

import android.content.Context;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the app's constants for pages: version, channel, device id and the server addresses
 * of the manifest. With the param key, only that value.
 */
public class ConstService extends BaseService {
    /**
     * Meta-data names read from the manifest; each one becomes a key of the answered map under the
     * same name.
     */
    private static final String[] ADDRESS_KEYS = {"SERVER_ADDRESS", "O2O_SERVER_ADDRESS", "KH_ADDRESS",
            "BUSINESS_HANDLE_SERVER_ADDRESS", "WEIXIN_ADDRESS"};

    @Override
    protected void handle(ServiceCallback call) {
        Context context = WinnerApplication.getInstance();
        Map<String, Object> constants = new HashMap<>();
        constants.put("versionName", AppInfoUtils.getVersionName(context));
        constants.put("channel", AppInfoUtils.getAppChannel(context));
        constants.put("deviceId", AppInfoUtils.getDeviceId(context));
        for (String key : ADDRESS_KEYS) {
            constants.put(key, AppInfoUtils.getMetaData(context, key));
        }
        String key = call.getStringParam("key");
        // Testing get() instead of containsKey makes a listed address with no meta-data fail just
        // like an unknown key.
        if (key == null) {
            call.onResult(constants);
        } else if (constants.get(key) != null) {
            call.onResult(String.valueOf(constants.get(key)));
        } else {
            call.onError("no constant " + key);
        }
    }
}
