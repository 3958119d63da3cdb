/*
 * Declares a flat set of String constants, each a fixed key whose value is what any reader of the
 * field receives. Every field in an interface is implicitly public, static and final. Each one
 * here is a compile-time constant, so the compiler copies its value into every class that reads
 * it, and a changed value reaches those classes only once they are recompiled. Many values repeat
 * their field name exactly, while others use snake_case or a quite different spelling. To search
 * for a stored key, use the value, not the field name. The fields hold no state and no behaviour,
 * and nothing depends on their order.
 */
package com.cylelor.trade.detail.model;

/**
 * Holds constants only and declares no methods, so implementing it adds nothing but these names to
 * a class's scope; writing ResourceKeys.name reaches any of them without implementing it. Two
 * fields with equal values are equal Strings, and because both come from literals they are also
 * the same interned instance, so even == compares them as one.
 */
public interface ResourceKeys {
    /**
     * The value repeats the field name, the pattern that many fields here follow. Renaming such a
     * field with a refactoring tool leaves its string untouched, so the name and the value drift
     * apart unless both are edited together.
     */
    String backImage = "backImage";

    /**
     * Fields sharing a prefix such as stockTop sit together only by source order; the interface
     * imposes no grouping, and a new constant can be placed anywhere without changing any existing
     * value.
     */
    String stockTopIvSearchStock = "stockTopIvSearchStock";
    String stockTopTvEditMyStock = "stockTopTvEditMyStock";

    String stockTopTvNews = "stockTopTvNews";

    String stockTopTvReport = "stockTopTvReport";

    String stockTopTvAd = "stockTopTvAd";

    /**
     * Each value should differ from every other unless two fields are meant to stand for the same
     * key, since code that compares the strings cannot tell which field supplied an equal value.
     */
    String stockInformationReport = "stockInformationReport";

    String stockInformationNews = "stockInformationNews";

    String stockInformationAd = "stockInformationAd";

    String stockInformationTitle = "stockInformationTitle";

    String stockInformationInflate = "stockInformationInflate";

    String stockInformationIvBack = "stockInformationIvBack";

    String stockInformationViewPager = "stockInformationViewPager";

    /**
     * Both the name and the value keep the Single segment, so stockTopIndexSingleViewName and
     * stockTopIndexSingleViewArrow are distinct keys that differ only in their last word.
     */
    String stockTopIndexSingleViewName = "stockTopIndexSingleViewName";

    String stockTopIndexSingleViewArrow = "stockTopIndexSingleViewArrow";

    String stockTopTitleViewLine = "stockTopTitleViewLine";

    String quoteViewLine = "quoteViewLine";

    String quoteBackGround = "quoteBackGround";

    String quoteBottomMoreBg = "quoteBottomMoreBg";

    String quoteBottomMoreText = "quoteBottomMoreText";

    String quoteBottomMoreViewBackground = "quoteBottomMoreViewBackground";

    String marketMainViewLineBg = "marketMainViewLineBg";

    /**
     * The quoteExpandListItem prefix continues for several keys; every value here is the exact
     * field name, so adding a sibling in the same style means the field name and its string must
     * be typed identically.
     */
    String quoteExpandListItemMainView = "quoteExpandListItemMainView";

    String quoteExpandListItemBlockName = "quoteExpandListItemBlockName";

    String quoteExpandListItemBlockPercent = "quoteExpandListItemBlockPercent";

    String quoteExpandListItemLeadStockName = "quoteExpandListItemLeadStockName";

    String quoteExpandListItemLeadStockValue = "quoteExpandListItemLeadStockValue";

    String quoteExpandListItemLeadStockPercent = "quoteExpandListItemLeadStockPercent";

    String quoteExpandListGroupMoreImg = "quoteExpandListGroupMoreImg";

    String quoteExpandListGroupDropOpenImg = "quoteExpandListGroupDropOpenImg";

    String quoteExpandListGroupDropCloseImg = "quoteExpandListGroupDropCloseImg";

    String quoteExpandListGroup = "quoteExpandListGroup";

    String quoteExpandListGroupLine = "quoteExpandListGroupLine";

    String quoteExpandListGroupName = "quoteExpandListGroupName";

    String quoteExpandMoreViewLine = "quoteExpandMoreViewLine";

    String quoteExpandMoreBg = "quoteExpandMoreBg";

    String quoteExpandMoreTitleGroup = "quoteExpandMoreTitleGroup";

    String quoteExpandMoreTitleText = "quoteExpandMoreTitleText";

    String quoteExpandMoreMainGroup = "quoteExpandMoreMainGroup";

    String quoteExpandMoreMainText = "quoteExpandMoreMainText";

    /**
     * Placed apart from marketMainViewLineBg, but position has no effect: every field is static
     * and is resolved by its name, not by where it is declared.
     */
    String marketMainViewBg = "marketMainViewBg";

    /**
     * The field names and values keep the spelling zhiShuQuto as written. Any code that builds or
     * compares this key from a literal must match it character for character, because String
     * equality is exact.
     */
    String zhiShuQutoViewMainView = "zhiShuQutoViewMainView";

    String zhiShuQutoViewName = "zhiShuQutoViewName";

    String zhiShuQutoViewPercent = "zhiShuQutoViewPercent";

    String zhiShuQutoViewValue = "zhiShuQutoViewValue";

