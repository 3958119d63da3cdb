/*
 * Builds the welcome page in code with BaseFragment helpers: a hint holding the short company
 * name, three preparation lines, and buttons that post StepEvents on the event bus. The start
 * button always posts the phone step. The upgrade button is added only when the stored preferences
 * allow it, and it posts the financialLogin step.
 */
package com.jalvirex.mobile.account.open.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.analytics.Analytics;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

/**
 * First page: what opening an account needs, then the phone step; holders of a financial account
 * may upgrade it instead where the preferences allow.
 */
public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to an empty name, so the hint still reads sensibly when the cache lacks one.
        String company = DataCache.getInstance().getOrDefault("company_name_short", "");
        LinearLayout page = createPage("欢迎在线开立" + company + "账户，开户前请准备：");
        addText(page, "1. 本人二代身份证原件；");
        addText(page, "2. 本人名下的银行卡；");
        addText(page, "3. 本人实名登记的手机号码。");
        addButton(page, "立即开户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("160003");
                de.greenrobot.event.EventBus.getDefault().post(new StepEvent("phone"));
            }
        });
        if (KhPreferencesStore.loadPreferences(getContext()).isUpgradeMyFinancialAccount()) {
            addButton(page, "理财账户升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    de.greenrobot.event.EventBus.getDefault().post(new StepEvent("financialLogin"));
                }
            });
        }
        // createPage puts the layout inside a ScrollView, so the parent is the scrolling root that
        // has to be returned.
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(AppResources.StringIds.openaccount_welcome);
        // Title and step number are set on every resume, so they are restored when the user comes
        // back to this page.
        setStepIndex(0);
    }
}
