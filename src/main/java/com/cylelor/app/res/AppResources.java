/*
 * Mirrors selected resource ids of the app's R under constant names, grouped by kind into nested
 * classes. Each constant is the R field of the same name, so code can refer to AppResources
 * instead of R. Renaming or removing a resource means changing the matching line here as well.
 * Several groups hold the same resource type: Ids, ViewIds and id all hold R.id values, so a name
 * found in two of them gives the same number.
 */
package com.cylelor.app.res;

import com.cylelor.app.xm.R;

/** The resource ids the app code names by kind, over the app's R. */
public final class AppResources {

    /**
     * Only static members; the class is never instantiated.
     */
    private AppResources() {
    }

    /**
     * View ids from R.id, the same kind as ViewIds and id but kept as a separate group. Entries in
     * each group are in name order, which makes duplicates across groups easy to spot when adding
     * one.
     */
    public static final class Ids {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ok = R.id.btn_ok;
        public static final int container_main = R.id.container_main;
        public static final int custom_load_data = R.id.custom_load_data;
        public static final int iv_arrow = R.id.iv_arrow;
        /**
         * Same value as ViewIds.ll_content, since both read R.id.ll_content.
         */
        public static final int ll_content = R.id.ll_content;
        public static final int navigation_bar = R.id.navigation_bar;
        public static final int progress = R.id.progress;
        public static final int selection = R.id.selection;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_remark = R.id.tv_remark;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * Layout resource ids from R.layout, the kind passed to View.inflate or setContentView.
     */
    public static final class LayoutIds {
        public static final int activity_account_open = R.layout.activity_account_open;
        public static final int custom_float_remark_above = R.layout.custom_float_remark_above;
        public static final int custom_selection_list_view = R.layout.custom_selection_list_view;
        public static final int dialog_selection = R.layout.dialog_selection;
        public static final int dialog_sign_contract = R.layout.dialog_sign_contract;
        public static final int fragment_account_open_checkphone = R.layout.fragment_account_open_checkphone;
        public static final int fragment_account_open_confirmselfinfo = R.layout.fragment_account_open_confirmselfinfo;
        public static final int fragment_risk_evaluation_receipt = R.layout.fragment_risk_evaluation_receipt;
        public static final int fxc_kh_two_way_video = R.layout.fxc_kh_two_way_video;
    }

    /**
     * String resource ids from R.string. Each is an int key, not the text: the text is read with
     * getString, so it follows the device language wherever the app provides translations.
     */
    public static final class StringIds {
        public static final int account_actual_controllers_and_beneficiary_toast = R.string.account_actual_controllers_and_beneficiary_toast;
        public static final int button_next_rejected = R.string.button_next_rejected;
        public static final int chinese_tax_resident_remark = R.string.chinese_tax_resident_remark;
        public static final int chinese_tax_resident_toast = R.string.chinese_tax_resident_toast;
        public static final int degree = R.string.degree;
        public static final int enter_not_allowed = R.string.enter_not_allowed;
        public static final int error_phone = R.string.error_phone;
        public static final int get_risk_evaluation_info_failure = R.string.get_risk_evaluation_info_failure;
        public static final int get_selfinfo_failure = R.string.get_selfinfo_failure;
        public static final int get_verification_code_failure = R.string.get_verification_code_failure;
        public static final int i_have_read_and_confirm = R.string.i_have_read_and_confirm;
        public static final int kh_address = R.string.kh_address;
        public static final int kh_address_no_town = R.string.kh_address_no_town;
        public static final int kh_click_too_often = R.string.kh_click_too_often;
        public static final int kh_get_sms_code_again = R.string.kh_get_sms_code_again;
        public static final int kh_img_check_code = R.string.kh_img_check_code;
        public static final int kh_img_check_code_error = R.string.kh_img_check_code_error;
        public static final int kh_network_instability = R.string.kh_network_instability;
        public static final int kh_next_step = R.string.kh_next_step;
        public static final int kh_please_enter_format_args = R.string.kh_please_enter_format_args;
        public static final int kh_sms_send_success = R.string.kh_sms_send_success;
        public static final int kh_town = R.string.kh_town;
        public static final int lineupcheck = R.string.lineupcheck;
        public static final int lineuptitle = R.string.lineuptitle;
        public static final int login_failure = R.string.login_failure;
        public static final int no_bad_credit_records_toast = R.string.no_bad_credit_records_toast;
        public static final int openaccount_checkphone = R.string.openaccount_checkphone;
        public static final int openaccount_complete = R.string.openaccount_complete;
        public static final int openaccount_confirmSelfInfo = R.string.openaccount_confirmSelfInfo;
        public static final int openaccount_sendcaptcha = R.string.openaccount_sendcaptcha;
        public static final int openaccount_signagreement = R.string.openaccount_signagreement;
        public static final int openaccount_waitingcaptcha = R.string.openaccount_waitingcaptcha;
        public static final int openaccount_welcome = R.string.openaccount_welcome;
        public static final int operate_channel_cssnl_name = R.string.operate_channel_cssnl_name;
        public static final int operate_channel_cssnl_ngb_name = R.string.operate_channel_cssnl_ngb_name;
        public static final int operate_channel_gzxsl_name = R.string.operate_channel_gzxsl_name;
        public static final int operate_channel_nnhyxl_name = R.string.operate_channel_nnhyxl_name;
        public static final int operate_channel_shyaxl_name = R.string.operate_channel_shyaxl_name;
        /**
         * A separate resource from R.string.pleaseCheckYourNetwork, which MessageSettingActivity
         * reads directly; the two names give two different ids.
         */
        public static final int please_check_your_network = R.string.please_check_your_network;
        public static final int please_select_format_args = R.string.please_select_format_args;
        public static final int profession = R.string.profession;
        public static final int risk_evaluation_receipt = R.string.risk_evaluation_receipt;
        public static final int risk_evaluation_receipt_failure = R.string.risk_evaluation_receipt_failure;
        public static final int selfinfo_next_failue = R.string.selfinfo_next_failue;
        public static final int sms_up_link_hint = R.string.sms_up_link_hint;
        public static final int submitting = R.string.submitting;
    }

