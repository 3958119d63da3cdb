/*
 * Builds the registration intent with LoginRouter from the caller's activity and starts it for a
 * result, so the outcome comes back to that activity under the given request code. The call
 * answers "true" as soon as the page is started, not when it finishes.
 */
package com.cylelor.module.service.startactivityforresult;

import android.app.Activity;
import android.os.Bundle;

import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Opens the phone number sign-in (registration) page for a result. Params: activity,
 * needTradeAccount (default false), requestCode (default 1057), extras (Bundle, optional).
 */
public class FzzqPhoneNumLoginActivityService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        Object activity = call.getParam("activity");
        // A missing param or one that is not an Activity fails the call before anything starts,
        // because startActivityForResult needs an Activity.
        if (!(activity instanceof Activity)) {
            call.onError("no activity");
            return;
        }
        boolean needTradeAccount = Boolean.parseBoolean(call.getStringParam("needTradeAccount"));
        Object extras = call.getParam("extras");
        ((Activity) activity).startActivityForResult(LoginRouter.buildRegisterIntent((Activity) activity, needTradeAccount,
                extras instanceof Bundle ? (Bundle) extras : null), call.getIntParam("requestCode", 1057));
        call.onResult("true");
    }
}
