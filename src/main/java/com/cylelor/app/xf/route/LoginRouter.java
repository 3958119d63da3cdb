/*
 * Gates screens behind phone registration and trade login, using the runtime config, the trade
 * manager's current account and the saved financial account. The gate methods return true when the
 * user may go on. Otherwise they start the register screen (request code 1057, or 1059 in
 * checkRegistered) or the login screen (1058) for a result and return false. handleRegisterResult
 * chains a successful registration into the login screen, carrying the wait_http_response flag and
 * the extras over, so the caller's onActivityResult must forward to it and will then receive 1058
 * for the login result.
 */
package com.cylelor.app.xf.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;

public class LoginRouter {

    /**
     * Only static methods, so no instances are created.
     */
    private LoginRouter() {
    }

    /**
     * Uses request code 1059 instead of 1057, so handleRegisterResult never chains this
     * registration into login.
     */
    public static boolean checkRegistered(Activity activity, boolean needTradeAccount) {
        //检测用户是否注册过手机
        boolean isRegisteredOnDevice = isRegisteredOnDevice(activity);
        if (!isRegisteredOnDevice) {
            Intent intent = buildRegisterIntent(activity, needTradeAccount, null);
            activity.startActivityForResult(intent, 1059);
            return false;
        }
        return true;
    }

    public static Intent buildRegisterIntent(Context context, boolean needTradeAccount, Bundle extras) {
        Intent intent = new Intent();
        // SINGLE_TOP reuses the register screen when it is already on top instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // needTradeAccount travels as wait_http_response so that handleRegisterResult can pass it
        // on to the login screen.
        intent.putExtra("wait_http_response", needTradeAccount);
        // Empty bundles are skipped; the extras are merged after wait_http_response, so a key of
        // that name in them overrides the flag.
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
        intent.setClass(context, RegisterMobileActivity.class);
        return intent;
    }

    public static boolean checkLoginForFragment(Fragment fragment, boolean needTradeAccount) {
        // Registration is requested when isNotRegistered returns false, that is, when the runtime
        // config reports a guest.
        if (!isNotRegistered()) {
            Intent intent = buildRegisterIntent(fragment.getActivity(), needTradeAccount, null);
            fragment.startActivityForResult(intent, 1057);
            return false;
        }
        //当前设备已注册手机，接下来判断是否登录
        if (needTradeAccount) {
            //等待网络加载时，交易账户必须是理财账户
            if (isFinancialAccountOpen()) {
                // With needTradeAccount true, a plain trade login is not enough; the current
                // account must also pass isFinancialAccountOpen.
                return true;
            }
        } else {
            //否则不必等待网络，只判断是否打开交易账户（无需校验理财账户正确性）
            if (hasTradeAccount()) {
                return true;
            }
        }
        //当前未登录，引导登录页面
        Intent intent = buildLoginIntent(fragment.getActivity(), needTradeAccount, null);
        // Started from the fragment, so the 1058 result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1058);
        return false;
    }

    /**
     * Login counts only when the current account has a client id and exactly the requested trade
     * type; otherwise the login screen receives tradeType in its extras. The register path always
     * passes needTradeAccount false.
     */
    public static boolean checkLoginWithType(Activity activity, int tradeType, Bundle bundle) {
        //检测用户是否注册过手机
        boolean isRegisteredOnDevice = isRegisteredOnDevice(activity);
        if (!isRegisteredOnDevice) {
            //当前设备未注册手机，引导注册页面
            Intent intent = buildRegisterIntent(activity, false, bundle);
            activity.startActivityForResult(intent, 1057);
            return false;
        }
        //当前设备已注册手机，接下来判断是否登录
        boolean isSameAccountType = isSameAccountType(tradeType);
        if (!isSameAccountType) {
            //当前未登录，引导登录页面
            if (bundle == null) {
                bundle = new Bundle();
            }
            // When the caller supplies a bundle, that same object gains tradeType; a null bundle
            // is replaced by a fresh one.
            bundle.putInt("tradeType", tradeType);
            Intent intent = buildLoginIntent(activity, false, bundle);
            activity.startActivityForResult(intent, 1058);
            return false;
        }
        return true;
    }

    /**
     * checkAccount decides what counts as logged in: a financial account when needTradeAccount is
     * true, and any current account when it is false.
     */
    public static boolean checkLogin(Activity activity, boolean needTradeAccount, Bundle bundle) {
        //检测用户是否注册过手机
        boolean isRegisteredOnDevice = isRegisteredOnDevice(activity);
        if (!isRegisteredOnDevice) {
            //当前设备未注册手机，引导注册页面
            Intent intent = buildRegisterIntent(activity, needTradeAccount, bundle);
            activity.startActivityForResult(intent, 1057);
            return false;
        }
        //当前设备已注册手机，接下来判断是否登录
        boolean isLogin = checkAccount(needTradeAccount);
        if (!isLogin) {
            //当前未登录，引导登录页面
            Intent intent = buildLoginIntent(activity, needTradeAccount, bundle);
            activity.startActivityForResult(intent, 1058);
            return false;
        }
        return true;
    }

