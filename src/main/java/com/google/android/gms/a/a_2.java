/*
 * Holds named int constants in two nested groups: a_3's names describe icon and text button
 * variants, and b_2's names describe enable, install, update, notification and sign-in texts. Each
 * is a compile-time constant, so a class that reads one gets the value copied in when it is
 * compiled and keeps that value until it is recompiled.
 */
package com.google.android.gms.a;

public final class a_2 {
    /**
     * Values rise in listed order without repeats, and none equals a b_2 value; new entries need
     * distinct values, since code comparing against them could not tell duplicates apart.
     */
    public static final class a_3 {
        /**
         * Button names pair dark and light themes with focused, normal, normal background and
         * disabled variants.
         */
        public static final int common_full_open_on_phone = 2130838062;
        public static final int common_google_signin_btn_icon_dark = 2130838063;
        public static final int common_google_signin_btn_icon_dark_focused = 2130838064;
        public static final int common_google_signin_btn_icon_dark_normal = 2130838065;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130838066;
        public static final int common_google_signin_btn_icon_disabled = 2130838067;
        public static final int common_google_signin_btn_icon_light = 2130838068;
        public static final int common_google_signin_btn_icon_light_focused = 2130838069;
        public static final int common_google_signin_btn_icon_light_normal = 2130838070;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130838071;
        public static final int common_google_signin_btn_text_dark = 2130838072;
        public static final int common_google_signin_btn_text_dark_focused = 2130838073;
        public static final int common_google_signin_btn_text_dark_normal = 2130838074;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130838075;
        public static final int common_google_signin_btn_text_disabled = 2130838076;
        public static final int common_google_signin_btn_text_light = 2130838077;
        public static final int common_google_signin_btn_text_light_focused = 2130838078;
        public static final int common_google_signin_btn_text_light_normal = 2130838079;
        public static final int common_google_signin_btn_text_light_normal_background = 2130838080;
        public static final int googleg_disabled_color_18 = 2130838289;
        public static final int googleg_standard_color_18 = 2130838290;
    }
    /**
     * Values here also rise in listed order without repeats, and as compile-time constants any of
     * them can serve as a switch case label.
     */
    public static final class b_2 {
        /**
         * The enable, install and update entries each come as a button, text and title triple.
         */
        public static final int common_google_play_services_enable_button = 2131296275;
        public static final int common_google_play_services_enable_text = 2131296276;
        public static final int common_google_play_services_enable_title = 2131296277;
        public static final int common_google_play_services_install_button = 2131296278;
        public static final int common_google_play_services_install_text = 2131296279;
        public static final int common_google_play_services_install_title = 2131296280;
        public static final int common_google_play_services_notification_channel_name = 2131296281;
        public static final int common_google_play_services_notification_ticker = 2131296282;
        public static final int common_google_play_services_unsupported_text = 2131296284;
        public static final int common_google_play_services_update_button = 2131296285;
        public static final int common_google_play_services_update_text = 2131296286;
        public static final int common_google_play_services_update_title = 2131296287;
        public static final int common_google_play_services_updating_text = 2131296288;
        public static final int common_google_play_services_wear_update_text = 2131296289;
        public static final int common_open_on_phone = 2131296290;
        public static final int common_signin_button_text = 2131296291;
        public static final int common_signin_button_text_long = 2131296292;
    }
}
