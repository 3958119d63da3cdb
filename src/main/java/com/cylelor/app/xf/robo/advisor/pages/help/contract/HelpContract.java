/*
 * Links the help screen to its presenter. The presenter loads the settings and saves one setting's
 * open value. The view receives the list, the loading, saving and error states, and each save
 * result with the id and value passed to saveSetting.
 */
package com.cylelor.app.xf.robo.advisor.pages.help.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.pages.help.adapter.HelpItem;

import java.util.List;

public interface HelpContract {

    interface View {
        void showSettings(List<HelpItem> result);

        void showLoading();

        void showSaving();

        void showError(String msg);

        /**
         * value is the requested new open state, returned unchanged.
         */
        void onSaveSuccess(String settingId, int value);

        void onSaveError(String settingId, int value, String msg);
    }

    interface Presenter {
        void loadSettings(Context context);

        void saveSetting(Context context, String id, int open);
    }

}
