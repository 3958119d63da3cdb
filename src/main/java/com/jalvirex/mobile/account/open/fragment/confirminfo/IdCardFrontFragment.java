/*
 * Fills the ImageStepFragment hooks for the portrait side of the ID card: step 3, the info's
 * idFront field, upload type "idfront" and "idCardBack" as the next step. It is the only step here
 * built with arguments, and ImageStepFragment also reads those arguments for the step to return to
 * after a retake.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.kh.config.KhPreferences;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;

/**
 * Takes the ID card's portrait side. A retake asked by another step ("previousStep") starts from the
 * picture given as "imagePathIdFront".
 */
public class IdCardFrontFragment extends ImageStepFragment {

    /**
     * The bundle becomes the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static IdCardFrontFragment newInstance(Bundle data) {
        IdCardFrontFragment fragment = new IdCardFrontFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the activity is attached and getInfo can reach it. A
        // non-empty path replaces any portrait-side path already held, while an absent or empty
        // one leaves it unchanged.
        String path = getArguments() == null ? null : getArguments().getString("imagePathIdFront");
        if (!TextUtils.isEmpty(path)) {
            getInfo().setIdFront(path);
        }
    }

    @Override
    protected String getPageTitle() {
        return "身份证正面";
    }

    @Override
    protected String getHint() {
        return "请拍摄身份证人像面，保证四角完整、文字清晰、无反光。";
    }

    @Override
    protected String getPicType() {
        return "idfront";
    }

    @Override
    protected int getStep() {
        return 3;
    }

    @Override
    protected boolean canSelectPhoto(KhPreferences preferences) {
        return preferences.isCanIDCartSelectPhoto();
    }

    @Override
    protected String getImagePath(OpenAccountInfo info) {
        return info.getIdFront();
    }

    @Override
    protected void setImagePath(OpenAccountInfo info, String path) {
        info.setIdFront(path);
    }

    @Override
    protected String getNextStep() {
        return "idCardBack";
    }
}