    /**
     * Keys for the bottom tabs follow; each is a separate string, so a new tab key added here must
     * be unique, or it will compare equal to an existing one.
     */
    String bottomManagerBg = "bottomManagerBg";

    String bottomTabHome = "bottomTabHome";

    String bottomTabMyStock = "bottomTabMyStock";

    String bottomTabFinancial = "bottomTabFinancial";

    String bottomTabTransaction = "bottomTabTransaction";

    String bottomTabMessage = "bottomTabMessage";

    String bottomTabMoreHint = "bottomTabMoreHint";

    String myStockEmptyImg = "myStockEmptyImg";

    String myStockEmptyTvAdd = "myStockEmptyTvAdd";

    String cListViewDividerBg = "cListViewDividerBg";

    String cListViewBg = "cListViewBg";

    String cDragItemFixName = "cDragItemFixName";

    String cDragItemFixCode = "cDragItemFixCode";

    String cDragItemRed = "cDragItemRed";

    String cDragItemGreen = "cDragItemGreen";

    String cDragItemNormal = "cDragItemNormal";

    String universalTemplateTopSearch = "universalTemplateTopSearch";

    String universalTemplateTopTv = "universalTemplateTopTv";

    String marketHuShenIndex = "marketHuShenIndex";

    /**
     * Here the value differs from the field name. The field myStockTextColorRed stores
     * myStock_TextColor_RED, with underscores and an upper-case suffix. The next two fields follow
     * the same form, so myStockTextColorGREEN holds myStock_TextColor_GREEN. String equality is
     * case-sensitive, so only that exact value matches.
     */
    String myStockTextColorRed = "myStock_TextColor_RED";

    String myStockTextColorGREEN = "myStock_TextColor_GREEN";

    String myStockTextColorBLACK = "myStock_TextColor_BLACK";

    String editStockTitleViewBg = "editStockTitleViewBg";

    String editStockTitleViewBackImage = "editStockTitleViewBackImage";

    String editStockTitleViewTitleTv = "editStockTitleViewTitleTv";

    String editStockTitleViewTitleClean = "editStockTitleViewTitleClean";

    String editStockTitleViewAddStock = "editStockTitleViewAddStock";

    String editStockTitleViewLineView = "editStockTitleViewLineView";

    /**
     * The numbered suffix is part of both the name and the value, so the three
     * editStockTopViewLine keys are distinct strings that differ only in their final digit.
     */
    String editStockTopViewLine_1 = "editStockTopViewLine_1";

    String editStockTopViewLine_2 = "editStockTopViewLine_2";

    String editStockTopViewLine_3 = "editStockTopViewLine_3";

    String editStockEditName = "editStockEditName";

    String editStockEditStick = "editStockEditStick";

    String editStockEditSort = "editStockEditSort";

    String editStockEditBottom = "editStockEditBottom";

    String editStockLineViewBottom = "editStockLineViewBottom";

    String editStockListDivider = "editStockListDivider";

    String editStockListLayoutBg = "editStockListLayoutBg";

    String editStockListItemName = "editStockListItemName";

    /**
     * Keys for the parts of an edit-list item; the three background keys further down (InitBg,
     * IsCheckBg, NoCheckBg) are independent strings with no shared state between them.
     */
    String editStockListItemCheckBox = "editStockListItemCheckBox";

    String editStockListItemTopImage = "editStockListItemTopImage";

    String editStockListItemBottomImage = "editStockListItemBottomImage";

    String editStockListItemDragImage = "editStockListItemDragImage";

    String editStockListItemInitBg = "editStockListItemInitBg";

    String editStockListItemIsCheckBg = "editStockListItemIsCheckBg";

    String editStockListItemNoCheckBg = "editStockListItemNoCheckBg";

    String clearStockActivityMain = "clearStockActivityMain";

    String clearStockActivityvXuanze = "clearStockActivityvXuanze";

    String clearStockActivityHandCleanStock = "clearStockActivityHandCleanStock";

    String clearStockActivityTvQing = "clearStockActivityTvQing";

    String clearStockActivityRadioCheckBg = "clearStockActivityRadioCheckBg";

    String clearStockActivityRadioCheckOuther = "clearStockActivityRadioCheckOuther";

    String clearStockActivityRadioCheckText = "clearStockActivityRadioCheckText";

    String clearStockToastMessage = "clearStockToastMessage";

    String clearStockToastImage = "clearStockToastImage";

    String clearStockToastContentBg = "clearStockToastContentBg";

    String clearStockDialogMain = "clearStockDialogMain";

    String clearStockDialogClose = "clearStockDialogClose";

    String clearStockDialogTitle = "clearStockDialogTitle";

    String clearStockDialogMessage = "clearStockDialogMessage";

    /**
     * The upper-case AND prefix is kept in the value as well. A key written with a lower-case
     * prefix, such as andTitle, is a different string and would not be equal to ANDTitle.
     */
    String ANDRelativeLayoutBg = "ANDRelativeLayoutBg";

    String ANDTitle = "ANDTitle";

    String ANDBtnBack = "ANDBtnBack";

    String stockSearchListBg = "stockSearchListBg";

    String stockSearchHotBg = "stockSearchHotBg";

    String stockSearchHotText = "stockSearchHotText";

    String stockSearchItemSelecter = "stockSearchItemSelecter";

