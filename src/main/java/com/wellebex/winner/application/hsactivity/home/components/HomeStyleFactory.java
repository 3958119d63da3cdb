/*
 * Builds the set of colours, drawable resource ids and sizes used to draw the home screen, picked
 * by a numeric skin id. The factory keeps the Activity and passes it to its inner style classes.
 * HomeStyle's field initializers set the defaults and look up some colours and a drawable through
 * the Activity's resources. Skin1Style and Skin2Style are subclasses whose constructors then
 * overwrite a chosen subset of those fields. Callers read the public fields directly.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.cylelor.app.xm.R;

/**
 * The style classes are inner (non-static) classes, so each style instance is tied to this factory
 * and reads its activity when it is built.
 */
public class HomeStyleFactory {
    /**
     * Every style resolves resources through this field while it is being built, so a null
     * activity makes every createStyle call throw NullPointerException.
     */
    Activity activity ;
    public HomeStyleFactory(Activity activity){
        this.activity = activity;
    }
    /**
     * Maps 1 to Skin1Style and 2 to Skin2Style; any other id, for example 0 or 7, yields the base
     * HomeStyle defaults. Each call builds a new instance and resolves its resources again.
     */
    public HomeStyle createStyle(int styleId){
        HomeStyle rs = null;
        switch (styleId){
            case 1:
                rs = new Skin1Style();
                break;
            case 2:
                rs = new Skin2Style();
                break;
            default:
                rs = new HomeStyle();
        }
        return rs;
    }

    /**
     * Holds the default values as public mutable fields. Java runs these field initializers before
     * a subclass constructor body, so the skin constructors see the defaults and overwrite only
     * what they assign.
     */
    public class HomeStyle{

        public int zsNameColor= 0xFF060606;    //首页上方指数名称字体颜色
        public int zsMoneyColor = 0xFF4A4848;  //首页上方指数点数字体颜色

        /**
         * Stays 0 in the base style; only the skin subclasses give it a drawable id.
         */
        public int backgroundRes;    //背景图片

        public int zsFlagRes = R.drawable.skin2zsflag;  //板块指数条上漲跌图标

        public int tabSelLeftRes = R.drawable.s_tabs_sel_l;
        public int tabSelCenterRes = R.drawable.s_tabs_sel_c;
        public int tabSelRightRes = R.drawable.s_tabs_sel_r;

        public int tabLeftRes = R.drawable.s_tabs_l;
        public int tabCenterRes = R.drawable.s_tabs_c;
        public int tabRightRes = R.drawable.s_tabs_r;

        public int tabLeftAltRes = R.drawable.s_tabs_l;
        public int tabSelLeftAltRes = R.drawable.s_tabs_sel_l;
        public int tabCenterAltRes = R.drawable.s_tabs_c;
        public int tabSelCenterAltRes = R.drawable.s_tabs_sel_c;
        public int tabRightAltRes = R.drawable.s_tabs_r;
        public int tabSelRightAltRes = R.drawable.s_tabs_sel_r;

        public int infoBackgroundRes = R.drawable.home_info_bg; //首页资讯背景图片

        /**
         * This drawable is resolved during construction, and both skins resolve it again in their
         * constructors.
         */
        public Drawable dividerDrawable = activity.getResources().getDrawable(R.drawable.xuxian); //列表虚线

        public int rowStyle = 1;

        public int titleTextColor = resolveColor(R.color.home_text_color);
        public int listTextColor = 0xFF0042FF; //列表文字颜色
        public int backgroundColor = resolveColor(R.color.background_gray);

        public int buttonBackgroundRes = R.drawable.widget_btn_backgound_states; //按钮背景图片
        public int buttonShapeRes = R.drawable.shape_home_btn_background; //按钮背景图片
        public int functionTextColor = 0xFF373737; //功能条字体颜色

        public int textSize = 12;

        /**
         * Stays -1 in the base style; both skins replace it with their own backgroundColor.
         */
        public int selectedColor = -1;

        public int stockNameColor = 0xFF000000;     //我自选股票名称字体颜色
        public int stockCodeColor = 0xFF000000;     //我自选股票代码字体颜色
        public int stockPriceColor = 0xFF000000;    //我自选股票现价字体颜色

        public int stockChangeColor = 0xFFFFFFFF;   //我自选股票涨跌幅字体颜色

        public int dividerRes = R.drawable.xuxian;  //列表虚线图片

        public int rowHeight = 40;

        public int noticeTextColor = 0xFF000000;    //公告字体颜色
        public int announceBackgroundRes = R.drawable.announce_bgd; //公告模块背景图片
        public int sectionHeight = 30;
        public int paddingSize = 16;

