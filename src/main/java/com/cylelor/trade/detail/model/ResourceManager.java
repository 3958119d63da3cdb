/*
 * Resolves string keys to app colors, drawables and raw resource ids, choosing between two ids per
 * key by one process-wide boolean flag. The static initializer fills a map from each key to a
 * ResourcePeerContainer built from two ids. Every getter later asks that container for the id
 * matching the current isBlack value and, except getResourceId, turns it into a value through the
 * Resources fetched at class load. setBlack is the only writer of the flag and also refreshes
 * three cached color ints, which getValueNormalRedGreenColor hands out after comparing two floats.
 * Keys missing from the map fall back to one fixed color, drawable or id instead of failing.
 * Because all state is static, a flag change affects every caller, but values already fetched stay
 * as they were.
 */
package com.cylelor.trade.detail.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

/**
 * All members are static and nothing reads instance state, so callers use the class name directly.
 * The only mutable state is the flag and the three cached colors, and setBlack writes them
 * together.
 */
public class ResourceManager {

    /**
     * Each getter reads this at call time, not when a key is stored, so one map serves both modes.
     * It starts false and changes only through setBlack. A color or drawable a caller has already
     * applied does not follow a later change; the key has to be looked up again after setBlack.
     */
    private static boolean isBlack = false;

    /**
     * Filled only by the static initializer below and only read afterwards. Keys are matched as
     * whole, case-sensitive strings, spaces and underscores included. Every put stores a newly
     * built container, so no value is null and a key that passes containsKey yields a usable
     * container from get. A second put with the same key replaces the first.
     */
    private static final HashMap<String, ResourcePeerContainer> resourceMapping = new HashMap<String, ResourcePeerContainer>();
    /**
     * Fetched once while the class initializes, before the static block runs, through
     * WinnerApplication.l(). The class therefore must not be first touched before that call can
     * return. If it throws, class initialization fails and later uses of ResourceManager throw
     * NoClassDefFoundError. Every getter and setBlack resolve ids through this one object.
     */
    private static Resources res = WinnerApplication.l().getResources();
    /**
     * Cached by setBlack from the five_price_value_text_color_black entry. It and the other two
     * cached colors hold 0 until setBlack runs once, so the three value getters and
     * getValueNormalRedGreenColor return 0 before that. As an Android color int, 0 is fully
     * transparent.
     */
    private static int valueNormalColor;
    /**
     * Taken from five_price_value_text_color_red, whose two ids are the same, so setBlack stores
     * the same value whichever flag it receives. valueGreenColor behaves the same way with its
     * green entry. Of the three cached colors, only valueNormalColor can change between modes.
     */
    private static int valueRedColor;
    private static int valueGreenColor;