    String stockSearchItemIconBg = "stockSearchItemIconBg";

    String stockSearchItemDividerBg = "stockSearchItemDividerBg";

    String stockSearchHistoryFooterDividerBg = "stockSearchHistoryFooterDividerBg";

    String stockSearchEditTextBg = "stockSearchEditTextBg";

    String stockSearchEditText = "stockSearchEditText";

    String stockSearchCancelText = "stockSearchCancelText";

    String stockSearchWarnningText = "stockSearchWarnningText";

    String stockSearchWarnningIconBg = "stockSearchWarnningIconBg";

    String stockSearchItemIcon = "stockSearchItemIcon";

    String stockSearchItemName = "stockSearchItemName";

    String stockFlContentBg = "stockFlContentBg";

    /**
     * The same value is also held by myStock_qma_viewLine further down, so the two fields compare
     * equal and are interchangeable wherever only the string is used. Editing one value without
     * the other turns them into two separate keys.
     */
    String stockFunction_qma_viewLine = "stockFunction_qma_viewLine";

    String kLineAmount = "kLineAmount";

    String kLineLeftPrice = "kLineLeftPrice";

    String klineMa = "klineMa";

    String stockFunctionJtTabsViewText = "stockFunctionJtTabsViewText";

    String stockFunctionJtTabsView = "stockFunctionJtTabsView";

    String stockFunctionJtTabsViewLine = "stockFunctionJtTabsViewLine";

    String stockFunctionJtTabsViewBg = "stockFunctionJtTabsViewBg";

    String stockContainerBg = "stockContainerBg";

    /**
     * From here many values switch to lower-case snake_case while the field names stay camelCase.
     * For example, stockDDENormalDataColor holds stock_dde_normal_data_color, so searching for the
     * field name will not find places that use the key as a plain string.
     */
    String stockDDENormalDataColor = "stock_dde_normal_data_color";

    String stockDDERedDataColor = "stock_dde_red_data_color";

    String stockDDEGreenDataColor = "stock_dde_green_data_color";

    String stockDDETitleColor = "stock_dde_title_color";

    String defaultMyTabViewBackgroundLeft = "default_my_tab_view_background_left";

    String defaultMyTabViewBackgroundRight = "default_my_tab_view_background_right";

    String drawableKlineMyTabViewBackgroundLeft = "drawable_kline_my_tab_view_background_left";

    String drawableKlineMyTabViewBackgroundRight = "drawable_kline_my_tab_view_background_right";

    String myTabTextColorSelected = "my_tab_text_color_selected";

    String myTabTextColorNormal = "my_tab_text_color_normal";

    String myTabSplitLineColor = "my_tab_split_line_color";

    /**
     * The value shares no words with the field name: drawableStockDetailBackBtn stores
     * back_btn_black. The next two fields have the same form, so renaming either the field or the
     * value affects only that side.
     */
    String drawableStockDetailBackBtn = "back_btn_black";

    String drawableStockDetailTypeBtn = "type_btn_black";

    String drawableStockDetailShareBtn = "share_btn_black";

    String stockPriceVolumeViewPriceColor = "stock_price_volume_view_price_color";

    /**
     * The value keeps an upper-case C in _Color, as does the next field. A key spelled with a
     * lower-case c is a different string under case-sensitive comparison.
     */
    String stockPriceVolumeViewBarColor = "stock_price_volume_view_bar_Color";

    String stockPriceVolumeViewVolumeColor = "stock_price_volume_view_volume_Color";

    String stockPriceVolumeTextColor = "stock_price_volume_text_color";

    String stockPriceVolumeEmptyTextColor = "stock_price_volume_empty_text_color";

    String stockPriceVolumeEmptyImageIcon = "stock_price_volume_empty_image_icon";

    String indexFloatingViewTitleBg = "indexFloatingViewTitleBg";

    String indexFloatingViewJtTabBottomViewBg = "indexFloatingViewJtTabBottomViewBg";

    String indexFloatingViewTvShangzheng = "indexFloatingViewTvShangzheng";

    String indexFloatingViewTvShenzheng = "indexFloatingViewTvShenzheng";

    String indexFloatingViewTvChuanYe = "indexFloatingViewTvChuanYe";

    String indexFloatingViewClose = "indexFloatingViewClose";

    String indexFloatingFenshiMainBg = "indexFloatingFenshiMainBg";

    String stockDragItemMargin = "stockDragItemMargin";

    String stockDragItemTong = "stockDragItemTong";

    String stockDragItemName = "stockDragItemName";

    String stockDragItemPopBg = "stockDragItemPopBg";

    String stockDragItemPopTop = "stockDragItemPopTop";

    String stockDragItemPopBuy = "stockDragItemPopBuy";

    String stockDragItemPopSell = "stockDragItemPopSell";

    String stockDragItemPopDel = "stockDragItemPopDel";

    String stockDragItemTitleImg = "stockDragItemTitleImg";

    String stockDragItemTitleText = "stockDragItemTitleText";

    String futurePageBg = "futurePageBg";

    String futurePageBgItem = "futurePageBgItem";

    String futurePageBgItemTextColor = "futurePageBgItemTextColor";

    /**
     * The field name begins with myStock, but the value is stockFunction_qma_viewLine, identical
     * to the field declared earlier under that name. Both fields therefore yield the same key and
     * the same interned String instance.
     */
    String myStock_qma_viewLine = "stockFunction_qma_viewLine";

