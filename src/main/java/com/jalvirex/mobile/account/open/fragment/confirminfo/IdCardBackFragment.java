/*
 * Fills the ImageStepFragment hooks for the emblem side of the ID card. It shows as step 3, stores
 * its file in the info's idBack field, uploads as "idback", follows the ID-card gallery preference
 * and moves on to the "photo" step.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import com.cylelor.app.kh.config.KhPreferences;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;

/**
 * Takes the ID card's emblem side.
 */
public class IdCardBackFragment extends ImageStepFragment {

    @Override
    protected String getPageTitle() {
        return "身份证反面";
    }

    @Override
    protected String getHint() {
        return "请拍摄身份证国徽面，保证四角完整、有效期清晰。";
    }

    @Override
    protected String getPicType() {
        return "idback";
    }

    @Override
    protected int getStep() {
        // Uses the same step number as the portrait side, so both card pages count as one step.
        return 3;
    }

    @Override
    protected boolean canSelectPhoto(KhPreferences preferences) {
        return preferences.isCanIDCartSelectPhoto();
    }

    @Override
    protected String getImagePath(OpenAccountInfo info) {
        return info.getIdBack();
    }

    @Override
    protected void setImagePath(OpenAccountInfo info, String path) {
        info.setIdBack(path);
    }

    @Override
    protected String getNextStep() {
        return "photo";
    }
}