    static {
        // 公共资源
        resourceMapping.put("bg_white", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_000f1a));
        // Each put pairs a key with a new container of two ids, and getResource(isBlack) picks one
        // of them at lookup time. Color, drawable and layout ids share this one map, so a key must
        // be read with the getter that fits its ids: getColorValue for colors, getDrawable for
        // drawables or colors, and getResourceId for any kind. Keys follow no single naming style,
        // so copy a key exactly from here when adding a caller.
        resourceMapping.put("stock_detail_popup_data_divide_line_color", new ResourcePeerContainer(R.color.bg_abb0b3, R.color.bg_000f1a));
        resourceMapping.put("normal_edittext_color", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_a9b2b8));
        resourceMapping.put("bg_faf8f5", new ResourcePeerContainer(R.color.bg_f5faf8, R.color.bg_20282d));
        resourceMapping.put("bg_14171a", new ResourcePeerContainer(R.color.bg_14171a, R.color.bg_white));
        resourceMapping.put("bg_dce2e6", new ResourcePeerContainer(R.color.bg_a9b2b8, R.color.bg_818b91));
        resourceMapping.put("stock_detail_title_code_color", new ResourcePeerContainer(R.color.bg_abb0b3, R.color.bg_home_page_title));
        resourceMapping.put("stock_detail_news_bg_color", new ResourcePeerContainer(R.color.white_list_bg, R.color.bg_151c21));
        resourceMapping.put("divide_line_color", new ResourcePeerContainer(R.color.bg_e1e1e1, R.color.bg_323a40));

        // 主页公共资源
        resourceMapping.put("stock_price_volume_text_color", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_c4c9cc));
        resourceMapping.put("stock_price_volume_view_price_color", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        // This key ends in _Color with a capital C, unlike the others in the group, and a lookup
        // must use it exactly as written.
        resourceMapping.put("stock_price_volume_view_volume_Color", new ResourcePeerContainer(R.color.stock_price_widget_grey, R.color.bg_abb0b3));
        resourceMapping.put("stock_price_volume_view_bar_Color", new ResourcePeerContainer(R.color.stock_price_bar_bg, R.color.stock_price_bar_bg_black));
        resourceMapping.put("stock_price_volume_empty_text_color", new ResourcePeerContainer(R.color._b3b3b3, R.color.bg_586166));
        // This is a drawable pair among color pairs. Read it with getDrawable or getResourceId,
        // since getColorValue would pass a drawable id to Resources.getColor.
        resourceMapping.put("stock_price_volume_empty_image_icon", new ResourcePeerContainer(R.drawable.order_empty_light, R.drawable.order_empty_black));
        // The key contains a space and both ids are the same, so getColorValue returns the same
        // value in either mode. The green key below also contains a space but holds two different
        // ids.
        resourceMapping.put("colligate_head_view price_color_red", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_f21612));
        resourceMapping.put("colligate_head_view price_color_green", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00bf00));
        resourceMapping.put("colligate_head_view_detail_data_color_red", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("colligate_head_view_detail_data_color_green", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        // Despite the drawable_ prefix, both ids here are colors. getColorValue reads them as
        // ints, and getDrawable on a color id gives a drawable painted with that color. The key
        // has a space before ratio.
        resourceMapping.put("drawable_colligate_head_view ratio_background_red", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("drawable_colligate_head_view ratio_background_green", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00bf00));
        // Keys in this group mix snake_case and CamelCase, and ColligateHeadViewFieldNormal is
        // found only with its exact capitalization.
        resourceMapping.put("ColligateHeadViewFieldNormal", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_e1e7eb));
        resourceMapping.put("drawable_colligate_head_view_ratio_background_normal", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_a9b2b8));
        resourceMapping.put("quote_object_stock_view_value_color_red", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("quote_object_stock_view_value_color_green", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        resourceMapping.put("drawable_quote_object_stock_view_back_button", new ResourcePeerContainer(R.drawable.bg_button_back, R.drawable.bg_button_back_black));

        // 股票详情界面资源
        resourceMapping.put("stock_detail_vertical_tab_bg", new ResourcePeerContainer(R.drawable.vertical_stock_detail_tab_bg,
                R.drawable.vertical_stock_detail_tab_bg_black));
        // This id pair is stored again under fenshi_info_bg_with_border further down. Each key
        // owns its own container, so changing one entry leaves the other as it is.
        resourceMapping.put("colligate_landcape_chart_view_right_content_layout", new ResourcePeerContainer(R.drawable.five_ten_mingxi_bg_with_border_light,
                R.drawable.five_ten_minxi_bg_with_border_black));
        // The stock_dde keys are color pairs and suit getColorValue. Which of the two ids comes
        // back depends only on isBlack at the time of the call.
        resourceMapping.put("bg_stock_dde", new ResourcePeerContainer(R.color.bg_ffffff, R.color.bg_151c21));
        resourceMapping.put("stock_dde_title_color", new ResourcePeerContainer(R.color.colligate_stock_infomation, R.color.text_gray));
        resourceMapping.put("stock_dde_normal_data_color", new ResourcePeerContainer(R.color.normal_text, R.color.bg_white));
        resourceMapping.put("stock_dde_red_data_color", new ResourcePeerContainer(R.color.red, R.color.text_optional_stock_red));
        // The light id comes from the R class of com.torvora.app.sjkh rather than this app's R. It
        // is still resolved through the same application Resources as every other entry.
        resourceMapping.put("stock_dde_green_data_color", new ResourcePeerContainer(com.torvora.app.sjkh.R.color.green, R.color.text_optional_stock_green));

        // Eight ddx keys form in/out pairs for super, large, middle and small. Every one holds two
        // different ids, so all eight follow isBlack.
        resourceMapping.put("ddx_super_in_color", new ResourcePeerContainer(R.color.ddx_super_in_color, R.color.black_dex_super_in));
        resourceMapping.put("ddx_super_out_color", new ResourcePeerContainer(R.color.ddx_super_out_color, R.color.black_dex_super_out));
        resourceMapping.put("ddx_large_in_color", new ResourcePeerContainer(R.color.ddx_large_in_color, R.color.black_dex_large_in));
        resourceMapping.put("ddx_large_out_color", new ResourcePeerContainer(R.color.ddx_large_out_color, R.color.black_dex_large_out));
        resourceMapping.put("ddx_middle_in_color", new ResourcePeerContainer(R.color.ddx_middle_in_color, R.color.black_dex_middle_in));
        resourceMapping.put("ddx_middle_out_color", new ResourcePeerContainer(R.color.ddx_middle_out_color, R.color.black_dex_middle_out));
        resourceMapping.put("ddx_small_in_color", new ResourcePeerContainer(R.color.ddx_small_in_color, R.color.black_dex_small_in));
        resourceMapping.put("ddx_small_out_color", new ResourcePeerContainer(R.color.ddx_small_out_color, R.color.black_dex_small_out));

        // Normal and selected tab text are separate keys. Each is resolved on its own with
        // getColorValue, and the class does not switch between them.
        resourceMapping.put("my_tab_text_color_normal", new ResourcePeerContainer(R.color._676769, R.color.text_gray));
        resourceMapping.put("my_tab_text_color_selected", new ResourcePeerContainer(R.color._b4a46b, R.color.bg_white));
        resourceMapping.put("my_tab_split_line_color", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_3c4347));

        resourceMapping.put("stock_detail_tab_text_color_normal", new ResourcePeerContainer(R.color.bg_2b2e33, R.color.bg_b3bcc1));
        // Shares its id pair with keys such as fivePriceAndAmountTextColorRed and
        // home_value_red_color. They resolve to the same value, yet each key is a separate entry
        // that can be changed alone.
        resourceMapping.put("stock_detail_tab_text_color_selected", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));

        resourceMapping.put("five_price_amount_text_color", new ResourcePeerContainer(R.color.stock_name_color, R.color.bg_white));
        resourceMapping.put("five_price_title_text_color", new ResourcePeerContainer(R.color._687278, R.color._a9b2b8));
        // The CamelCase fivePriceAndAmountTextColor keys are separate from the snake_case
        // five_price_value_text_color keys below. Only the latter feed the colors cached by
        // setBlack.
        resourceMapping.put("fivePriceAndAmountTextColorNormal", new ResourcePeerContainer(R.color._111A23, R.color.bg_ebeff2));
        resourceMapping.put("fivePriceAndAmountTextColorRed", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("fivePriceAndAmountTextColorGreen", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        // Both ids are the same for this key and for the green one below, so the red and green
        // colors cached by setBlack do not depend on the flag. setBlack reads this key with get
        // and no containsKey check, so the key must stay in the map.
        resourceMapping.put("five_price_value_text_color_red", new ResourcePeerContainer(R.color.text_optional_stock_red, R.color.text_optional_stock_red));
        resourceMapping.put("five_price_value_text_color_green", new ResourcePeerContainer(R.color.text_optional_stock_green, R.color.text_optional_stock_green));
        // Source of valueNormalColor. Unlike the red and green entries, its two ids differ, so
        // this is the one cached color that follows isBlack.
        resourceMapping.put("five_price_value_text_color_black", new ResourcePeerContainer(R.color.black, R.color.bg_white));
        resourceMapping.put("more_mingxi_background", new ResourcePeerContainer(R.color.bg_ebeff2, R.color.bg_272f34));
        resourceMapping.put("zhibiao_button_text_color", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_b3bcc1));
        resourceMapping.put("zhibiao_button_selected_text_color", new ResourcePeerContainer(R.color.bg_000f1a, R.color._ff6023));
        resourceMapping.put("landscape_more_info_item_text_color", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_white));
        // getColorValue returns the full ARGB int that Resources gives for these ids, alpha
        // included.
        resourceMapping.put("landscape_more_info_popup_bg", new ResourcePeerContainer(R.color.bg_white_90alpha, R.color.bg_151c21_90alpha));

        // These are drawable pairs. getDrawable asks res for a Drawable on each call, and the
        // class keeps no drawable cache of its own.
        resourceMapping.put("landscape_more_info_button_bg", new ResourcePeerContainer(R.drawable.bg_landscape_more_info_light, R.drawable.bg_landscape_more_info_black));
        resourceMapping.put("fenshi_info_bg_with_border", new ResourcePeerContainer(R.drawable.five_ten_mingxi_bg_with_border_light, R.drawable.five_ten_minxi_bg_with_border_black));

        resourceMapping.put("stock_detail_vertical_divide_line_color", new ResourcePeerContainer(R.color.bg_c5ccd1, R.color.bg_3c4347));
        resourceMapping.put("bg_stock_detail_bottom", new ResourcePeerContainer(R.color.scroll_menu_background, R.color.bg_optional_stock_gray));
        resourceMapping.put("stock_detail_bottom_menu_text_color", new ResourcePeerContainer(R.color._454545, R.color.bg_white));
        resourceMapping.put("bg_land_scape_chart_view", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        resourceMapping.put("bg_stock_object_view_color", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_000f1a));
        resourceMapping.put("stock_object_view_name_title_color", new ResourcePeerContainer(R.color._333333, R.color.bg_white));

        resourceMapping.put("fenshi_long_click_title_color", new ResourcePeerContainer(R.color._333333, R.color.text_gray));
        resourceMapping.put("overlap_popup_window_divide_line_color", new ResourcePeerContainer(R.color.bg_eaeaeb, R.color.bg_home_page_title));

        resourceMapping.put("bg_title_overlap_popup_window_divide_line_color", new ResourcePeerContainer(R.color.main_bgcolor, R.color.winner_transparent));
        resourceMapping.put("title_overlap_popup_window_divide_line_color", new ResourcePeerContainer(R.color.black, R.color.text_gray));

        resourceMapping.put("number_spinner_text_text_color", new ResourcePeerContainer(R.color.index_textcolor, R.color.text_gray));

        resourceMapping.put("stock_detail_tab_background_color", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        // Both ids match, so this selected color is the same in either mode. The normal key below
        // holds two different ids and changes with isBlack.
        resourceMapping.put("stock_detail_five_price_tab_text_color_selected", new ResourcePeerContainer(R.color.bg_ff322f, R.color.bg_ff322f));
        resourceMapping.put("stock_detail_five_price_tab_text_color_normal", new ResourcePeerContainer(R.color._a9b2b8, R.color.bg_b3bcc1));
        resourceMapping.put("stockColligateTabTextColorNormal", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_b3bcc1));

        resourceMapping.put("bg_colligate_more_pop_view", new ResourcePeerContainer(R.color.bg_d6dbe1, R.color.bg_3d454f));
        resourceMapping.put("drawable_colligate_more_pop_item", new ResourcePeerContainer(R.drawable.bg_colligate_more_pop_item, R.drawable.bg_colligate_more_pop_item_black));
        resourceMapping.put("text_color_colligate_more_pop_item", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_b3bcc1));

        // These keys end in _black but still hold two ids. The suffix is only part of the key
        // string and does not tie the result to one mode.
        resourceMapping.put("back_btn_black", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        resourceMapping.put("share_btn_black", new ResourcePeerContainer(R.drawable.fz_share, R.drawable.fz_share_white));
        resourceMapping.put("type_btn_black", new ResourcePeerContainer(R.drawable.fz_type, R.drawable.fz_type_white));

        resourceMapping.put("stock_detail_search", new ResourcePeerContainer(R.drawable.stock_hold_detail_search, R.drawable.search_light));
        // This horizontal tab background is a color pair, while stock_detail_vertical_tab_bg above
        // is a drawable pair. getDrawable handles both, but getColorValue only suits this one.
        resourceMapping.put("horizontal_stock_detail_tab_bg", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        resourceMapping.put("stock_detail_five_price_tab", new ResourcePeerContainer(R.drawable.stock_detail_five_price_tab_light, R.drawable.stock_detail_five_price_tab_black));
        resourceMapping.put("stock_plate_icon", new ResourcePeerContainer(R.drawable.icon_plate, R.drawable.icon_plate_light));
        resourceMapping.put("colligate_more_fields", new ResourcePeerContainer(R.drawable.see_more_fields, R.drawable.see_more_fields_black));
        resourceMapping.put("default_my_tab_view_background_right", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        resourceMapping.put("default_my_tab_view_background_left", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        resourceMapping.put("stock_detail_bottom_buy_menu", new ResourcePeerContainer(R.drawable.stock_buy_btn, R.drawable.stock_buy_btn_black));
        resourceMapping.put("stock_detail_bottom_sell_menu", new ResourcePeerContainer(R.drawable.stock_sell_btn, R.drawable.stock_sell_btn_black));
        resourceMapping.put("stock_detail_bottom_del_menu", new ResourcePeerContainer(R.drawable.del_my_stock_btn, R.drawable.del_my_stock_btn_black));
        resourceMapping.put("stock_detail_bottom_add_menu", new ResourcePeerContainer(R.drawable.add_my_stock_btn, R.drawable.add_my_stock_btn_black));
        resourceMapping.put("stock_detail_bottom_more_menu", new ResourcePeerContainer(R.drawable.stock_more_btn, R.drawable.stock_more_btn_black));

        resourceMapping.put("bg_overlap_popup_window", new ResourcePeerContainer(R.drawable.bg_overlap_popwindow, R.drawable.bg_overlap_popupwindow_black));
        resourceMapping.put("bg_overlap_popup_window_title", new ResourcePeerContainer(R.drawable.bg_overlap_popup_window_title, R.drawable.bg_overlap_popupwindow_black));
        resourceMapping.put("bg_number_spinner", new ResourcePeerContainer(R.drawable.bg_number_spinner, R.drawable.bg_number_spinner_black));
        resourceMapping.put("bg_number_spinner_add", new ResourcePeerContainer(R.drawable.number_spinner_add, R.drawable.number_spinner_add_black));
        resourceMapping.put("bg_number_spinner_reduce", new ResourcePeerContainer(R.drawable.number_spinner_mul, R.drawable.number_spinner_mul_black));

        // Shares its first id with bg_number_spinner but has its own second id. The two keys
        // resolve alike in one mode and differently in the other.
        resourceMapping.put("bg_kline_set_index_selector", new ResourcePeerContainer(R.drawable.bg_number_spinner, R.drawable.bg_kline_set_index_selector));
        resourceMapping.put("bg_kline_set_index_selector_icon", new ResourcePeerContainer(R.drawable.quote_open_group, R.drawable.quote_open_group_black));
        resourceMapping.put("bg_kline_zhibiao", new ResourcePeerContainer(R.drawable.bg_kline_zhibiao, R.drawable.bg_kline_zhibiao_black));
        resourceMapping.put("kline_brush_edit_image", new ResourcePeerContainer(R.drawable.icon_brush_edit, R.drawable.icon_brush_edit_black));
        resourceMapping.put("kline_brush_editting_image", new ResourcePeerContainer(R.drawable.icon_brush_editting, R.drawable.icon_brush_editting_black));

        resourceMapping.put("drawable_kline_my_tab_view_background_right", new ResourcePeerContainer(R.drawable.kline_tab_lignt_right, R.drawable.kline_tab_black_right));
        resourceMapping.put("drawable_kline_my_tab_view_background_left", new ResourcePeerContainer(R.drawable.kline_tab_light_left, R.drawable.kline_tab_black_left));
        resourceMapping.put("drawable_kline_more_button", new ResourcePeerContainer(R.drawable.detail_btn_more, R.drawable.detail_btn_more_black));
        resourceMapping.put("drawable_kline_less_button", new ResourcePeerContainer(R.drawable.detail_btn_less, R.drawable.detail_btn_less_black));
        resourceMapping.put("drawable_kline_switch_button", new ResourcePeerContainer(R.drawable.detail_btn_switch, R.drawable.detail_btn_switch_black));

        resourceMapping.put("fenshi_and_kline_background", new ResourcePeerContainer(R.color.bg_white, R.color.bg_151c21));
        resourceMapping.put("drawable_kline_enlarge_button", new ResourcePeerContainer(R.drawable.detail_btn_enlarge, R.drawable.detail_btn_enlarge_black));
        resourceMapping.put("drawable_kline_narrow_button", new ResourcePeerContainer(R.drawable.detail_btn_narrow, R.drawable.detail_btn_narrow_black));
        resourceMapping.put("drawable_kline_shift_to_left_button", new ResourcePeerContainer(R.drawable.detail_btn_left, R.drawable.detail_btn_left_black));
        resourceMapping.put("drawable_kline_shift_to_right_button", new ResourcePeerContainer(R.drawable.detail_btn_right, R.drawable.detail_btn_right_black));

        // The disable_ keys mirror the four enabled button keys above one for one. A caller
        // chooses between an enabled key and a disabled key itself, since this class keeps no
        // enabled state.
        resourceMapping.put("drawable_kline_disable_enlarge_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_enlarge, R.drawable.disable_detail_btn_enlarge_black));
        resourceMapping.put("drawable_kline_disable_narrow_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_narrow, R.drawable.disable_detail_btn_narrow_black));
        resourceMapping.put("drawable_kline_disable_shift_to_left_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_left, R.drawable.disable_detail_btn_left_black));
        resourceMapping.put("drawable_kline_disable_shift_to_right_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_right, R.drawable.disable_detail_btn_right_black));

        resourceMapping.put("drawable_header_Stock_Detail_margin", new ResourcePeerContainer(R.drawable.title_margin, R.drawable.title_margin_black));
        resourceMapping.put("drawable_header_Stock_Detail_tong", new ResourcePeerContainer(R.drawable.title_tong, R.drawable.title_tong_black));

        resourceMapping.put("drawable_virtual_five_price_background_right", new ResourcePeerContainer(R.drawable.bg_virtual_five_price_light_right, R.drawable.bg_virtual_five_price_black_right));
        resourceMapping.put("drawable_virtual_five_price_background_left", new ResourcePeerContainer(R.drawable.bg_virtual_five_price_lignt_left, R.drawable.bg_virtual_five_price_black_left));
        // These two keys hold layout ids, not colors or drawables, so read them with
        // getResourceId. getColorValue and getDrawable would pass a layout id to
        // Resources.getColor or Resources.getDrawable.
        resourceMapping.put("spinner_dropdown_item_style", new ResourcePeerContainer(R.layout.spinner_select_dialog_checkitem, R.layout.simple_spinner_dropdown_item_black));
        resourceMapping.put("layout_kline_set_spinner", new ResourcePeerContainer(R.layout.spinner_item_mktbuy, R.layout.spinner_item_mktbuy_black));

        resourceMapping.put("kline_zhibiao_background_normal", new ResourcePeerContainer(R.color.bg_f9f9f9, R.color.bg_20282d));
        resourceMapping.put("kline_zhibiao_background_selected", new ResourcePeerContainer(R.color.background_gray, R.color.bg_3d464d));
        resourceMapping.put("kline_zhibiao_text_normal", new ResourcePeerContainer(R.color._333333, R.color.text_gray));
        resourceMapping.put("kline_zhibiao_text_selected", new ResourcePeerContainer(R.color._333333, R.color.bg_white));

        //自选相关资源
        resourceMapping.put("editStockListItemInitBg", new ResourcePeerContainer(R.color._E6EAF0, R.color._333940));
        resourceMapping.put("home_change_skin_image", new ResourcePeerContainer(R.drawable.moon_icon, R.drawable.sunlight_icon));
        resourceMapping.put("home_config_view_background", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_000f1a));
        resourceMapping.put("home_news_divide_line_bottom", new ResourcePeerContainer(R.color.bg_ebeff2, R.color.homepage_division_line));

        resourceMapping.put("advertise_notice_bar_background", new ResourcePeerContainer(R.drawable.bg_home_page_notice_bar_light, R.drawable.bg_home_page_notice_bar));

        // logo
        resourceMapping.put("logo_text_name_color", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_white));
        resourceMapping.put("logo_view_background", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_black_home_main));

        // 新闻资源
        resourceMapping.put("home_news_background", new ResourcePeerContainer(R.color.bg_white, R.color.homepage_bg_grey));

        // 特色服务资源
        resourceMapping.put("home_features_content_color", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_white));

        // 直播资源
        resourceMapping.put("home_live_content_color", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_bec8cc));
        resourceMapping.put("home_live_divide_line_color", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_333e45));
        // home_live_content_color, this key and home_nine_case_text_color hold the same two ids.
        // They are still separate entries, so each can be changed without touching the others.
        resourceMapping.put("home_title_bar_name_text_color", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_bec8cc));
        resourceMapping.put("home_nine_case_text_color", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_bec8cc));
        // Each of the 19 names becomes a key by prefixing nine_case_icon_. For example, trade
        // gives nine_case_icon_trade and 1-21-6 gives nine_case_icon_1-21-6. Every key gets its
        // own container with the same two drawable ids, so all nineteen icons resolve alike. A
        // name outside this array is not in the map, and getDrawable returns app_logo for it.
        for (String key : new String[]{"kfNew", "optional", "trade", "margin", "openAccount", "volume", "1-21-6", "zninvest", "1-18-4", "level2_order_page",
                "big-data", "business_handle", "adviser_shop", "similar_kline", "zhibo_logo", "invest", "adviser_decision", "longhubang", "my_investment_bill"})
            resourceMapping.put("nine_case_icon_" + key, new ResourcePeerContainer(R.drawable.nine_case_icon, R.drawable.nine_case_icon_black));
        resourceMapping.put("home_title_content_divide_line", new ResourcePeerContainer(R.color.bg_e1e7eb, R.color.bg_2a3339));

        // These home_value colors are not what getValueNormalRedGreenColor returns. That method
        // reads only the values cached by setBlack from the five_price_value_text_color entries.
        resourceMapping.put("home_value_red_color", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("home_value_green_color", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        resourceMapping.put("home_value_grey_color", new ResourcePeerContainer(R.color.bg_8e989e, R.color.bg_b4bcc1));

        // 自选股资源
        resourceMapping.put("home_optional_stock_background", new ResourcePeerContainer(R.drawable.bg_home_page_optional_stock_white, R.drawable.bg_home_page_optional_stock));
        resourceMapping.put("home_optional_stock_border_color", new ResourcePeerContainer(R.color.bg_ebeff2, R.color.bg_222e38));
        resourceMapping.put("home_optional_stock_add", new ResourcePeerContainer(R.drawable.icon_add_white, R.drawable.icon_add));
        resourceMapping.put("home_optional_stock_more", new ResourcePeerContainer(R.drawable.icon_more_white, R.drawable.icon_more));

        // 加载中和空文字对应的颜色
        resourceMapping.put("home_loading_empty_text_color", new ResourcePeerContainer(R.color.bg_818b91, R.color.bg_82898c));

        // 新闻阅读数相关资源
        resourceMapping.put("home_news_read_amount_text_color", new ResourcePeerContainer(R.color.bg_8e989e, R.color.bg_687278));
        resourceMapping.put("home_news_read_amount_icon", new ResourcePeerContainer(R.drawable.eye_white_icon, R.drawable.eye_black_icon));
        // home_news_default_image is a drawable pair and home_news_image_border_color below is a
        // color pair. Both follow isBlack at the moment they are looked up, so an image and its
        // border fetched on either side of a setBlack call come from different modes.
        resourceMapping.put("home_news_default_image", new ResourcePeerContainer(R.drawable.home_page_default_white, R.drawable.home_page_default_black));
        resourceMapping.put("home_news_image_border_color", new ResourcePeerContainer(R.color.bg_e1e7eb, R.color.bg_1c262e));

        // 理财资源
        resourceMapping.put("home_finance_description_color", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_82898c));
        resourceMapping.put("home_finance_period_color", new ResourcePeerContainer(R.color.bg_687278, R.color.bg_b4bcc1));
        resourceMapping.put("home_finance_period_amount_divide_color", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_39454d));

        //mainact
        resourceMapping.put("bottomManagerBg", new ResourcePeerContainer(R.color.bottom_bg_black, R.color.bottom_bg_black));
        // From bottomManagerBg down to bottomTabMoreHint, each entry carries the same id twice, so
        // these keys resolve the same whatever isBlack is. bottomTabMoreHint also reuses the ids
        // of bottomTabTransaction.
        resourceMapping.put("bottomTabHome", new ResourcePeerContainer(R.drawable.bottom_tab_home_black, R.drawable.bottom_tab_home_black));
        resourceMapping.put("bottomTabMyStock", new ResourcePeerContainer(R.drawable.bottom_tab_market_black, R.drawable.bottom_tab_market_black));
        resourceMapping.put("bottomTabMessage", new ResourcePeerContainer(R.drawable.bottom_tab_message_black, R.drawable.bottom_tab_message_black));
        resourceMapping.put("bottomTabFinancial", new ResourcePeerContainer(R.drawable.bottom_tab_financial_black, R.drawable.bottom_tab_financial_black));
        resourceMapping.put("bottomTabTransaction", new ResourcePeerContainer(R.drawable.bottom_tab_trade_black, R.drawable.bottom_tab_trade_black));
        resourceMapping.put("bottomTabMoreHint", new ResourcePeerContainer(R.drawable.bottom_tab_trade_black, R.drawable.bottom_tab_trade_black));


        //mystock
        resourceMapping.put("stockContainerBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        // stockTopTitleViewLine, editStockTopViewLine_1 to _3 and marketPagerIndicatorCutLine
        // share one id pair. Each key is still its own entry.
        resourceMapping.put("stockTopTitleViewLine", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("stockFlContentBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("stockTopTvEditMyStock", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("stockTopTvNews", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        resourceMapping.put("stockTopTvAd", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        resourceMapping.put("stockTopTvReport", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        // universalTemplateTopSearch holds the same pair as this key. stock_detail_search shares
        // only the second id, search_light, so it matches them in one mode only.
        resourceMapping.put("stockTopIvSearchStock", new ResourcePeerContainer(R.drawable.my_stock_light_search, R.drawable.search_light));
        resourceMapping.put("stockTopIndexSingleViewName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("stockTopIndexSingleViewArrow", new ResourcePeerContainer(R.drawable.index_quote_function_arrow_light, R.drawable.index_quote_function_arrow_dark));
        //indexfloating
        resourceMapping.put("indexFloatingViewTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000f1a));
        resourceMapping.put("indexFloatingFenshiMainBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("indexFloatingViewJtTabBottomViewBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        // This close drawable pair is stored again under clearStockDialogClose. The two keys are
        // independent even though their ids match.
        resourceMapping.put("indexFloatingViewClose", new ResourcePeerContainer(R.drawable.index_floatview_light_close, R.drawable.index_floatview_dark_close));
        resourceMapping.put("indexFloatingViewTvShangzheng", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));
        resourceMapping.put("indexFloatingViewTvShenzheng", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));
        resourceMapping.put("indexFloatingViewTvChuanYe", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));
        //stockwidget
        resourceMapping.put("stockWidgetTitleBg", new ResourcePeerContainer(R.color.white, R.color._000F19));
        resourceMapping.put("stockWidgetTitleViewLine", new ResourcePeerContainer(R.color.bg_d3d7d4, R.color._323A3F));
        resourceMapping.put("stockWidgetFixTitle", new ResourcePeerContainer(R.color._3D464D, R.color._80FFFFFF));
        resourceMapping.put("stockWidgetListViewSelector", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("stockWidgetListViewSelectorPress", new ResourcePeerContainer(R.color.drag_item_bg, R.color._33383F));
        //myStockactivity
        resourceMapping.put("myStockFixedTitleLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("stockWidgetListViewDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        resourceMapping.put("stockWidgetListViewFootContainer", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));

        // Lookups must pass stockWidgEtmyStockEmptyTv with exactly this casing. Any other casing
        // misses the map, and getColorValue then returns the bg_white fallback.
        resourceMapping.put("stockWidgEtmyStockEmptyTv", new ResourcePeerContainer(R.color._4A5359, R.color._7a848a));
        resourceMapping.put("myStockEmptyTvAdd", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("myStockEmptyImg", new ResourcePeerContainer(R.drawable.my_stock_empty_img, R.drawable.my_stock_empty_img_black));
        resourceMapping.put("stockWidgetRefreshViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("stockWidgetRefreshViewNotice", new ResourcePeerContainer(R.color._151C21, R.color._ffffff));

        //dragitem
        resourceMapping.put("stockDragItemName", new ResourcePeerContainer(R.color._000000, R.color._ffffff));
        resourceMapping.put("stockDragItemMargin", new ResourcePeerContainer(R.drawable.title_margin, R.drawable.title_margin_black));
        resourceMapping.put("stockDragItemTong", new ResourcePeerContainer(R.drawable.title_tong, R.drawable.title_tong_black));
        // This is a drawable pair. The four stockDragItemPop text keys below all share one color
        // pair.
        resourceMapping.put("stockDragItemPopBg", new ResourcePeerContainer(R.drawable.stock_window_hold_black, R.drawable.stock_window_hold_light));
        resourceMapping.put("stockDragItemPopBuy", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopSell", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopTop", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopDel", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));

        //editstockactivity
        resourceMapping.put("editStockTitleViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        // Five keys here (back_btn_black, editStockTitleViewBackImage, stockInformationIvBack,
        // ANDBtnBack and optionTMarketTitleBack) hold the same pair of ids. backImage differs from
        // them in its second id.
        resourceMapping.put("editStockTitleViewBackImage", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        resourceMapping.put("editStockTitleViewTitleTv", new ResourcePeerContainer(R.color._4a5359, R.color._ffffff));
        resourceMapping.put("editStockTitleViewTitleClean", new ResourcePeerContainer(R.color._4a5359, R.color._000f1a));
        resourceMapping.put("editStockTitleViewAddStock", new ResourcePeerContainer(R.color._4a5359, R.color._ffffff));
        resourceMapping.put("editStockTitleViewLineView", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        resourceMapping.put("editStockListLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("editStockLineViewBottom", new ResourcePeerContainer(R.color._D3D7DC, R.color._323A3F));
        // The three numbered line keys hold identical ids, so they resolve to the same color in
        // either mode.
        resourceMapping.put("editStockTopViewLine_1", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("editStockTopViewLine_2", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("editStockTopViewLine_3", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("editStockEditName", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditStick", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditBottom", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditSort", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockListDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        resourceMapping.put("editStockListItemIsCheckBg", new ResourcePeerContainer(R.color._E6EAF0, R.color._333940));
        resourceMapping.put("editStockListItemNoCheckBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("editStockListItemName", new ResourcePeerContainer(R.color._000000, R.color._ffffff));
        resourceMapping.put("editStockListItemTopImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_stick_light, R.drawable.quote_mystock_edit_stick_black));
        resourceMapping.put("editStockListItemBottomImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_bottom_light, R.drawable.quote_mystock_edit_bottom_black));
        resourceMapping.put("editStockListItemDragImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_sort_light, R.drawable.quote_mystock_edit_sort_black));
        resourceMapping.put("editStockListItemCheckBox", new ResourcePeerContainer(R.drawable.edit_my_stock_checkbox_dark, R.drawable.edit_my_stock_checkbox_light));

        //编辑页提示面板
        resourceMapping.put("stockLeftSlide", new ResourcePeerContainer(R.drawable.zuohua, R.drawable.stock_left_slide_light));
        //mystockactivity
        resourceMapping.put("stockLeftSlideText", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        // The two guide overlays, stockLeftSlide above and stockNewBie here, each have a text
        // color key, and those two text keys share one id pair.
        resourceMapping.put("stockNewBie", new ResourcePeerContainer(R.drawable.guide_click, R.drawable.stock_newbie_light));
        resourceMapping.put("stockNewBieText", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));

        //dragitem
        resourceMapping.put("stockDragItemTitleText", new ResourcePeerContainer(R.color._3D464D, R.color._80FFFFFF));
        resourceMapping.put("stockDragItemTitleImg", new ResourcePeerContainer(R.drawable.stock_dragitem_light_arrow, R.drawable.stock_dragitem_dark_arrow));

        //jtTabs
        resourceMapping.put("stockFunctionJtTabsView", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        resourceMapping.put("stockFunctionJtTabsViewText", new ResourcePeerContainer(R.color.quote_tab_text, R.color.quote_tab_text_dark));
        resourceMapping.put("stockFunctionJtTabsViewBg", new ResourcePeerContainer(R.drawable.quote_tab_selector, R.drawable.quote_tab_selector_black));
        resourceMapping.put("stockFunctionJtTabsViewLine", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));

        resourceMapping.put("stockFunction_qma_viewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        // Same key and ids as the line above. put replaces the earlier entry, so the map still
        // holds one entry for this key and lookups give the same result.
        resourceMapping.put("stockFunction_qma_viewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        // myStock_TextColor_RED, _GREEN and _BLACK use uppercase suffixes, and a lookup must match
        // them exactly. They are independent of the values setBlack caches.
        resourceMapping.put("myStock_TextColor_RED", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("myStock_TextColor_GREEN", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        resourceMapping.put("myStock_TextColor_BLACK", new ResourcePeerContainer(R.color._4a5359, R.color.bg_b3bcc1));

        //quote
        resourceMapping.put("quoteBackGround", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("quoteViewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));

        //quotezhishu
        resourceMapping.put("zhiShuQutoViewMainView", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("zhiShuQutoViewName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        // zhiShuQutoViewValue and zhiShuQutoViewPercent hold the same pair.
        // quoteExpandListItemBlockPercent shares only their first id.
        resourceMapping.put("zhiShuQutoViewValue", new ResourcePeerContainer(R.color.tab_line_no_select, R.color._BABFC2));
        resourceMapping.put("zhiShuQutoViewPercent", new ResourcePeerContainer(R.color.tab_line_no_select, R.color._BABFC2));
        //quoteExpanlistview
        resourceMapping.put("quoteExpandListGroup", new ResourcePeerContainer(R.color._F6F6F8, R.color._000F19));
        // quoteExpandListGroupDropOpenImg and bg_kline_set_index_selector_icon share their first
        // id but not their second.
        resourceMapping.put("quoteExpandListGroupDropOpenImg", new ResourcePeerContainer(R.drawable.quote_open_group, R.drawable.quote_open_group_dark));
        resourceMapping.put("quoteExpandListGroupDropCloseImg", new ResourcePeerContainer(R.drawable.quote_close_group, R.drawable.quote_close_group_dark));
        resourceMapping.put("quoteExpandListGroupName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("quoteExpandListGroupMoreImg", new ResourcePeerContainer(R.drawable.quote_load_more, R.drawable.quote_load_more_dark));
        resourceMapping.put("quoteExpandListGroupLine", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        resourceMapping.put("quoteExpandListItemMainView", new ResourcePeerContainer(R.drawable.block_item_border, R.drawable.block_item_border_dark));
        resourceMapping.put("quoteExpandListItemBlockName", new ResourcePeerContainer(R.color._454545, R.color._ffffff));
        resourceMapping.put("quoteExpandListItemBlockPercent", new ResourcePeerContainer(R.color.tab_line_no_select, R.color.bg_ff322f));
        // The three LeadStock keys each hold the same id twice, so they do not change with
        // isBlack.
        resourceMapping.put("quoteExpandListItemLeadStockName", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        resourceMapping.put("quoteExpandListItemLeadStockValue", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        resourceMapping.put("quoteExpandListItemLeadStockPercent", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        resourceMapping.put("quoteIndexGridView", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        // These keys begin with get. That prefix is part of the string and must be passed with it.
        resourceMapping.put("getQuoteExpandListItemTwoMainView", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("marketHuShenIndex", new ResourcePeerContainer(R.drawable.market_hushen_light, R.drawable.market_hushen_black));
        resourceMapping.put("getQuoteExpandListItemTwoViewLine", new ResourcePeerContainer(R.color._d6d6d9, R.color._323A3F));
        resourceMapping.put("getQuoteExpandListItemTwoStockName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("getQuoteExpandListItemTwoStockCode", new ResourcePeerContainer(R.color._7a848a, R.color._BABFC2));
        resourceMapping.put("getQuoteExpandListItemTwoNewPrice", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("getQuoteExpandListItemTwoStockPercent", new ResourcePeerContainer(R.color._000000, R.color._BABFC2));
        resourceMapping.put("quoteExpandMoreBg", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        resourceMapping.put("quoteExpandMoreViewLineBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        resourceMapping.put("quoteExpandMoreTitleText", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("quoteExpandMoreItemText", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("quoteExpandMoreItemTextBg", new ResourcePeerContainer(R.drawable.market_more_itemtext_bg_light, R.drawable.market_more_itemtext_bg_dark));
        resourceMapping.put("quoteExpandMoreScrollBg", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        resourceMapping.put("quoteExpandMoreTitleGroup", new ResourcePeerContainer(R.color._F6F6F8, R.color._000F19));
        resourceMapping.put("quoteExpandMoreTitleTextBg", new ResourcePeerContainer(R.drawable.more_btn, R.drawable.more_btn_dark));
        resourceMapping.put("quoteExpandMoreMainGroup", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("quoteExpandMoreMainText", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("quoteExpandMoreViewLine", new ResourcePeerContainer(R.color._ffffff, R.color._323A3F));
        //mystockfloatview
        resourceMapping.put("stockInformationInflate", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("stockInformationViewPager", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("stockInformationTitle", new ResourcePeerContainer(R.color._191919, R.color._ffffff));
        resourceMapping.put("stockInformationNews", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        resourceMapping.put("stockInformationAd", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        resourceMapping.put("stockInformationReport", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        resourceMapping.put("stockInformationIvBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        resourceMapping.put("ANDRelativeLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("ANDTitle", new ResourcePeerContainer(R.color._191919, R.color._ffffff));
        resourceMapping.put("ANDBtnBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        //clearstock
        resourceMapping.put("clearStockDialogClose", new ResourcePeerContainer(R.drawable.index_floatview_light_close, R.drawable.index_floatview_dark_close));
        resourceMapping.put("clearStockDialogMain", new ResourcePeerContainer(R.drawable.dialog_clearmystock_main_light_bg, R.drawable.dialog_clearmystock_main_dark_bg));
        resourceMapping.put("clearStockDialogTitle", new ResourcePeerContainer(R.color.bg_f21612, R.color._ffffff));
        resourceMapping.put("clearStockDialogMessage", new ResourcePeerContainer(R.color._000F19, R.color._D8DDE1));
        resourceMapping.put("clearStockActivityMain", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_000f1a));
        resourceMapping.put("clearStockActivityTvQing", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("clearStockActivityvXuanze", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        // Both keys here are drawable pairs, including the one for radio text. Read them with
        // getDrawable or getResourceId rather than getColorValue.
        resourceMapping.put("clearStockActivityRadioCheckBg", new ResourcePeerContainer(R.drawable.bg_radio_button_clean_selector, R.drawable.bg_radio_button_clean_selector_black));
        resourceMapping.put("clearStockActivityRadioCheckText", new ResourcePeerContainer(R.drawable.bg_radio_button_clean_text_selector, R.drawable.bg_radio_button_clean_text_selector_black));
        resourceMapping.put("clearStockActivityRadioCheckOuther", new ResourcePeerContainer(R.color._DC0704, R.color.bg_f21612));
        resourceMapping.put("clearStockActivityHandCleanStock", new ResourcePeerContainer(R.color.bg_3d464d, R.color._BABFC2));
        resourceMapping.put("clearStockToastContentBg", new ResourcePeerContainer(R.drawable.my_stock_clear_toast_light_bg, R.drawable.my_stock_clear_toast_black_bg));
        resourceMapping.put("clearStockToastImage", new ResourcePeerContainer(R.drawable.synch_successed_light, R.drawable.synch_successed_black));
        resourceMapping.put("clearStockToastMessage", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        //option
        resourceMapping.put("futurePageBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("futurePageBgItem", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("futurePageBgItemTextColor", new ResourcePeerContainer(R.color.bg_000f1a, R.color._ffffff));
        resourceMapping.put("optionTMarketTitleBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("optionTMarketTitleBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        resourceMapping.put("optionTMarketTitleTextColor", new ResourcePeerContainer(R.color._000000, R.color._ffffff));
        resourceMapping.put("optionTMarketContentBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("optionTMarketContentValueTextColor", new ResourcePeerContainer(R.color._000000, R.color._454545));
        resourceMapping.put("optionTMarketContentDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        resourceMapping.put("optionTMarketContentRadioButton", new ResourcePeerContainer(R.drawable.tabs_item_bg_blue, R.drawable.tabs_item_bg_blue_dark));
        // backImage shares its first id with back_btn_black and the other back keys, but its
        // second id differs, so it matches them in one mode only.
        resourceMapping.put("backImage",new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.home_title_btn_back));

        //kline
        resourceMapping.put("klineSalePointLastBuyPointDrawable", new ResourcePeerContainer(R.drawable.kline_sale_point_last_buy_light, R.drawable.kline_sale_point_last_buy_dark));
        resourceMapping.put("klineSalePointLastSellPointDrawable", new ResourcePeerContainer(R.drawable.kline_sale_point_last_sell_light, R.drawable.kline_sale_point_last_sell_dark));

        // The buy and sell colors each hold one id twice, so they are the same in either mode,
        // unlike the two drawables above.
        resourceMapping.put("klineSalePointBuyColor", new ResourcePeerContainer(R.color.kline_sale_point_buy, R.color.kline_sale_point_buy));
        resourceMapping.put("klineSalePointSellColor", new ResourcePeerContainer(R.color.kline_sale_point_sell, R.color.kline_sale_point_sell));
        
        //stocksearch
        resourceMapping.put("stockSearchEditText", new ResourcePeerContainer(R.color._2c3338, R.color._000000));
        // stockSearchItemIcon is a color pair while stockSearchItemIconBg is a drawable pair, so
        // the two are read with different getters.
        resourceMapping.put("stockSearchCancelText", new ResourcePeerContainer(R.color._5c656b, R.color._d3d9de));
        resourceMapping.put("stockSearchEditTextBg", new ResourcePeerContainer(R.drawable.bg_stock_search, R.drawable.bg_stock_search_dark));
        resourceMapping.put("stockSearchListBg", new ResourcePeerContainer(R.color._ffffff, R.color._111a23));
        resourceMapping.put("stockSearchItemSelecter", new ResourcePeerContainer(R.color.bg_ebeff2, R.color._2c3338));
        resourceMapping.put("stockSearchItemName", new ResourcePeerContainer(R.color._2c3338, R.color._e1e7eb));
        resourceMapping.put("stockSearchItemIcon", new ResourcePeerContainer(R.color._2d99e0, R.color._3dbef5));
        resourceMapping.put("stockSearchItemIconBg", new ResourcePeerContainer(R.drawable.bg_stock_search_icon, R.drawable.bg_stock_search_icon_dark));
        resourceMapping.put("stockSearchItemDividerBg", new ResourcePeerContainer(R.color._e1e7eb, R.color._2c3338));
        resourceMapping.put("stockSearchHistoryFooterDividerBg", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_454c52));
        resourceMapping.put("stockSearchWarnningText", new ResourcePeerContainer(R.color._5c656b, R.color._c5ccd1));
        resourceMapping.put("stockSearchWarnningIconBg", new ResourcePeerContainer(R.drawable.common_warning, R.drawable.common_warning_dark));
        resourceMapping.put("stockSearchHotText", new ResourcePeerContainer(R.color._ff6023, R.color._ff8742));
        resourceMapping.put("stockSearchHotBg", new ResourcePeerContainer(R.drawable.bg_stock_search_hot, R.drawable.bg_stock_search_hot_dark));


        resourceMapping.put("klineSettingTitle", new ResourcePeerContainer(R.color._000f1a, R.color._ffffff));
        resourceMapping.put("klinSettingTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000f1a));
        resourceMapping.put("klineSettingUncheckCode", new ResourcePeerContainer(R.color.bg_96999c, R.color.bg_454c52));
        resourceMapping.put("klineSettingUncheckName", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_454c52));
        resourceMapping.put("klineSettingTitleBack", new ResourcePeerContainer(R.color.bg_5c656b, R.color._ffffff));
        resourceMapping.put("klineSettingContentBg", new ResourcePeerContainer(R.color._ffffff, R.color.kline_setting_content_bg));
        resourceMapping.put("klineSettingSeparateLine", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_454c52));
        resourceMapping.put("klineMa", new ResourcePeerContainer(R.color.kline_ma_first_white, R.color.level2_order_activate));
        resourceMapping.put("klineSettingZhutuLine", new ResourcePeerContainer(R.color.bg_e1e7eb, R.color.kline_setting_zhutu_line));
        resourceMapping.put("klineSettingFutuName", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_8e989e));
        resourceMapping.put("klineSettingListDivider", new ResourcePeerContainer(R.drawable.kline_setting_list_divider_light, R.drawable.kline_setting_list_divider_black));
        resourceMapping.put("klineSettingRadioBg", new ResourcePeerContainer(R.drawable.radiobutton_background, R.drawable.radiobutton_background_black));
        // If this id or the transferMain radio text ids name color state lists, getColorValue
        // returns only each list's default color. Per-state colors need the id from getResourceId.
        resourceMapping.put("klineSettingRadioText", new ResourcePeerContainer(R.color.radiobutton_textcolor, R.color.radiobutton_textcolor_black));
        resourceMapping.put("klineSettingChengben", new ResourcePeerContainer(R.color.bg_687278, R.color.kline_setting_fq_text_bk));
        resourceMapping.put("klineSecondSettingSelectedSeekValue", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_ebeff2));
        resourceMapping.put("klineSecondSettingUnselectSeekValue", new ResourcePeerContainer(R.color.bg_a9b2b8, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingUnit", new ResourcePeerContainer(R.color.bg_c5ccd1, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingIsDefault", new ResourcePeerContainer(R.color.bg_c5ccd1, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingNoDefault", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_d3d9de));
        resourceMapping.put("klineSecondSettingRectangleBackGround", new ResourcePeerContainer(R.drawable.person_stock_second_setting_background, R.drawable.person_stock_second_setting_background_black));
        resourceMapping.put("klineSecondSettingTitle", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_8e989e));

        resourceMapping.put("quoteBottomMoreBg", new ResourcePeerContainer(R.color.quote_bottom_more_bg, R.color._3e454f));
        resourceMapping.put("quoteBottomMoreText", new ResourcePeerContainer(R.color._000f1a, R.color.bg_b3bcc1));
        resourceMapping.put("quoteBottomMoreViewBackground", new ResourcePeerContainer(R.drawable.bottom_popupwindow_view_background, R.drawable.bottom_popupwindow_view_background_black));
        resourceMapping.put("marketMainViewBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        resourceMapping.put("marketMainViewLineBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        resourceMapping.put("marketPagerIndicatorCutLine", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("marketPagerIndicatorTextRes", new ResourcePeerContainer(R.color.market_pager_indicator_text_light, R.color.market_pager_indicator_text_dark));

        //universalTemplate
        resourceMapping.put("universalTemplateTopTv", new ResourcePeerContainer(R.color._191919, R.color._ffffff));
        resourceMapping.put("universalTemplateTopSearch", new ResourcePeerContainer(R.drawable.my_stock_light_search, R.drawable.search_light));
        resourceMapping.put("dragTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        resourceMapping.put("dragTitleTv", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("cDragItemFixName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("cDragItemFixCode", new ResourcePeerContainer(R.color._7a848a, R.color._99ffffff));
        resourceMapping.put("cDragItemNormal", new ResourcePeerContainer(R.color._000f1a, R.color._ffffff));
        resourceMapping.put("cListViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("cListViewDividerBg", new ResourcePeerContainer(R.drawable.clistview_divider_light, R.drawable.clistview_divider_dark));
        resourceMapping.put("marketMoreFutureListViewDivider", new ResourcePeerContainer(R.color._EDF2F5, R.color._242A2E));
        resourceMapping.put("marketMoreFutureViewLine", new ResourcePeerContainer(R.color._E4E8EB, R.color._30363D));
        resourceMapping.put("marketShowListNewPrice", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("marketShowListOther", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("marketShowListGreen", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));

        resourceMapping.put("quotationDetailPopWindowBg", new ResourcePeerContainer(R.drawable.switch_account_bg, R.drawable.switch_account_bg_black));
        resourceMapping.put("quotationDetailPopWindowTitle", new ResourcePeerContainer(R.color._000f1a, R.color._f5f8fa));
        resourceMapping.put("quotationDetailPopWindowValueGreen", new ResourcePeerContainer(R.color.bg_11a611, R.color.bg_00e004));
        resourceMapping.put("quotationDetailPopWindowValueNormal", new ResourcePeerContainer(R.color.bg_687278, R.color.bg_8e989e));
        resourceMapping.put("quotationDetailPopWindowValueFieldNormal", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_d3d9de));
        // This key and ColligateHeadViewFieldNormal share a first id but not a second, so they
        // resolve alike in one mode only.
        resourceMapping.put("ColligateHeadViewAndPopupWindowFieldNormal",new ResourcePeerContainer(R.color.bg_000f1a,R.color.bg_ffffff));

        resourceMapping.put("kLineLeftPrice", new ResourcePeerContainer(R.color.bg_000f1a, R.color.bg_ffffff));
        resourceMapping.put("kLineAmount", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_white));

        // If this key is misspelt, getDrawable returns app_logo instead of failing, so a wrong key
        // shows up only as the wrong image.
        resourceMapping.put("stockDetailWarningDrawable", new ResourcePeerContainer(R.drawable.net_failed_light, R.drawable.net_failed_drak));
        resourceMapping.put("fenshiTradeTimeColor", new ResourcePeerContainer(R.color.bg_818b91, R.color.bg_939799));
        resourceMapping.put("klineTradeTimeColor", new ResourcePeerContainer(R.color.bg_818b91, R.color._B8BDBF));

        //筹码界面
        resourceMapping.put("choumaTitle", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_b3bcc1));
        // The four chouma text keys share the first id bg_454c52 and differ only in their second.
        // They resolve alike in one mode and apart in the other.
        resourceMapping.put("choumaPrice", new ResourcePeerContainer(R.color.bg_454c52, R.color.text_gray));
        resourceMapping.put("choumaSketchParameter", new ResourcePeerContainer(R.color.bg_454c52, R.color.kline_setting_fq_text_bk));
        resourceMapping.put("choumaRecentParameter", new ResourcePeerContainer(R.color.bg_454c52, R.color.bg_a9b2b8));
        resourceMapping.put("choumaLineBackground", new ResourcePeerContainer(R.drawable.bg_chouma_line, R.drawable.bg_chouma_line_black));
        resourceMapping.put("choumaLineBottomBackground", new ResourcePeerContainer(R.drawable.bg_chouma_bottom, R.drawable.bg_chouma_bottom_black));


        //快速交易相关
        resourceMapping.put("quickTradeBgColor", new ResourcePeerContainer(R.color._f7f9fa, R.color._2c3338));
        resourceMapping.put("quickTradeTopShadowColor", new ResourcePeerContainer(R.color._4cb3b3b3, R.color._33b3b3b3));
        resourceMapping.put("quickTradeAccountColor", new ResourcePeerContainer(R.color._454c52, R.color._b7bfc4));
        resourceMapping.put("quickTradeEditTextBg", new ResourcePeerContainer(R.drawable.bg_qt_edit_text_white, R.drawable.bg_qt_edit_text_black));
        resourceMapping.put("quickTradeEditTextPmBg", new ResourcePeerContainer(R.color._dde0e2, R.color._3a4247));
        resourceMapping.put("quickTradeEditTextMinus", new ResourcePeerContainer(R.drawable.ic_quick_order_minus_black, R.drawable.ic_quick_order_minus_white));
        resourceMapping.put("quickTradeEditTextPlus", new ResourcePeerContainer(R.drawable.ic_quick_order_plus_black, R.drawable.ic_quick_order_plus_white));
        // Several second ids in this group come from android.R.color.white, a framework resource
        // that the app's Resources resolve like the app's own ids.
        resourceMapping.put("quickTradeEditTextTextColor", new ResourcePeerContainer(R.color._000f1a, android.R.color.white));
        resourceMapping.put("quickTradeEditTextHintColor", new ResourcePeerContainer(R.color._b2b7ba, R.color._757e85));
        resourceMapping.put("quickTradeLimitBg", new ResourcePeerContainer(R.drawable.bg_qt_limit_white, R.drawable.bg_qt_limit_black));
        resourceMapping.put("quickTradeSelectPositionBg", new ResourcePeerContainer(R.drawable.btn_qt_select_position_white, R.drawable.btn_qt_select_position_black));
        resourceMapping.put("quickTradeTradeOrderBg", new ResourcePeerContainer(R.drawable.btn_qt_trade_order_white, R.drawable.btn_qt_trade_order_black));
        resourceMapping.put("quickTradeLimitLabelColor", new ResourcePeerContainer(R.color._000f1a, R.color._e1e7eb));
        resourceMapping.put("quickTradeLimitRedColor", new ResourcePeerContainer(R.color.bg_f21612, R.color.text_ff322f));
        resourceMapping.put("quickTradeLimitGreenColor", new ResourcePeerContainer(R.color.bg_11a611, R.color.text_00e004));
        resourceMapping.put("quickTradeSelectionColor", new ResourcePeerContainer(R.color._000f1a, R.color._e1e7eb));
        resourceMapping.put("quickTradeTradeOrderColor", new ResourcePeerContainer(R.color._4a5359, android.R.color.white));
        resourceMapping.put("quickTradeAmountColor", new ResourcePeerContainer(R.color._7a848a, R.color._a9b2b8));
        resourceMapping.put("quickTradeTitleColor", new ResourcePeerContainer(R.color._000f1a, android.R.color.white));
        resourceMapping.put("quickTradeContentLabelColor", new ResourcePeerContainer(R.color._818b91, R.color._b7bfc4));
        resourceMapping.put("quickTradeContentTextColor", new ResourcePeerContainer(R.color._000f1a, R.color._f7f9fa));
        resourceMapping.put("quickTradeContentErrorColor", new ResourcePeerContainer(R.color.bg_f21612, R.color._ff8742));
        resourceMapping.put("quickTradeDialogTitleColor", new ResourcePeerContainer(R.color._000f1a, android.R.color.white));
        resourceMapping.put("quickTradeDialogContentLabelColor", new ResourcePeerContainer(R.color._5c656b, R.color._D8DDE1));
        // quickTradeDialogContentTextColor is put again a few lines below with the same ids. The
        // later put replaces this entry, and the result is the same.
        resourceMapping.put("quickTradeDialogContentTextColor", new ResourcePeerContainer(R.color._2c3338, android.R.color.white));
        resourceMapping.put("quickTradeDialogContentErrorColor", new ResourcePeerContainer(R.color._2c3338, R.color._D8DDE1));
        resourceMapping.put("quickTradeDialogBg", new ResourcePeerContainer(R.drawable.bg_qt_dialog_white, R.drawable.bg_qt_dialog_black));
        resourceMapping.put("quickTradeDialogContentTextColor", new ResourcePeerContainer(R.color._2c3338, android.R.color.white));
        // This is a drawable pair for the cancel button. Its text color is the separate
        // quickTradeDialogCancelColor key below.
        resourceMapping.put("quickTradeDialogCancelBg", new ResourcePeerContainer(R.drawable.btn_qt_dialog_cancel_while, R.drawable.btn_qt_dialog_cancel_black));
        resourceMapping.put("quickTradeDialogCancelColor", new ResourcePeerContainer(R.color._454c52, android.R.color.white));
        resourceMapping.put("quickTradeDialogEntrustColor", new ResourcePeerContainer(R.color._2c3338, R.color._D8DDE1));
        resourceMapping.put("quickTradeIcRefresh", new ResourcePeerContainer(R.drawable.ic_qt_refresh_white, R.drawable.ic_qt_refresh_black));

        //转让main&&quote相关
        resourceMapping.put("transferMainQuoteRadioText", new ResourcePeerContainer(R.color.main_radiobutto_text_selector, R.color.main_radiobutto_text_selector_dark));
        // The two radio text entries are R.color ids and the background entries are R.drawable
        // ids, so read each with the matching getter.
        resourceMapping.put("transferMainQuoteRadio2Text", new ResourcePeerContainer(R.color.radiobutton_text_selector, R.color.radiobutton_text_selector_dark));
        resourceMapping.put("transferMainQuoteRadio2Bg", new ResourcePeerContainer(R.drawable.radiobutton_bg_selector, R.drawable.radiobutton_bg_selector_dark));
        resourceMapping.put("transferMainQuoteBtnBg", new ResourcePeerContainer(R.drawable.bg_quote_button_border, R.drawable.bg_quote_button_border_dark));
        // This is the last entry of the table. New keys can go anywhere in the block, since
        // HashMap keeps no order and only the last put for a key counts.
        resourceMapping.put("transferMainQuoteBtnText", new ResourcePeerContainer(R.color._4a90e2, R.color._50d8fa));
    }

    /**
     * Returns the color int for key in the current mode. For a known key it takes the id from
     * getResource(isBlack) and resolves it through res. For an unknown or null key it returns the
     * bg_white color. For example, getColorValue("divide_line_color") resolves bg_e1e1e1 or
     * bg_323a40 depending on isBlack, while getColorValue("no_such_key") returns the bg_white
     * value without any error, so a misspelt key goes unnoticed.
     */
    public static int getColorValue(String key) {
        // containsKey and then get do two lookups. The map is not written after class
        // initialization, so the entry cannot disappear between them.
        if (resourceMapping.containsKey(key))
            return res.getColor(resourceMapping.get(key).getResource(isBlack));
        else
            return res.getColor(R.color.bg_white);
    }

    /**
     * Returns a Drawable for key in the current mode, or the app_logo drawable when key is
     * unknown. A key holding color ids yields a drawable of that color, so keys such as bg_white
     * work here too. Each call obtains the drawable from res again, and nothing is cached in this
     * class.
     */
    public static Drawable getDrawable(String key) {
        if (resourceMapping.containsKey(key))
            //noinspection deprecation
            return res.getDrawable(resourceMapping.get(key).getResource(isBlack));
        else
            //noinspection deprecation
            return res.getDrawable(R.drawable.app_logo);
    }

    /**
     * Returns the raw id without touching res, so it works for every kind stored, including the
     * layout ids of spinner_dropdown_item_style and layout_kline_set_spinner. An unknown key
     * yields R.drawable.app_logo whatever kind the caller expected, so a caller wanting a layout
     * or color id receives a drawable id. The id reflects isBlack at call time, and a stored id
     * keeps the old mode after setBlack.
     */
    public static int getResourceId(String key) {
        if (resourceMapping.containsKey(key))
            return resourceMapping.get(key).getResource(isBlack);
        else
            return R.drawable.app_logo;
    }

    /**
     * Returns the value cached by setBlack without a lookup. It is 0 before the first setBlack
     * call, and it is the same in both modes because its entry holds one id twice.
     */
    public static int getValueGreenColor() {
        return valueGreenColor;
    }

    /**
     * Holds the value from the five_price_value_text_color_black entry as of the last setBlack,
     * and 0 before then.
     */
    public static int getValueNormalColor() {
        return valueNormalColor;
    }

    /**
     * Picks one of the three cached colors by comparing value with preclose. A higher value gives
     * the red color, a lower value gives the green color, and equal values or a failed guard give
     * the normal color. Examples: 10.5 against 10.0 gives red, 9.8 against 10.0 gives green, and
     * 10.0 against 10.0 gives normal. The result depends on setBlack having run, since all three
     * colors are 0 before that.
     */
    public static int getValueNormalRedGreenColor(float value, float preclose) {
        // Both inputs must be above zero before any comparison. Zero, a negative value or NaN in
        // either one skips it and gives the normal color, so value 0 with preclose 10 returns
        // getValueNormalColor.
        if (preclose > 0 && value > 0) {
            // Float.compare returns a positive, negative or zero result. For the positive values
            // that pass the guard it agrees with plain < and >, so value 10.5 and preclose 10.0
            // give a positive result.
            int cpr = Float.compare(value, preclose);
            if (cpr > 0) {
                return getValueRedColor();
            } else if (cpr < 0) {
                // Reached when value is below preclose, for example value 9.8 with preclose 10.0.
                return getValueGreenColor();
            }
        }
        // Reached when the guard fails or the two values are equal, for example value 10.0 with
        // preclose 10.0.
        return getValueNormalColor();
    }

    /**
     * Holds the red color as of the last setBlack and 0 before then. It is the same value in
     * either mode.
     */
    public static int getValueRedColor() {
        return valueRedColor;
    }

    /**
     * Reports the flag the getters use. It is false until setBlack(true) is called.
     */
    public static boolean isBlack() {
        return isBlack;
    }

    /**
     * Sets the mode for all later lookups and refreshes the three cached colors in one step. It
     * reads three map entries with get and no containsKey check, so those keys must stay in the
     * map or this throws NullPointerException. Calling it with the current value just reloads the
     * same colors. Colors and drawables that callers already set are not updated by this call.
     */
    public static void setBlack(boolean isBlack) {
        // The parameter shadows the field, so the class name is needed to write the static field.
        // The flag is stored before the three reads below so that they use the new mode.
        ResourceManager.isBlack = isBlack;
        // ResourceManager.isBlack here already holds the value just stored, the same as the
        // parameter. After setBlack(true), the three cached values match what getColorValue
        // returns for these keys while the flag stays true.
        valueNormalColor = res.getColor(resourceMapping.get("five_price_value_text_color_black").getResource(ResourceManager.isBlack));
        valueRedColor = res.getColor(resourceMapping.get("five_price_value_text_color_red").getResource(ResourceManager.isBlack));
        valueGreenColor = res.getColor(resourceMapping.get("five_price_value_text_color_green").getResource(ResourceManager.isBlack));
    }
}