    String horizontalStockDetailTabBg = "horizontal_stock_detail_tab_bg";

    String dragTitleBg = "dragTitleBg";

    String dragTitleTv = "dragTitleTv";

    String myStockFixedTitleLayoutBg = "myStockFixedTitleLayoutBg";

    String stockLeftSlide = "stockLeftSlide";

    String stockLeftSlideText = "stockLeftSlideText";

    String stockNewBie = "stockNewBie";

    String stockNewBieText = "stockNewBieText";

    String quoteIndexGridView = "quoteIndexGridView";

    /**
     * The stored value is bg_dce2e6, unrelated in spelling to the field name. Code that uses the
     * value directly must reproduce that exact string. The same holds for
     * quotationDetailFieldTextColor and stockDetailTitleColor further on.
     */
    String quotationDetailViewDivideLineColor = "bg_dce2e6";

    String quotationDetailPopWindowValueNormal = "quotationDetailPopWindowValueNormal";

    String quotationDetailPopWindowValueFieldNormal = "quotationDetailPopWindowValueFieldNormal";

    String quotationDetailPopWindowValueGreen = "quotationDetailPopWindowValueGreen";

    String quotationDetailPopWindowTitle = "quotationDetailPopWindowTitle";

    String quotationDetailPopWindowBg = "quotationDetailPopWindowBg";

    String quotationDetailFieldTextColor = "bg_faf8f5";

    /**
     * The field names start with an upper-case C and the values repeat them unchanged, so the
     * capital is part of the key itself, not just a Java naming choice.
     */
    String ColligateHeadViewFieldNormal = "ColligateHeadViewFieldNormal";

    String ColligateHeadViewAndPopupWindowFieldNormal = "ColligateHeadViewAndPopupWindowFieldNormal";

    /**
     * These values come in pairs that differ only by a disable_ segment, for example
     * drawable_kline_enlarge_button and drawable_kline_disable_enlarge_button. Java treats each
     * pair as two unrelated strings, so editing one leaves its partner as it was.
     */
    String drawableKlineEnlargeButton = "drawable_kline_enlarge_button";

    String drawableKlineDisableEnlargeButton = "drawable_kline_disable_enlarge_button";

    String drawableKlineNarrowButton = "drawable_kline_narrow_button";

    String drawableKlineDisableNarrowButton = "drawable_kline_disable_narrow_button";

    String drawableKlineShiftLeftButton = "drawable_kline_shift_to_left_button";

    String drawableKlineDisableShiftLeftButton = "drawable_kline_disable_shift_to_left_button";

    String drawableKlineShiftRightButton = "drawable_kline_shift_to_right_button";

    String drawableKlineDisableShiftRightButton = "drawable_kline_disable_shift_to_right_button";

    /**
     * The field names here start with drawable while their values start with bg_. The prefix of a
     * field name therefore says nothing about the prefix of the key it stores.
     */
    String drawableKLineSetIndexSelector = "bg_kline_set_index_selector";

    String drawableKLineSetIndexSelectorIcon = "bg_kline_set_index_selector_icon";

    String drawableNumberSpinner = "bg_number_spinner";

    String drawableNumberSpinnerAdd = "bg_number_spinner_add";

    String drawableNumberSpinnerReduce = "bg_number_spinner_reduce";

    String drawableOverlapPopupWindow = "bg_overlap_popup_window";

    String drawableOverlapPopupWindowTitle = "bg_overlap_popup_window_title";

    String drawableKlineMoreButton = "drawable_kline_more_button";

    String drawableKlineLessButton = "drawable_kline_less_button";

    String drawableKlineSwitchButton = "drawable_kline_switch_button";

    String drawableKlineZhibiaoBackground = "bg_kline_zhibiao";

    /**
     * Normal and selected keys come as separate fields for both background and text. Each state
     * has its own string, and nothing here links a normal key to its selected counterpart.
     */
    String klineZhibiaoBackgroundNormal = "kline_zhibiao_background_normal";

    String klineZhibiaoBackgroundSelected = "kline_zhibiao_background_selected";

    String klineZhibiaoTextNormal = "kline_zhibiao_text_normal";

    String klineZhibiaoTextSelected = "kline_zhibiao_text_selected";

    String drawableVirtualFivePriceBackgroundLeft = "drawable_virtual_five_price_background_left";

    String drawableVirtualFivePriceBackgroundRight = "drawable_virtual_five_price_background_right";

    String stockObjectViewNameTitleColor = "stock_object_view_name_title_color";

    /**
     * The values spell words out in full where the field names abbreviate them, for example
     * logoViewBg holds logo_view_background, so the two cannot be derived from each other
     * mechanically.
     */
    String logoViewBg = "logo_view_background";

    String logoNameColor = "logo_text_name_color";

    String homeOptionalStockBg = "home_optional_stock_background";

    String homeOptionalStockMore = "home_optional_stock_more";

    String homeOptionalStockBorderColor = "home_optional_stock_border_color";

    String homeOptionalStockAdd = "home_optional_stock_add";

    /**
     * The field name says List but the value says news, and homeFeaturesBg below stores
     * home_news_background. When matching keys, go by the value, since that is what every read of
     * the field returns.
     */
    String homeListDivideLineBottom = "home_news_divide_line_bottom";