    public static Intent buildLoginIntent(Context context, boolean needTradeAccount, Bundle extras) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wait_http_response", needTradeAccount);
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
        intent.setClass(context, TradeLoginActivity.class);
        return intent;
    }

    /**
     * 检查注册与登录状态，未满足时引导到注册或登录页面。
     *
     * @param activity The calling activity.
     * @return True if already login, false if hasn't done yet.
     */
    public static boolean ensureLogin(Activity activity, boolean needTradeAccount) {
        return checkLogin(activity, needTradeAccount, null);
    }

    /**
     * Check whether the user has registered on this device.
     *
     * @return True if user provider his mobile phone on this device, false otherwise.
     */
    public static boolean isRegisteredOnDevice(Context context) {
        // All three must hold: the is_registed flag, a non-empty user_telephone, and that value
        // differing from the device id given by AppInfoUtils. && stops before equals when deviceId
        // is empty, so a null value is never dereferenced.
        boolean isRegisted = WinnerApplication.getInstance().getRuntimeConfig().getBoolean("is_registed");
        String deviceId = WinnerApplication.getInstance().getRuntimeConfig().getString("user_telephone");
        boolean isRegisteredOnDevice = !TextUtils.isEmpty(deviceId);
        return isRegisted && isRegisteredOnDevice && !deviceId.equals(AppInfoUtils.getDeviceId(context));
    }

    public static boolean isNotRegistered() {
        // True for any runtime config that does not report a guest.
        return !WinnerApplication.getInstance().getRuntimeConfig().isGuest();
    }

    public static boolean isSameAccountType(int tradeType) {
        AccountInfo accountInfo = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        // A current account with a non-empty client id must also carry an account item, since its
        // trade type is read without a null check; the trade types must then be equal.
        return accountInfo != null && !TextUtils.isEmpty(accountInfo.getClientId()) && tradeType == accountInfo.getAccountItem().getTradeType();
    }

    /**
     * Shared by checkLogin; it starts no screen and only reports.
     */
    public static boolean checkAccount(boolean needTradeAccount) {
        if (needTradeAccount) {
            return isFinancialAccountOpen();
        } else {
            return hasTradeAccount();
        }
    }

    public static boolean hasTradeAccount() {
        //判断登录与否
        AccountInfo accountInfo = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        // Any current account counts, whatever its trade type or client id.
        return accountInfo != null;
    }

    /**
     * Check whether the financial account has been opened.
     *
     * @return True if login and the financial account is normal.
     */
    public static boolean isFinancialAccountOpen() {
        AccountInfo accountInfo = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        // Example: a current account with client id "A1" and trade type 1, plus a saved financial
        // account "A1", passes; the same account with trade type 2, or a saved account "B2",
        // fails.
        FinancialAccount financialAccount = FinancialAccountManager.getInstance().getFinancialAccount();
        //登陆，且登陆账号与保存为理财账户的相同，即为理财用户
        return accountInfo != null && financialAccount != null && !TextUtils.isEmpty(accountInfo.getClientId())
                && accountInfo.getClientId().equals(financialAccount.getClientId()) && 1 == accountInfo.getAccountItem().getTradeType();
    }

    /**
     * Fragment variant: login starts from the fragment, so the fragment receives the 1058 result.
     */
    public static void handleRegisterResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (1057 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                boolean needTradeAccount = false;
                Bundle bundle = null;
                if (data != null) {
                    // Flag and extras are read from the result data; with null data, login starts
                    // with needTradeAccount false and no extras.
                    needTradeAccount = data.getBooleanExtra("wait_http_response", false);
                    bundle = data.getExtras();
                }
                Intent intent = LoginRouter.buildLoginIntent(fragment.getActivity(), needTradeAccount, bundle);
                fragment.startActivityForResult(intent, 1058);
            }
        }
    }

    /**
     * Activity variant of the same chaining; the login result returns to this activity.
     */
    public static void handleRegisterResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (1057 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                boolean needTradeAccount = false;
                Bundle bundle = null;
                if (data != null) {
                    needTradeAccount = data.getBooleanExtra("wait_http_response", false);
                    bundle = data.getExtras();
                }
                Intent intent = LoginRouter.buildLoginIntent(activity, needTradeAccount, bundle);
                activity.startActivityForResult(intent, 1058);
            }
        }
    }

    public static void startPage(Activity activity, Class<? extends Activity> clazz) {
        // Starts the page with no extras.
        startPageWithExtras(activity, clazz, null);
    }

    public static void startPageWithExtras(Activity activity, Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        // SINGLE_TOP delivers the intent to onNewIntent of an instance already on top instead of
        // creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
