/*
 * Pairs a view told when signing starts, succeeds or fails with a presenter that signs one
 * contract for a phone number.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;

public interface SdxContract {
    interface SignView {

        void onSigning();

        void onSignSuccess();

        void onSignError(String error);
    }

    interface SignPresenter {
        void signContract(Context context, String phone, ContractInfo contractInfo);
    }
}