    String homeFinancePeriodColor = "home_finance_period_color";

    String homeFinancePeriodAmountDivideColor = "home_finance_period_amount_divide_color";

    String homeLoadingEmptyTextColor = "home_loading_empty_text_color";

    String homeDescriptionColor = "home_finance_description_color";

    String homeConfigViewBg = "home_config_view_background";

    String homeValueRedColor = "home_value_red_color";

    String homeValueGreenColor = "home_value_green_color";

    String homeValueGreyColor = "home_value_grey_color";

    String homeNewsDefaultImage = "home_news_default_image";

    String homeNewsImageBorderColor = "home_news_image_border_color";

    String homeFeaturesBg = "home_news_background";

    String homeNewsReadAmountColor = "home_news_read_amount_text_color";

    String homeNewsReadAmountIcon = "home_news_read_amount_icon";

    String homeFeaturesContentColor = "home_features_content_color";

    String homeTitleBarNameColor = "home_title_bar_name_text_color";

    String homeTitleContentDivideLine = "home_title_content_divide_line";

    String homeChangeSkinImage = "home_change_skin_image";

    String homeLiveContentColor = "home_live_content_color";

    String homeLiveDivideLineColor = "home_live_divide_line_color";

    String marketPagerIndicatorTextRes = "marketPagerIndicatorTextRes";

    String marketPagerIndicatorCutLine = "marketPagerIndicatorCutLine";

    String moreMingXiBackground = "more_mingxi_background";

    String zhiBiaoButtonTextColor = "zhibiao_button_text_color";

    /**
     * The two layout fields differ in form: layoutKLineSetSpinner stores layout_kline_set_spinner,
     * but layoutSpinnerDropDownItem stores spinner_dropdown_item_style. A layout prefix in the
     * field name does not guarantee one in the value.
     */
    String layoutKLineSetSpinner = "layout_kline_set_spinner";

    String layoutSpinnerDropDownItem = "spinner_dropdown_item_style";

    String numberSpinnerTextColor = "number_spinner_text_text_color";

    String normalEditTextColor = "normal_edittext_color";

    String zhiBiaoButtonSelectedTextColor = "zhibiao_button_selected_text_color";

    String advertiseNoticeBarBg = "advertise_notice_bar_background";

    String stockWidgetRefreshViewBg = "stockWidgetRefreshViewBg";

    String stockWidgetTitleViewLine = "stockWidgetTitleViewLine";

    String stockWidgetTitleBg = "stockWidgetTitleBg";

    String stockWidgetListViewDivider = "stockWidgetListViewDivider";

    String stockWidgetListViewSelector = "stockWidgetListViewSelector";

    String stockWidgetListViewSelectorPress = "stockWidgetListViewSelectorPress";

    String stockWidgetListViewFootContainer = "stockWidgetListViewFootContainer";

    String stockWidgetRefreshViewNotice = "stockWidgetRefreshViewNotice";

    String stockWidgetFixTitle = "stockWidgetFixTitle";

    String stockWidgEtmyStockEmptyTv = "stockWidgEtmyStockEmptyTv";

    /**
     * Red and green keys are declared in pairs for each part of the colligate head view. Every
     * pair consists of two independent strings, so a value changed in one field leaves its partner
     * unchanged.
     */
    String colligateHeadViewDetailDataColorRed = "colligate_head_view_detail_data_color_red";

    String colligateHeadViewDetailDataColorGreen = "colligate_head_view_detail_data_color_green";

    String colligateHeadViewPriceColorRed = "colligate_head_view price_color_red";

    String colligateHeadViewPriceColorGreen = "colligate_head_view price_color_green";

    String drawableColligateHeadViewRatioBackgroundRed = "drawable_colligate_head_view ratio_background_red";

    String drawableColligateHeadViewRatioBackgroundGreen = "drawable_colligate_head_view ratio_background_green";

    String drawableColligateHeadViewRatioBackgroundNormal = "drawable_colligate_head_view_ratio_background_normal";

    /**
     * The value keeps capital S and D inside it (drawable_header_Stock_Detail_tong) while the
     * field name uses lower-case tong. An exact, case-sensitive match on the value is needed, and
     * the next field has the same form.
     */
    String drawableheaderStockDetailtong = "drawable_header_Stock_Detail_tong";

    String drawableheaderStockDetailmargin = "drawable_header_Stock_Detail_margin";

    String drawableStockDetailBottomBuyMenu = "stock_detail_bottom_buy_menu";

    String drawableStockDetailBottomSellMenu = "stock_detail_bottom_sell_menu";

    String drawableStockDetailBottomAddMenu = "stock_detail_bottom_add_menu";

    String drawableStockDetailBottomDelMenu = "stock_detail_bottom_del_menu";

    String drawableStockDetailBottomMoreMenu = "stock_detail_bottom_more_menu";

    /**
     * Short bg_ values that mirror their field names closely; as with every constant here, the
     * string after the equals sign is the key, and the field name is only the Java handle for it.
     */
    String bgWhite = "bg_white";

    String bgStockDDE = "bg_stock_dde";

    String bgStockDetailBottom = "bg_stock_detail_bottom";

    String bgStockObjectViewColor = "bg_stock_object_view_color";

    String bgColligateMorePopView = "bg_colligate_more_pop_view";

    String colligateLandcapeChartViewRightContentLayout = "colligate_landcape_chart_view_right_content_layout";

