/*
 * Prepares and drives the account-opening screen that the base OpenAccountActivity shows. onCreate
 * saves fixed preferences, copies values from the network base and kh configs and the app channel
 * into DataCache defaults, and registers this activity under five DataCache keys as its navigation
 * callbacks, all before super.onCreate is called. The callbacks control the right navigation
 * button by page title: update opens a WebViewActivity built from the configured server address,
 * o2oPath and a parameter, while enable and tint show or hide the button. On the welcome page,
 * tint also shows a tip popup until it has been dismissed once.
 */
package com.cylelor.app.xf.kaihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.channel.reader.helper.ChannelReader;
import com.cylelor.app.kh.callback.ActivityEnterListener;
import com.cylelor.app.kh.callback.ActivityExitListener;
import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.kh.callback.ImageButtonEnabler;
import com.cylelor.app.kh.callback.ImageButtonTinter;
import com.cylelor.app.kh.callback.ImageButtonUpdater;
import com.cylelor.app.kh.config.KhPreferences;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.app.kh.widget.TipPopupWindow;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.google.gson.JsonObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.jalvirex.mobile.account.open.OpenAccountActivity;

public class XFKaihuActivity extends OpenAccountActivity implements ActivityEnterListener, ActivityExitListener,
        ImageButtonUpdater, ImageButtonEnabler, ImageButtonTinter {
    private boolean installationCertificate;//配置是否安装证书
    /**
     * When false, tint hides the right button on every page and no tip popup is shown.
     */
    private boolean bingSwitch;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// A new KhPreferences holding these fixed values is saved on every creation.
    	KhPreferences preferences = new KhPreferences();
	preferences.setWelcomeBack(true);
        preferences.setUpgradeMyFinancialAccount(false);
        preferences.setShowBroker(true);
        preferences.setRequestBroker(true);
        preferences.setIdCardPrompt(false);
        preferences.setCanIDCartSelectPhoto(false);
        preferences.setCanFaceSelectPhoto(false);
	KhPreferencesStore.savePreferences(this, preferences);

        // config base information
        JsonObject baseConfig = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig();
        // Gson's getAsJsonPrimitive returns null for an absent member, so the chained getter then
        // throws and onCreate fails; every config key read here must be present.
        String companyShortName = baseConfig.getAsJsonPrimitive("companyShortName").getAsString();
        DataCache cache = DataCache.getInstance();
        cache.putDefault("company_name_short", companyShortName);

        // config khConfig information
        JsonObject khConfig = WinnerApplication.getInstance().getNetworkConfig().getKhConfig();
        DataCache.getInstance().putDefault("customer_service_telephone", khConfig.getAsJsonPrimitive("customerServiceTelephone").getAsString());
        DataCache.getInstance().putDefault("switch_sms_up_link", khConfig.getAsJsonPrimitive("smsUpLink").getAsBoolean());
        DataCache.getInstance().putDefault("sms_no", khConfig.getAsJsonPrimitive("smsNo").getAsString());
        DataCache.getInstance().putDefault("sms_content", khConfig.getAsJsonPrimitive("smsContent").getAsString());
        // The flag is kept in a field for enable and also published through DataCache.
        installationCertificate = khConfig.getAsJsonPrimitive("installation_certificate").getAsBoolean();
        bingSwitch = khConfig.getAsJsonPrimitive("bingSwitch").getAsBoolean();
        DataCache.getInstance().putDefault("installation_certificate", installationCertificate);

        // channel
        String channel = ChannelReader.get(getApplicationContext(), "flavorsTest");
        DataCache.getInstance().putDefault("channel", channel);

        // One object serves all five keys because this class implements every listener and button
        // interface involved.
        DataCache.getInstance().put("SET_NAVIGATION_IB_BACK", this);
        DataCache.getInstance().put("SET_NAVIGATION_IB_RIGHT", this);
        DataCache.getInstance().put("CLICK_NAVIGATION_IB_RIGHT", this);
        DataCache.getInstance().put("CLICK_COMPLETE_OF_COMPLETE_PAGE", this);
        DataCache.getInstance().put("CLICK_BACK_OF_COMPLETE_PAGE", this);

        // The base activity is created only after the cache and preferences are filled.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dispatch(Activity activity) {

    }

    @Override
    public void handle(Activity activity) {

    }

    @Override
    public void update(ImageButton ibRight, String parameter) {
        // Any query on o2oPath is cut off, so the parameter becomes the whole query: "path?a=1"
        // becomes the address plus "path?" plus the parameter.
        String o2oPath = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().getAsJsonPrimitive("o2oPath").getAsString();
        int index = o2oPath.indexOf('?');
        if (index != -1) {
            o2oPath = o2oPath.substring(0, index);
        }
        Intent intent = new Intent(ibRight.getContext(), WebViewActivity.class);
        // setFlags replaces any existing flags; SINGLE_TOP reuses a WebViewActivity already at the
        // top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String address = AppInfoUtils.getConfigValue(ibRight.getContext(), "O2O_SERVER_ADDRESS");
        intent.putExtra("url", address + o2oPath + "?" + parameter);
        startActivity(intent);
    }

    @Override
    public void enable(ImageButton ibRight, String content) {
        // On the sign-agreement page the button is hidden exactly when installationCertificate is
        // true. On other pages only a GONE button is made visible, and an INVISIBLE one stays as
        // it is.
        if (getString(R.string.openaccount_signagreement).equals(content)) {
            //配置项配置了是否安装证书控制按钮显示隐藏
            ibRight.setVisibility(installationCertificate ? View.GONE : View.VISIBLE);
        } else if (View.GONE == ibRight.getVisibility()) {
            ibRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void tint(final ImageButton ibRight, String content) {
        if (!bingSwitch){
            ibRight.setVisibility(View.GONE);
            return;
        }

        final Context context = ibRight.getContext();
        if (context.getString(R.string.openaccount_welcome)
                .equals(content)) {
            ibRight.setImageResource(R.drawable.kh_biying);
            ibRight.setVisibility(View.VISIBLE);

            // The tip check runs 250 ms after the button is made visible, posted through the
            // button's own message queue.
            ibRight.postDelayed(new Runnable() {

                @Override
                public void run() {
                    final Context applicationContext = ibRight.getContext().getApplicationContext();
                    // "first" defaults to true and is cleared only when the popup is dismissed, so
                    // the tip reappears on each welcome visit until then.
                    boolean first = KhPreferencesStore.getPreferences(applicationContext)
                            .getBoolean("first", true);
                    if (first) {
                        TipPopupWindow window = new TipPopupWindow(applicationContext);
                        window.setContent(applicationContext, R.layout.custom_float_remark_below,
                                applicationContext.getString(R.string.have_problem_click_here),
                                LayoutParams.WRAP_CONTENT, 15, Typeface.DEFAULT_BOLD);
                        window.showAtRight(ibRight, 0, ibRight.getPaddingRight());

                        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                KhPreferencesStore.getPreferences(applicationContext).edit()
                                        .putBoolean("first", false)
                                        .apply();
                            }
                        });
                    }
                }
            }, 250);
        } else if (context.getString(R.string.openaccount_contract)
                .equals(content)
                || context.getString(R.string.risk_evaluation_receipt)
                .equals(content)) {
            // The contract and risk-evaluation receipt pages hide the button, and every other page
            // shows it.
            ibRight.setVisibility(View.GONE);
        } else {
            ibRight.setVisibility(View.VISIBLE);
        }
    }
}