        /**
         * Looks up a colour value for a resource id through the owning Activity; the skins use it
         * to turn R.color ids into ARGB ints.
         */
        protected int resolveColor(int resId){
            return activity.getResources().getColor(resId);
        }
        protected Drawable resolveDrawable(int resId){
            return activity.getResources().getDrawable(resId);
        }
    }
    /**
     * Uses one drawable for the left, centre and right tab in each of the selected and unselected
     * states. Fields it never assigns, such as titleTextColor, the Alt tab ids, buttonShapeRes,
     * dividerRes and the sizes, keep the base defaults.
     */
    public class Skin2Style extends HomeStyle{
        public Skin2Style(){
            zsNameColor =(resolveColor(R.color.skin2_home_zs_name_color));
            zsMoneyColor = resolveColor(R.color.skin2_home_zs_money_color);

            backgroundRes = R.drawable.s_skin2background;
            zsFlagRes = R.drawable.skin2zsflag;

            tabSelLeftRes = R.drawable.s_select_tab;
            tabSelCenterRes = R.drawable.s_select_tab;
            tabSelRightRes = R.drawable.s_select_tab;

            tabLeftRes = R.drawable.noselect_tab;
            tabCenterRes = R.drawable.noselect_tab;
            tabRightRes = R.drawable.noselect_tab;

            infoBackgroundRes = R.drawable.skin2listviewbg;
            dividerDrawable = resolveDrawable(R.drawable.xuxian);
            rowStyle = 1;

            listTextColor = resolveColor(R.color.skin2_home_new_listtext_color);
            backgroundColor = resolveColor(R.color.skin2_home_new_bg_color);
            buttonBackgroundRes = R.drawable.skin2functionbtnbg;
            functionTextColor = resolveColor(R.color.skin2_home_function_text_color);

            textSize = 12;

            // This must come after the backgroundColor assignment above; placed earlier, it would
            // copy the base background colour instead of the skin's.
            selectedColor = backgroundColor;

            stockNameColor = resolveColor(R.color.skin2_home_mystock_name_color);
            stockCodeColor = resolveColor(R.color.skin2_home_mystock_code_color);
            stockPriceColor = resolveColor(R.color.skin2_home_mystock_price_color);
            stockChangeColor = resolveColor(R.color.skin2_home_mystock_updownpercent_color);

            noticeTextColor = resolveColor(R.color.skin2_home_notice_text_color);

        }
    }

    /**
     * Keeps the base tab drawables and sets its own colour values. It shares its background
     * drawable with Skin2Style and leaves stockChangeColor at the base default.
     */
    public class Skin1Style extends HomeStyle{
        public Skin1Style(){
            zsNameColor= activity.getResources().getColor(R.color.skin1_home_zs_name_color);    //首页上方指数名称字体颜色
            zsMoneyColor = resolveColor(R.color.skin1_home_zs_money_color);  //首页上方指数点数字体颜色

            backgroundRes = R.drawable.s_skin2background;

            zsFlagRes = R.drawable.skin2zsflag;

            tabSelLeftRes = R.drawable.s_tabs_sel_l;
            tabSelCenterRes = R.drawable.s_tabs_sel_c;
            tabSelRightRes = R.drawable.s_tabs_sel_r;

            tabLeftRes = R.drawable.s_tabs_l;
            tabCenterRes = R.drawable.s_tabs_c;
            tabRightRes = R.drawable.s_tabs_r;

            infoBackgroundRes = R.drawable.home_info_bg;
            dividerDrawable = resolveDrawable(R.drawable.xuxian);
            rowStyle = 1;

            titleTextColor = resolveColor(R.color.skin1_home_new_titletext_color);
            listTextColor = resolveColor(R.color.skin1_home_new_listtext_color); //列表文字颜色
            backgroundColor = resolveColor(R.color.skin1_home_new_bg_color);
            buttonBackgroundRes = R.drawable.widget_btn_backgound_states; //按钮背景图片
            functionTextColor = resolveColor(R.color.skin1_home_function_text_color); //功能条字体颜色

            textSize = 12;

            // As in Skin2Style, this copies backgroundColor only after the skin colour has been
            // assigned to it.
            selectedColor = backgroundColor;

            stockNameColor = resolveColor(R.color.skin1_home_mystock_name_color);
            stockCodeColor = resolveColor(R.color.skin1_home_mystock_code_color);
            stockPriceColor = resolveColor(R.color.skin1_home_mystock_price_color);

            noticeTextColor = resolveColor(R.color.skin1_home_notice_text_color);
        }
    }
}