    String bgLandScapeChartView = "bg_land_scape_chart_view";

    String drawableColligateMorePopItem = "drawable_colligate_more_pop_item";

    String drawableColligateMoreFields = "colligate_more_fields";

    String textColorColligateMorePopItem = "text_color_colligate_more_pop_item";

    String drawableklineBrushEdittingImage = "kline_brush_editting_image";

    String drawableklineBrushEditImage = "kline_brush_edit_image";

    String drawableStockDetailSearch = "stock_detail_search";

    String drawableStockRelatedPlateIcon = "stock_plate_icon";

    String drawableStockDetailFivePriceTab = "stock_detail_five_price_tab";

    String drawableQuoteObjectStockViewBackButton = "drawable_quote_object_stock_view_back_button";

    /**
     * 股票详情单列五档分时图面板选中的字体颜色
     */
    String stockDetailFivePriceTabTextColorSelected = "stock_detail_five_price_tab_text_color_selected";

    /**
     * 股票详情单列五档分时图面板未选中的字体颜色
     */
    String stockDetailFivePriceTabTextColorNormal = "stock_detail_five_price_tab_text_color_normal";

    String stockDetailPopupDataDivideLineColor = "stock_detail_popup_data_divide_line_color";

    String overlapPopupWindowDivideLineColor = "overlap_popup_window_divide_line_color";

    String titleOverLapPopupWindowDivideLineColor = "title_overlap_popup_window_divide_line_color";

    String bgTitleOverLapPopupWindowDivideLineColor = "bg_title_overlap_popup_window_divide_line_color";

    String divideLineColor = "divide_line_color";

    /**
     * Three value-colour keys, for green, red and black, are followed by title and amount keys.
     * All five are distinct snake_case strings, so each one can be compared on its own.
     */
    String fivePriceValueTextColorGreen = "five_price_value_text_color_green";

    String fivePriceValueTextColorRed = "five_price_value_text_color_red";

    String fivePriceValueTextColorBlack = "five_price_value_text_color_black";

    String fivePriceTitleTextColor = "five_price_title_text_color";

    String fivePriceAmountTextColor = "five_price_amount_text_color";

    /**
     * The option T-market keys return to camelCase values that repeat their field names exactly,
     * unlike the snake_case block just above.
     */
    String optionTMarketTitleBack = "optionTMarketTitleBack";

    String optionTMarketTitleTextColor = "optionTMarketTitleTextColor";

    String optionTMarketTitleBg = "optionTMarketTitleBg";

    String optionTMarketContentTextColor = "optionTMarketContentTextColor";

    String optionTMarketContentValueTextColor = "optionTMarketContentValueTextColor";

    String optionTMarketContentDivider = "optionTMarketContentDivider";

    String optionTMarketContentRadioButton = "optionTMarketContentRadioButton";

    String optionTMarketContentBg = "optionTMarketContentBg";

    String marketMoreFutureListViewDivider = "marketMoreFutureListViewDivider";

    String marketMoreFutureViewLine = "marketMoreFutureViewLine";

    String landscapeMoreInfoItemTextColor = "landscape_more_info_item_text_color";

    String landscapeMoreInfoPopupConBg = "landscape_more_info_popup_bg";

    String landscapeMoreInfoButtonBg = "landscape_more_info_button_bg";

    /**
     * The field names start with upper-case DDX while the values use lower-case ddx_. Four sizes
     * (super, large, middle, small), each with an in and an out key, give eight distinct strings.
     */
    String DDXSuperInColor = "ddx_super_in_color";

    String DDXSuperOutColor = "ddx_super_out_color";

    String DDXLargeInColor = "ddx_large_in_color";

    String DDXLargeOutColor = "ddx_large_out_color";

    String DDXMiddleInColor = "ddx_middle_in_color";

    String DDXMiddleOutColor = "ddx_middle_out_color";

    String DDXSmallInColor = "ddx_small_in_color";

    String DDXSmallOutColor = "ddx_small_out_color";

    /**
     * Values here match the field names exactly, including the IsDefault and NoDefault pair, which
     * are two separate keys, not a true/false flag.
     */
    String klineSecondSettingIsDefault = "klineSecondSettingIsDefault";

    String klineSecondSettingUnit = "klineSecondSettingUnit";

    String klineSecondSettingUnselectSeekValue = "klineSecondSettingUnselectSeekValue";

    String klineSecondSettingSelectedSeekValue = "klineSecondSettingSelectedSeekValue";

    String klineSecondSettingTitle = "klineSecondSettingTitle";

    String klineSecondSettingRectangleBackGround = "klineSecondSettingRectangleBackGround";

    String klineSecondSettingNoDefault = "klineSecondSettingNoDefault";

    String choumaTitle = "choumaTitle";

    String choumaPrice = "choumaPrice";

    String choumaLineBottomBackground = "choumaLineBottomBackground";

    String choumaLineBackground = "choumaLineBackground";

    String choumaSketchParameter = "choumaSketchParameter";

    String choumaRecentParameter = "choumaRecentParameter";

    String klineSettingTitleBack = "klineSettingTitleBack";

    String klineSettingTitle = "klineSettingTitle";

    String klineSettingRadioText = "klineSettingRadioText";

    String klineSettingListDivider = "klineSettingListDivider";

