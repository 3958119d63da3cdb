package com.jalvirex.mobile.account.open.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits, starting with 1 and a second digit from 3 to 9.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
