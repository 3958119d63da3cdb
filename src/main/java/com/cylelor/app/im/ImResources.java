/*
 * Declares only public static final int fields, spread over six static nested classes, one each
 * for strings, layouts, view ids, colors, drawables and styles. There are no methods and no
 * mutable state. Each value is read from R when its nested class is initialized, or is inlined
 * into callers at compile time if the R field is itself a constant. The nested class, not the
 * field name, decides which kind of resource an id refers to.
 */
package com.cylelor.app.im;

import com.cylelor.app.xm.R;

/**
 * Holds the resource ids of the app's R, grouped by resource type, so callers write
 * ImResources.StringRes.x instead of R.string.x. Each field copies its R field, so renaming or
 * removing a resource breaks compilation here first.
 */
public final class ImResources {
    /**
     * Each value is a string resource id, not text, so it must be resolved through a Context or
     * Resources, for example getString(StringRes.copy_success). The names wx_friend, wx_timeline,
     * qq_friend, qq_zone, sina_weibo and copy_link also appear in DrawableRes, where they hold
     * different R.drawable ids.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int copy_failure = R.string.copy_failure;
        public static final int copy_link = R.string.copy_link;
        public static final int copy_success = R.string.copy_success;
        public static final int share_failure = R.string.share_failure;
        public static final int share_success = R.string.share_success;
        public static final int share_cancel = R.string.share_cancel;
        public static final int wx_friend = R.string.wx_friend;
        public static final int wx_timeline = R.string.wx_timeline;
        public static final int qq_friend = R.string.qq_friend;
        public static final int qq_zone = R.string.qq_zone;
        public static final int sina_weibo = R.string.sina_weibo;
        /**
         * The right-hand name must match R's field exactly, camelCase included, as in nextItem,
         * notSupportThisMessage and noRelevantInformation, or the class stops compiling; the
         * left-hand name is the one callers use.
         */
        public static final int nextItem = R.string.nextItem;
        public static final int save = R.string.save;
        public static final int downloading = R.string.downloading;
        public static final int image = R.string.image;
        public static final int voice = R.string.voice;
        public static final int location = R.string.location;
        public static final int video = R.string.video;
        public static final int music = R.string.music;
        public static final int file = R.string.file;
        public static final int notSupportThisMessage = R.string.notSupportThisMessage;
        public static final int noRelevantInformation = R.string.noRelevantInformation;
        public static final int cancel = R.string.cancel;
        public static final int complete = R.string.complete;
        public static final int pictureHasBeenSaved = R.string.pictureHasBeenSaved;
        public static final int save_failure = R.string.save_failure;
        public static final int save_success = R.string.save_success;
        /**
         * auth_success, auth_failure, auth_cancel and auth_denied are four separate ids, so code
         * choosing a message per outcome picks among all four; a new outcome needs both an
         * R.string entry and a field here.
         */
        public static final int auth_success = R.string.auth_success;
        public static final int auth_failure = R.string.auth_failure;
        public static final int auth_cancel = R.string.auth_cancel;
        public static final int auth_denied = R.string.auth_denied;
        /**
         * 微信未安装提示
         */
        public static final int please_install_wx = R.string.please_install_wx;
        /**
         * QQ未安装提示
         */
        public static final int please_install_qq = R.string.please_install_qq;
        /**
         * 新浪微博未安装提示
         */
        public static final int please_install_sina_weibo = R.string.please_install_sina_weibo;
        /**
         * The field repeats the R name in full; renaming the left side only changes callers, while
         * the right side must keep the resource's own name.
         */
        public static final int opening_share_page_please_wait_for_a_moment = R.string.opening_share_page_please_wait_for_a_moment;
    }
    
    /**
     * Each value names a layout XML file by its R.layout id, the kind of int passed to
     * setContentView or LayoutInflater.inflate.
     */
    public static final class LayoutRes {
        /**
         * The // headings in these classes only group fields for reading; moving a field between
         * them changes neither its value nor any caller.
         */
        public static final int activity_title = R.layout.activity_title;
        //FzWebView
        public static final int layout_fzwebview = R.layout.layout_fzwebview;
        public static final int activity_fzwebview = R.layout.activity_fzwebview;
        public static final int include_fzwebview_header = R.layout.include_fzwebview_header;
        //ImagePreview
        public static final int activity_image_preview = R.layout.activity_image_preview;
        public static final int fragment_image_preview = R.layout.fragment_image_preview;
        public static final int zoomable_drawee_view = R.layout.zoomable_drawee_view;
        //Dialog
        public static final int dialog_save = R.layout.dialog_save;
        public static final int dialog_share = R.layout.dialog_share;
        //文字大小选择界面
        public static final int dialog_font = R.layout.dialog_font;
        //问卷
        public static final int question = R.layout.question;
        public static final int question_option = R.layout.question_option;
        public static final int swipeback_layout = R.layout.swipeback_layout;
        //消息列表
        public static final int chat_item_received_notifier_link = R.layout.chat_item_received_notifier_link;
        public static final int chat_item_received_notifier_kvmap = R.layout.chat_item_received_notifier_kvmap;
        public static final int chat_item_received_rich_link = R.layout.chat_item_received_rich_link;
        public static final int chat_item_received_header = R.layout.chat_item_received_header;
        public static final int chat_item_sent_header = R.layout.chat_item_sent_header;
        public static final int chat_item_received_text = R.layout.chat_item_received_text;
        public static final int chat_item_received_image = R.layout.chat_item_received_image;
        public static final int chat_item_sent_text = R.layout.chat_item_sent_text;
        public static final int chat_item_sent_image = R.layout.chat_item_sent_image;
        public static final int chat_item_sent_voice = R.layout.chat_item_sent_voice;
        public static final int chat_item_operate = R.layout.chat_item_operate;
    }
    
    /**
     * View ids for findViewById; a lookup only succeeds when a view in the inflated layout
     * declares that id, and one id may be declared in several layouts.
     */
    public static final class IdRes {
        /**
         * center, top, left, right, fitXY and the like are ordinary R.id entries; their ints bear
         * no relation to Gravity or ScaleType constants with similar names.
         */
        public final static int center = R.id.center;
        public final static int top = R.id.top;
        public final static int left = R.id.left;
        public final static int right = R.id.right;
        public static final int centerCrop = R.id.centerCrop;
        public static final int centerInside = R.id.centerInside;
        public static final int fitCenter = R.id.fitCenter;
        public static final int fitEnd = R.id.fitEnd;
        public static final int fitStart = R.id.fitStart;
        public static final int fitXY = R.id.fitXY;
        public static final int focusCrop = R.id.focusCrop;
        public static final int bottom = R.id.bottom;
        /**
         * These two are view ids, not sizes: LayoutParams uses -1 for match parent and -2 for wrap
         * content, while these hold resource ids, so they must not be passed as a width or height.
         */
        public static final int wrap_content = R.id.wrap_content;
        public static final int match_parent = R.id.match_parent;
        public static final int none = R.id.none;
        public static final int all = R.id.all;
        public static final int iv_option = R.id.iv_option;
        public static final int tv_option = R.id.tv_option;
        public static final int ll_options = R.id.ll_options;
        public static final int ll_serialNo = R.id.ll_serialNo;
        public static final int layout_main = R.id.layout_main;
        public static final int progress_bar = R.id.progress_bar;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_title = R.id.tv_title;
        public static final int ib_right = R.id.ib_right;
        public static final int viewPager = R.id.viewPager;
        public static final int at_back = R.id.at_back;
        public static final int aip_tv_position = R.id.aip_tv_position;
        //FzWebView
        public static final int layout_webview = R.id.layout_webview;
        public static final int fz_webview = R.id.fz_webview;
        public static final int rl_webview_title_bar = R.id.rl_webview_title_bar;
        public static final int ib_fz_share = R.id.ib_fz_share;
        public static final int ib_fz_type = R.id.ib_fz_type;
        public static final int ib_fz_back = R.id.ib_fz_back;
        public static final int tv_fz_title = R.id.tv_fz_title;
        //Share
        public static final int share_fz_wx_friend = R.id.share_fz_wx_friend;
        public static final int share_fz_wx_timeline = R.id.share_fz_wx_timeline;
        public static final int share_fz_qq_friend = R.id.share_fz_qq_friend;
        public static final int share_fz_qq_zone = R.id.share_fz_qq_zone;
        public static final int share_fz_sina_weibo = R.id.share_fz_sina_weibo;
        public static final int share_fz_copy_link = R.id.share_fz_copy_link;
        public static final int title_share = R.id.title_share;
        public static final int fz_line_left = R.id.fz_line_left;
        public static final int fz_line_right = R.id.fz_line_right;
        public static final int fz_line_center = R.id.fz_line_center;
        public static final int fz_tv_left = R.id.fz_tv_left;
        public static final int fz_tv_center = R.id.fz_tv_center;
        public static final int fz_tv_right = R.id.fz_tv_right;
        public static final int fz_iv_left = R.id.fz_iv_left;
        public static final int fz_sure_btn = R.id.fz_sure_btn;
        public static final int fz_close_btn = R.id.fz_close_btn;
        public static final int fz_view_font_line = R.id.fz_view_font_line;
        public static final int share_fz_first_ll = R.id.share_fz_first_ll;
        public static final int share_fz_second_ll = R.id.share_fz_second_ll;
        //保存照片
        public static final int ds_btn_cancel = R.id.ds_btn_cancel;
        public static final int ds_btn_save = R.id.ds_btn_save;
        //问卷
        public static final int ll_question = R.id.ll_question;
        public static final int tv_serialNo = R.id.tv_serialNo;
        public static final int tv_optionLabel = R.id.tv_optionLabel;
        public static final int swipe = R.id.swipe;
        //消息记录
        public static final int ll_kvmap = R.id.ll_kvmap;
        public static final int ll_content_text = R.id.ll_content_text;
        public static final int ll_click_view = R.id.ll_click_view;
        public static final int tv_value_name = R.id.tv_value_name;
        public static final int tv_key_name = R.id.tv_key_name;
        /**
         * The prefix here is spelled notifer, as in R.id, unlike the notifier_ names in ColorRes
         * and LayoutRes; a lookup must use this exact spelling.
         */
        public static final int notifer_tv_title = R.id.notifer_tv_title;
        public static final int notifer_tv_desc = R.id.notifer_tv_desc;
        public static final int notifer_look_financial = R.id.notifer_look_financial;
        public static final int cirrl_tv_title = R.id.cirrl_tv_title;
        public static final int cirrl_tv_summary = R.id.cirrl_tv_summary;
        public static final int ci_header = R.id.ci_header;
        public static final int ci_tv_time = R.id.ci_tv_time;
        public static final int ci_iv_header = R.id.ci_iv_header;
        public static final int ci_ll_content = R.id.ci_ll_content;
        public static final int ci_tv_content = R.id.ci_tv_content;
        public static final int ci_progressBar = R.id.ci_progressBar;
        public static final int ci_iv_resend = R.id.ci_iv_resend;
        public static final int ci_iv_content = R.id.ci_iv_content;
        public static final int fip_iv_content = R.id.fip_iv_content;
        public static final int ci_btnCopy = R.id.ci_btnCopy;
        public static final int tv_voiceDuration = R.id.tv_voiceDuration;
    }
    
    /**
     * Values are color resource ids, not ARGB colors; an API that expects a color int, such as
     * setTextColor, would show a wrong color, so resolve them first through Resources or Context
     * getColor.
     */
    public static final class ColorRes {
        public static final int text_black = R.color.text_black;
        public static final int text_gray = R.color.text_gray;
        /**
         * Callers reach R.color.white through the field name write, so a search for white among
         * callers will not find them; renaming this field changes every caller but not the color.
         */
        public static final int write = R.color.white;
        public static final int gold = R.color.gold;
        public static final int text_gold = R.color.text_gold;
        public static final int title_bg = R.color.title_bg;
        public static final int voice_cancel_text_bg = R.color.voice_cancel_text_bg;
        public static final int message_divider_line = R.color.message_divider_line;
        public static final int message_des = R.color.message_des;
        public static final int message_background_press = R.color.message_background_press;
        public static final int message_title = R.color.message_title;
        public static final int message_readed_time = R.color.message_readed_time;
        public static final int message_readed_title = R.color.message_readed_title;
        public static final int im_edit_text_line = R.color.im_edit_text_line;
        public static final int notifier_desc_text = R.color.notifier_desc_text;
        public static final int notifier_kvmap_key_text = R.color.notifier_kvmap_key_text;
        public static final int notifier_title_text = R.color.notifier_title_text;
        public static final int share_divider_gray = R.color.share_divider_gray;
        public static final int share_text_black = R.color.share_text_black;
        public static final int share_text_gray = R.color.share_text_gray;
        public static final int black_light = R.color.black_light;
        public static final int question_option_text_black_color = R.color.question_option_text_black_color;
        public static final int question_option_text_gray_color = R.color.question_option_text_gray_color;
        public static final int question_option_text_default_color = R.color.question_option_text_default_color;
        public static final int question_option_text_selected_color = R.color.question_option_text_selected_color;
        public static final int bottomBg = R.color.bottomBg;
    }
    
    /**
     * Two groups are both headed Share: the plain names (wx_timeline to copy_pressed) and the fz_
     * names are distinct R.drawable entries with distinct ids.
     */
    public static final class DrawableRes {
        public static final int back = R.drawable.back;
        //Share
        public static final int wx_timeline = R.drawable.wx_timeline;
        public static final int wx_friend = R.drawable.wx_friend;
        public static final int qq_friend = R.drawable.qq_friend;
        public static final int qq_zone = R.drawable.qq_zone;
        public static final int sina_weibo = R.drawable.sina_weibo;
        public static final int share = R.drawable.share;
        public static final int copy = R.drawable.copy;
        public static final int copy_default = R.drawable.copy_default;
        public static final int copy_link = R.drawable.copy_link;
        public static final int copy_pressed = R.drawable.copy_pressed;
        //BottomNavgation
        public static final int btm_nav_home_default = R.drawable.btm_nav_home_default;
        public static final int btm_nav_home_current = R.drawable.btm_nav_home_current;
        public static final int btm_nav_market_default = R.drawable.btm_nav_market_default;
        public static final int btm_nav_market_current = R.drawable.btm_nav_market_current;
        public static final int btm_nav_finance_default = R.drawable.btm_nav_finance_default;
        public static final int btm_nav_finance_current = R.drawable.btm_nav_finance_current;
        public static final int btm_nav_transaction_current = R.drawable.btm_nav_transaction_current;
        public static final int btm_nav_transaction_default = R.drawable.btm_nav_transaction_default;
        public static final int btm_nav_message_default = R.drawable.btm_nav_message_default;
        public static final int btm_nav_message_current = R.drawable.btm_nav_message_current;
        public static final int checkbox_c = R.drawable.checkbox_c;
        public static final int checkbox_u = R.drawable.checkbox_u;
        //Share
        public static final int fz_wx_timeline = R.drawable.fz_wx_timeline;
        public static final int fz_wx_friend = R.drawable.fz_wx_friend;
        public static final int fz_qq_friend = R.drawable.fz_qq_friend;
        public static final int fz_qq_zone = R.drawable.fz_qq_zone;
        public static final int fz_sina_weibo = R.drawable.fz_sina_weibo;
        public static final int fz_share = R.drawable.fz_share;
        public static final int fz_copy_link = R.drawable.fz_copy_link;
        public static final int fz_type = R.drawable.fz_type;
        public static final int shadow_bottom = R.drawable.shadow_bottom;
        public static final int shadow_left = R.drawable.shadow_left;
        public static final int shadow_right = R.drawable.shadow_right;
        public static final int pushdown = R.drawable.pushdown;
        public static final int defaultpic = R.drawable.defaultpic;
        public static final int defaultcs = R.drawable.defaultcs;
        //问卷
        public static final int radio_selected = R.drawable.radio_selected;
        public static final int radio_unselected = R.drawable.radio_unselected;
        public static final int xf_back = R.drawable.xf_back;
        public static final int im_arrow_icon = R.drawable.im_arrow_icon;
        public static final int dialog_font_bg = R.drawable.dialog_font_bg;
        public static final int home_top_ad_default = R.drawable.home_top_ad_default;
        public static final int bg_question_option = R.drawable.bg_question_option;
        //消息列表
        public static final int chat_bubble_left = R.drawable.chat_bubble_left;
        public static final int chat_bubble_right = R.drawable.chat_bubble_right;
        /**
         * voice_left_1 to voice_left_3 and voice_right_1 to voice_right_3 are six separate ids;
         * voice_right_3 is declared further down, and declaration order never changes a value.
         */
        public static final int voice_left_1 = R.drawable.voice_left_1;
        public static final int voice_left_2 = R.drawable.voice_left_2;
        public static final int voice_left_3 = R.drawable.voice_left_3;
        public static final int voice_right_1 = R.drawable.voice_right_1;
        public static final int voice_right_2 = R.drawable.voice_right_2;
        public static final int sent_voice_play = R.drawable.sent_voice_play;
        public static final int chat_header_left = R.drawable.chat_header_left;
        public static final int chat_header_right = R.drawable.chat_header_right;
        public static final int received_voice_play = R.drawable.received_voice_play;
        public static final int voice_right_3 = R.drawable.voice_right_3;
        /**
         * chat_bubble_left and chat_bubble_right above are ids of their own, separate from these
         * _default and _pressed variants; the caller decides which of them a view gets.
         */
        public static final int chat_bubble_left_default = R.drawable.chat_bubble_left_default;
        public static final int chat_bubble_left_pressed = R.drawable.chat_bubble_left_pressed;
        public static final int chat_bubble_right_default = R.drawable.chat_bubble_right_default;
        public static final int chat_bubble_right_pressed = R.drawable.chat_bubble_right_pressed;
        public static final int bg_notifier = R.drawable.bg_notifier;
        public static final int message_item_selector = R.drawable.message_item_selector;
        /**
         * These four ids have close names: fail_resend and failed_resend differ only by the
         * letters ed, so the exact name must be checked before one is used.
         */
        public static final int msg_state_fail_resend_pressed = R.drawable.msg_state_fail_resend_pressed;
        public static final int msg_state_fail_resend = R.drawable.msg_state_fail_resend;
        public static final int msg_state_failed_resend = R.drawable.msg_state_failed_resend;
        public static final int msg_state_failed = R.drawable.msg_state_failed;
        public static final int message_notifier_divider_line = R.drawable.message_notifier_divider_line;
        public static final int btn_font_size = R.drawable.btn_font_size;
    }
    
    /**
     * Style ids, usable as an Activity or dialog theme; an R name such as Theme_Social may come
     * from an XML style written Theme.Social, because R turns dots in style names into
     * underscores, so a search of the XML for the R name alone can miss it.
     */
    public static final class StyleRes {
        public static final int Theme_Social = R.style.Theme_Social;
        public static final int Theme_WeiboSdkBrowser = R.style.Theme_WeiboSdkBrowser;
        public static final int customDialogThemeAnimation = R.style.customDialogThemeAnimation;
        /**
         * SwipeBackLayout here is an R.style id; swipeback_layout in LayoutRes is a separate
         * R.layout id with a different value.
         */
        public static final int SwipeBackTheme = R.style.SwipeBackTheme;
        public static final int SwipeBackLayout = R.style.SwipeBackLayout;
    }


}