    String klineSettingContentBg = "klineSettingContentBg";

    String klineSettingTitleBg = "klinSettingTitleBg";

    String klineSettingFutuName = "klineSettingFutuName";

    String klineSettingChengben = "klineSettingChengben";

    String klineSettingUncheckCode = "klineSettingUncheckCode";

    String klineSettingUncheckName = "klineSettingUncheckName";

    String klineSettingRadioBg = "klineSettingRadioBg";

    String klineSettingZhutuLine = "klineSettingZhutuLine";

    String klineSettingSeparateLine = "klineSettingSeparateLine";

    /**
     * The buy-point and sell-point keys come as a drawable pair and a colour pair; each of the
     * four is its own string.
     */
    String klineSalePointLastBuyPointDrawable = "klineSalePointLastBuyPointDrawable";

    String klineSalePointLastSellPointDrawable = "klineSalePointLastSellPointDrawable";

    String klineSalePointBuyColor = "klineSalePointBuyColor";

    String klineSalePointSellColor = "klineSalePointSellColor";

    String quoteExpandMoreViewLineBg = "quoteExpandMoreViewLineBg";

    String quoteExpandMoreScrollBg = "quoteExpandMoreScrollBg";

    String quoteExpandMoreItemText = "quoteExpandMoreItemText";

    String quoteExpandMoreItemTextBg = "quoteExpandMoreItemTextBg";

    String quoteExpandMoreTitleTextBg = "quoteExpandMoreTitleTextBg";

    /**
     * Despite the get prefix these are fields, not methods. Reading one is a plain constant access
     * with no call and no side effect, and each value repeats its field name.
     */
    String getQuoteExpandListItemTwoMainView = "getQuoteExpandListItemTwoMainView";

    String getQuoteExpandListItemTwoStockCode = "getQuoteExpandListItemTwoStockCode";

    String getQuoteExpandListItemTwoStockName = "getQuoteExpandListItemTwoStockName";

    String getQuoteExpandListItemTwoNewPrice = "getQuoteExpandListItemTwoNewPrice";

    String getQuoteExpandListItemTwoStockPercent = "getQuoteExpandListItemTwoStockPercent";

    String getQuoteExpandListItemTwoViewLine = "getQuoteExpandListItemTwoViewLine";

    String stockDetailVerticalTabBg = "stock_detail_vertical_tab_bg";

    /**
     * The stored value is bg_14171a, while the next field, stockDetailTitleCodeColor, follows the
     * snake_case form of its name. The two keys therefore share no visible pattern.
     */
    String stockDetailTitleColor = "bg_14171a";

    String stockDetailTitleCodeColor = "stock_detail_title_code_color";

    String stockDetailWarningDrawable = "stockDetailWarningDrawable";

    String klineTradeTimeColor = "klineTradeTimeColor";

    String marketShowListNewPrice = "marketShowListNewPrice";

    String marketShowListGreen = "marketShowListGreen";

    String marketShowListOther = "marketShowListOther";

    String quoteObjectStockViewValueColorGreen = "quote_object_stock_view_value_color_green";

    String quoteObjectStockViewValueColorRed = "quote_object_stock_view_value_color_red";

    String stockColligateTabTextColorNormal = "stockColligateTabTextColorNormal";

    /**
     * The field name puts StockDetail first, but the value begins with fenshi, so a search for
     * stock_detail will not find this key.
     */
    String stockDetailFenShiInfoBgWithBorder = "fenshi_info_bg_with_border";

    String stockDetailVerticalDivideLineColor = "stock_detail_vertical_divide_line_color";

    String stockDetailTabBackgroundColor = "stock_detail_tab_background_color";

    String stockDetailTabTextColorNormal = "stock_detail_tab_text_color_normal";

    String stockDetailTabTextColorSelected = "stock_detail_tab_text_color_selected";

    String stockDetailNewsBgColor = "stock_detail_news_bg_color";

    /**
     * 股票详情页底部功能按钮的文字颜色
     */
    String stockDetailBottomMenuTextColor = "stock_detail_bottom_menu_text_color";

    /*外汇组合颜色*/
    String QUICK_TRADE_BG_COLOR = "quickTradeBgColor";

    /*标题*/
    String QUICK_TRADE_TITLE_COLOR = "quickTradeTitleColor";

    /*刷新按钮*/
    String QUICK_TRADE_IC_REFRESH = "quickTradeIcRefresh";

    /*选择资产的背景颜色*/
    String QUICK_TRADE_SELECT_POSITION_BG = "quickTradeSelectPositionBg";

    /*选择资产的文字颜色*/
    String QUICK_TRADE_SELECT_POSITION_COLOR = "quickTradeSelectionColor";

    /*提示语的颜色*/
    String QUICK_TRADE_CONTENT_LABEL_COLOR = "quickTradeContentLabelColor";

    /*输入框中文字的颜色*/
    String QUICK_TRADE_CONTENT_TEXT_COLOR = "quickTradeContentTextColor";

    /*输入框中由警告信息的文字颜色*/
    String QUICK_TRADE_CONTENT_ERROR_COLOR = "quickTradeContentErrorColor";

    /*选择资产的背景*/
    String QUICK_TRADE_EDIT_TEXT_PM_BG = "quickTradeEditTextPmBg";

    /*输入框的文字*/
    String QUICK_TRADE_EDIT_TEXT_TEXT_COLOR = "quickTradeEditTextTextColor";

