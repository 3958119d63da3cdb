/*
 * Fills the ImageStepFragment hooks for the applicant's portrait: step 4, the info's photo field,
 * upload type "photo", the face gallery preference, and "updateUserInfo" as the next step.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import com.cylelor.app.kh.config.KhPreferences;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;

/**
 * Takes the applicant's own portrait.
 */
public class PhotoFragment extends ImageStepFragment {

    @Override
    protected String getPageTitle() {
        return "头像拍摄";
    }

    @Override
    protected String getHint() {
        return "请正对手机摄像头，保持光线充足，拍摄本人免冠正面照片。";
    }

    @Override
    protected String getPicType() {
        return "photo";
    }

    @Override
    protected int getStep() {
        return 4;
    }

    @Override
    protected boolean canSelectPhoto(KhPreferences preferences) {
        // Reads the face setting rather than the ID-card one, so the gallery can be allowed here
        // and not for the card, or the other way round.
        return preferences.isCanFaceSelectPhoto();
    }

    @Override
    protected String getImagePath(OpenAccountInfo info) {
        return info.getPhoto();
    }

    @Override
    protected void setImagePath(OpenAccountInfo info, String path) {
        info.setPhoto(path);
    }

    @Override
    protected String getNextStep() {
        return "updateUserInfo";
    }
}