    /**
     * Style resource ids from R.style; this group has a single entry.
     */
    public static final class Styles {
        public static final int KaiHu_Dialog = R.style.KaiHu_Dialog;
    }

    /**
     * More view ids from R.id. Its ll_content and tv_next hold the same values as the entries of
     * those names in Ids and id.
     */
    public static final class ViewIds {
        public static final int et_detail_address = R.id.et_detail_address;
        public static final int et_enddate = R.id.et_enddate;
        public static final int et_id = R.id.et_id;
        public static final int et_issueOrg = R.id.et_issueOrg;
        public static final int et_name = R.id.et_name;
        public static final int et_nativeAddr = R.id.et_nativeAddr;
        public static final int et_startdate = R.id.et_startdate;
        public static final int et_zipcode = R.id.et_zipcode;
        public static final int fxc_kh_two_way_hold_down = R.id.fxc_kh_two_way_hold_down;
        public static final int fxc_kh_two_way_sv_local = R.id.fxc_kh_two_way_sv_local;
        public static final int fxc_kh_two_way_sv_remote = R.id.fxc_kh_two_way_sv_remote;
        public static final int fxc_kh_two_way_tv_custom_id = R.id.fxc_kh_two_way_tv_custom_id;
        public static final int fxc_kh_two_way_tv_notice = R.id.fxc_kh_two_way_tv_notice;
        public static final int fxc_kh_two_way_user_down_text = R.id.fxc_kh_two_way_user_down_text;
        public static final int fxc_kh_two_way_user_up_text = R.id.fxc_kh_two_way_user_up_text;
        public static final int ib_chinese_tax_resident = R.id.ib_chinese_tax_resident;
        public static final int img_hangup = R.id.img_hangup;
        public static final int img_warning = R.id.img_warning;
        public static final int ll_content = R.id.ll_content;
        public static final int ll_surface = R.id.ll_surface;
        public static final int rl_province_city_country = R.id.rl_province_city_country;
        public static final int rl_town = R.id.rl_town;
        public static final int spinner_degree = R.id.spinner_degree;
        public static final int spinner_profession = R.id.spinner_profession;
        public static final int tb_account_actual_controllers_and_beneficiary = R.id.tb_account_actual_controllers_and_beneficiary;
        public static final int tb_chinese_tax_resident = R.id.tb_chinese_tax_resident;
        public static final int tb_no_bad_credit_records = R.id.tb_no_bad_credit_records;
        public static final int tv_financialAccountInfoPrompt = R.id.tv_financialAccountInfoPrompt;
        public static final int tv_id = R.id.tv_id;
        public static final int tv_issueOrg = R.id.tv_issueOrg;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_nativeAddr = R.id.tv_nativeAddr;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_notice = R.id.tv_notice;
        public static final int tv_province_city_country = R.id.tv_province_city_country;
        public static final int tv_town = R.id.tv_town;
        public static final int tv_zipcode = R.id.tv_zipcode;
    }

    /**
     * The lower-case class names match R's nested classes, so AppResources.anim.x reads like
     * R.anim.x. An anim id can be loaded with AnimationUtils.loadAnimation.
     */
    public static final class anim {
        public static final int kh_img_check_code_refresh = R.anim.kh_img_check_code_refresh;
    }

    /**
     * Color resource ids, not colour values; resolving them through the resources or
     * ContextCompat.getColor gives the ARGB int.
     */
    public static final class color {
        public static final int error_text = R.color.error_text;
        public static final int normal_text = R.color.normal_text;
    }

    /**
     * A drawable resource id, to be resolved with getDrawable or passed to setImageResource.
     */
    public static final class drawable {
        public static final int ic_kh_img_check_code_default = R.drawable.ic_kh_img_check_code_default;
    }

    /**
     * View ids again from R.id, under R's own class name.
     */
    public static final class id {
        public static final int area_hint = R.id.area_hint;
        public static final int btn_send = R.id.btn_send;
        public static final int et_captcha = R.id.et_captcha;
        public static final int et_img_check_code = R.id.et_img_check_code;
        public static final int et_phone = R.id.et_phone;
        public static final int et_referee = R.id.et_referee;
        public static final int include_under_broker = R.id.include_under_broker;
        public static final int iv_img_check_code_refresh = R.id.iv_img_check_code_refresh;
        public static final int ll_img_check_code = R.id.ll_img_check_code;
        public static final int rl_broker = R.id.rl_broker;
        public static final int sdv_img_check_code = R.id.sdv_img_check_code;
        public static final int tv_brokername = R.id.tv_brokername;
        public static final int tv_captcha = R.id.tv_captcha;
        public static final int tv_captcha_num_error = R.id.tv_captcha_num_error;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_hint1 = R.id.tv_hint1;
        /**
         * Same value as ViewIds.tv_next, since both read R.id.tv_next.
         */
        public static final int tv_next = R.id.tv_next;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_phone_error = R.id.tv_phone_error;
    }
}