    /*输入框中文字的提示的颜色*/
    String QUICK_TRADE_EDIT_TEXT_HINT_COLOR = "quickTradeEditTextHintColor";

    /*输入框的背景*/
    String QUICK_TRADE_EDIT_TEXT_BG = "quickTradeEditTextBg";

    /*加号*/
    String QUICK_TRADE_EDIT_TEXT_PLUS = "quickTradeEditTextPlus";

    /*减号*/
    String QUICK_TRADE_EDIT_TEXT_MINUS = "quickTradeEditTextMinus";

    /*进行交易的账号背景*/
    String QUICK_TRADE_ACCOUNT_COLOR = "quickTradeAccountColor";

    /*交易按钮的文字信息颜色*/
    String QUICK_TRADE_TRADE_ORDER_COLOR = "quickTradeTradeOrderColor";

    /*交易按钮的背景*/
    String QUICK_TRADE_TRADE_ORDER_BG = "quickTradeTradeOrderBg";

    /*涨跌幅度的颜色*/
    String QUICK_TRADE_LIMIT_LABEL_COLOR = "quickTradeLimitLabelColor";

    /*涨幅度背景*/
    String QUICK_TRADE_LIMIT_GREEN_COLOR = "quickTradeLimitGreenColor";

    /*跌幅度背景*/
    String QUICK_TRADE_LIMIT_RED_COLOR = "quickTradeLimitRedColor";

    /*底部背景色*/
    String QUICK_TRADE_LIMIT_BG = "quickTradeLimitBg";

    /*外汇弹框背景*/
    String QUICK_TRADE_DIALOG_BG = "quickTradeDialogBg";

    /*外汇弹框标题颜色*/
    String QUICK_TRADE_DIALOG_TITLE_COLOR = "quickTradeDialogTitleColor";

    /*外汇弹框的提示语颜色*/
    String QUICK_TRADE_DIALOG_CONTENT_LABEL_COLOR = "quickTradeDialogContentLabelColor";

    /*外汇弹框的文字颜色*/
    String QUICK_TRADE_DIALOG_CONTENT_TEXT_COLOR = "quickTradeDialogContentTextColor";

    /*外汇弹框的错误颜色*/
    String QUICK_TRADE_DIALOG_CONTENT_ERROR_COLOR = "quickTradeDialogContentErrorColor";

    /*外汇弹框的委托结果颜色*/
    String QUICK_TRADE_DIALOG_ENTRUST_RESULT_COLOR = "quickTradeDialogEntrustColor";

    /*外汇弹框取消按钮的背景*/
    String QUICK_TRADE_DIALOG_CANCEL_BG = "quickTradeDialogCancelBg";

    /*外汇弹框取消按钮的文字*/
    String QUICK_TRADE_DIALOG_CANCEL_COLOR = "quickTradeDialogCancelColor";

    /*头部空格的颜色*/
    String QUICK_TRADE_TOP_SHADOW_COLOR = "quickTradeTopShadowColor";

    /**
     * The QUICK_TRADE_ fields use upper-case names with underscores, while their values are
     * camelCase, for example quickTradeAmountColor. Some values do not mirror their names:
     * QUICK_TRADE_SELECT_POSITION_COLOR holds quickTradeSelectionColor, so only the value matters
     * for matching.
     */
    String QUICK_TRADE_AMOUNT_COLOR = "quickTradeAmountColor";

    String fenshiLongClickTitleColor = "fenshi_long_click_title_color";

    String fenshiAndKlineBackground = "fenshi_and_kline_background";

    /**
     * Neighbouring keys mix value styles. fenshi_and_kline_background above is snake_case, while
     * this one is the camelCase fenshiTradeTimeColor, so the style of a key cannot be inferred
     * from its neighbours.
     */
    String fenshiTradeTimeColor = "fenshiTradeTimeColor";

    /**
     * These three keys differ from the fivePriceValueTextColor keys above only by the AndAmount
     * segment and by camelCase form, so they are distinct strings and are never equal to those
     * keys.
     */
    String fivePriceAndAmountTextColorRed = "fivePriceAndAmountTextColorRed";

    String fivePriceAndAmountTextColorGreen = "fivePriceAndAmountTextColorGreen";

    String fivePriceAndAmountTextColorNormal = "fivePriceAndAmountTextColorNormal";

    /**
     * Same upper-case field style as the QUICK_TRADE_ block, with camelCase values. RADIO2 appears
     * in both the name and the value, so TRANSFER_MAIN_QUOTE_RADIO2_BG holds
     * transferMainQuoteRadio2Bg.
     */
    String TRANSFER_MAIN_QUOTE_RADIO_TEXT = "transferMainQuoteRadioText";

    String TRANSFER_MAIN_QUOTE_RADIO2_BG = "transferMainQuoteRadio2Bg";

    String TRANSFER_MAIN_QUOTE_RADIO2_TEXT = "transferMainQuoteRadio2Text";

    String TRANSFER_MAIN_QUOTE_BTN_TEXT = "transferMainQuoteBtnText";

    /**
     * The last constant. A key added after it needs nothing else: no registration or ordering,
     * only a unique value if it is meant to be a distinct key.
     */
    String TRANSFER_MAIN_QUOTE_BTN_BG = "transferMainQuoteBtnBg";


}
