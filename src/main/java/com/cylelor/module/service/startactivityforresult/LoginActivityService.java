/*
 * Follows the same steps as the phone-number sign-in service but uses LoginRouter's login intent:
 * it checks the activity param, starts the intent for a result under the request code, and answers
 * "true" once the page is started.
 */
package com.cylelor.module.service.startactivityforresult;

import android.app.Activity;
import android.os.Bundle;

import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Opens the login page for a result. Params: activity, needTradeAccount (default false),
 * requestCode (default 1058), extras (Bundle, optional).
 */
public class LoginActivityService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        Object activity = call.getParam("activity");
        if (!(activity instanceof Activity)) {
            call.onError("no activity");
            return;
        }
        // Boolean.parseBoolean gives false for a missing param and for any text other than "true"
        // (case ignored), which is where the default false comes from.
        boolean needTradeAccount = Boolean.parseBoolean(call.getStringParam("needTradeAccount"));
        // An extras value that is not a Bundle is passed on as null instead of failing the call.
        Object extras = call.getParam("extras");
        ((Activity) activity).startActivityForResult(LoginRouter.buildLoginIntent((Activity) activity, needTradeAccount,
                extras instanceof Bundle ? (Bundle) extras : null), call.getIntParam("requestCode", 1058));
        call.onResult("true");
    }
}
