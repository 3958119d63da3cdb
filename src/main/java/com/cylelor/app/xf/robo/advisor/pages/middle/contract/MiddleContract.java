/*
 * Pairs a view that shows loaded contract info, an error text or a refresh with a presenter that
 * loads that info by phone number.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;

public interface MiddleContract {
    interface View2 {

        void refresh();

        void onContractLoaded(SdxContractInfo info);

        void showError(String error);
    }

    interface Presenter {
        void loadContract(Context context, String mobilePhone);
    }
}
