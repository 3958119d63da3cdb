/*
 * Shows one day's stock pool as buy and sell tables with a banner carousel and day navigation, and
 * acts as the view that the presenter drives. onCreate builds the screen and wires listeners
 * first, then creates StockPoolPresenterImpl and calls start(); the presenter answers through
 * showPoolInfo, the list and append methods, and the dialog methods. The date text in calendarText
 * is shared state: the arrows, the date picker and the return from the trade screen read it,
 * change it, and pass it to loadByDate with the dashes removed. currentTab, buyEmpty and sellEmpty
 * together decide whether the buy list, the sell list or the failure layout is visible.
 */
package com.cylelor.app.stockpool;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.base.BaseShopActivity;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolBannerInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.util.DateUtil;
import com.cylelor.app.xf.shop.util.DensityUtil;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;
import com.cylelor.app.xf.shop.view.RefreshListener;
import com.cylelor.app.xf.shop.widget.ProductDialog;
import com.cylelor.app.xf.shop.widget.TipPopupWindow;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;
import com.jude.rollviewpager.RollPagerView;

import java.util.List;

/**
 * 股票池页面
 */
public class StockPoolActivity extends BaseShopActivity implements StockPoolContract.StockPoolView {
    /**
     * Today's midnight (今日0点的时间戳), taken anew on each call. Formatting to a date string and
     * parsing it back drops the time of day.
     */
    private static long currentTodayMillis() {
        return DateUtil.parseDate(DateUtil.formatDate(System.currentTimeMillis()));
    }

    private PullToRefreshLayout refreshLayout; // 下拉刷新Layout
    private LinearLayout rightBtn; // 右箭头
    private LinearLayout leftBtn; // 左箭头
    private LinearLayout calendarLayout; // 更新日期
    private ImageView rightIcon; // 右箭头
    private ImageView leftIcon; // 左箭头
    private TextView calendarText; // 日期
    private ImageView questionBtn; // 帮助问号
    private Button okBtn; // 查看
    private RadioGroup tabGroup; // Tab切换

    private LinearLayout buyList; // 买入表
    private LinearLayout sellList; // 卖出表
    private LinearLayout failLayout; // 无推荐信息提示
    private LinearLayout okBtnLayout; // 查看按钮布局
    private RollPagerView bannerPager; // 广告条

    private ProductDialog productDialog; // 未购买产品提示
    private TipPopupWindow tipPopup;

    /**
     * 0 means the buy tab and 1 the sell tab. The RadioGroup listener sets it, and onLoadMore,
     * showBuyList and showSellList read it to pick which list to load or reveal.
     */
    private int currentTab = 0; // 当前选项卡
    /**
     * While true, showBuyView shows the failure layout instead of the buy list.
     */
    private boolean buyEmpty = false; // 买入表是否为空
    /**
     * Set by showSellList. While true, showSellView shows the failure layout instead of the sell
     * list.
     */
    private boolean sellEmpty = false; // 卖出表是否为空

    /**
     * Assigned in onCreate only after setListeners, so every click handler that calls it depends
     * on onCreate having finished first.
     */
    private StockPoolContract.StockPoolPresenter presenter;

    /**
     * The popup is created on first use and reused after that. It is placed relative to the
     * question button's window position, shifted 16dp on each axis and converted to pixels for
     * this screen's density.
     */
    private void showTipPopup() {
        if (tipPopup == null) {
            tipPopup = new TipPopupWindow(this);
        }
        int[] location = new int[2];
        // Fills index 0 with the x position and index 1 with the y position, both in window
        // coordinates.
        questionBtn.getLocationInWindow(location);
        tipPopup.showAtLocation(questionBtn, Gravity.TOP | Gravity.RIGHT,
                location[0] + DensityUtil.dp2px(this, 16.0F),
                location[1] + DensityUtil.dp2px(this, 16.0F));
    }

    /**
     * Shows the failure layout instead while the buy list is empty.
     */
    private void showBuyView() {
        if (!buyEmpty) {
            buyList.setVisibility(View.VISIBLE);
            sellList.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else {
            showFailView();
        }
    }

    /**
     * Mirrors showBuyView for the sell tab and falls back to the failure layout while sellEmpty is
     * true.
     */
    private void showSellView() {
        if (!sellEmpty) {
            buyList.setVisibility(View.GONE);
            sellList.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            showFailView();
        }
    }

    /**
     * Hides both lists, so the same layout serves whichever tab has no data.
     */
    private void showFailView() {
        failLayout.setVisibility(View.VISIBLE);
        buyList.setVisibility(View.GONE);
        sellList.setVisibility(View.GONE);
    }

    /**
     * Builds one table row from an item. The signed flag decides both the name text and what a
     * click does: signed rows hand the item to presenter.onItemClick, and unsigned rows call
     * presenter.refresh.
     */
    private View createItemView(StockPoolItemInfo info, boolean signed) {
        View view = LayoutInflater.from(this).inflate(R.layout.stock_pool_item_layout, null);
        TextView nameTv = (TextView) view.findViewById(R.id.stock_pool_name_tv);
        TextView successTv = (TextView) view.findViewById(R.id.stock_pool_success_tv);
        TextView gainTv = (TextView) view.findViewById(R.id.stock_pool_gain_tv);
        TextView referenceTv = (TextView) view.findViewById(R.id.stock_pool_reference_tv);
        TextView currentTv = (TextView) view.findViewById(R.id.stock_pool_current_tv);

        nameTv.setText(info.getStockName() + " " + info.getStockCode());
        double successRatio = info.getSuccessRatio();
        // A negative success ratio marks "no value": both ratio columns show "--", and the gain
        // text keeps the color from the layout.
        if (successRatio < 0) {
            successTv.setText("--");
            gainTv.setText("--");
        } else {
            // Two decimals followed by a percent sign, for example 3.14159 becomes "3.14%".
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            successTv.setText(String.format("%.2f", successRatio) + "%");

            double gainRatio = info.getProfitRatio();
            // The text color is chosen by the sign of the gain ratio. A NaN ratio passes none of
            // the three tests and keeps the layout color.
            if (gainRatio > 0) {
                gainTv.setTextColor(0xffeb1f10);
            } else if (gainRatio == 0) {
                gainTv.setTextColor(0xff2c3338);
            } else if (gainRatio < 0) {
                gainTv.setTextColor(0xff10a615);
            }
            gainTv.setText(String.format("%.2f", gainRatio) + "%");
        }
        referenceTv.setText(info.getReferencePrice());
        currentTv.setText(info.getCurrentPrice());

        if (signed) {
            nameTv.setText(info.getStockName() + " " + info.getStockCode());
            // The item is stored as the view's tag so the click handler can read it back from the
            // clicked view.
            view.setTag(info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockPoolItemInfo item = (StockPoolItemInfo) v.getTag();
                    presenter.onItemClick(item);
                }
            });
        } else {
            // Overwrites the name-plus-code text set above, so unsigned rows show only the stock
            // name.
            nameTv.setText(info.getStockName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.refresh();
                }
            });
        }

        return view;
    }

    /**
     * Disables the next arrow when the date is at or after today's midnight, and the previous
     * arrow when it is at or before the fixed lower bound that showDatePicker also sets as its
     * minimum. For example, passing today's midnight disables next, and passing one day earlier
     * enables it again.
     */
    private void updateDateArrows(long millis) {
        if (millis >= currentTodayMillis()) {
            disableNextDay();
        } else {
            enableNextDay();
        }
        if (millis <= 1356969600000L) {
            disablePrevDay();
        } else {
            enablePrevDay();
        }
    }

    /**
     * A null or empty list leaves the pager as it is. With one banner the dot indicator is removed
     * and the play delay is set to Integer.MAX_VALUE milliseconds, so the page does not
     * auto-advance in practice. With two or more, a dot indicator is attached before the adapter
     * is set.
     */
    private void showBanner(final List<StockPoolBannerInfo> listBanners) {
        if (listBanners == null) {
            return;
        }
        switch (listBanners.size()) {
            case 0:
                return;
            case 1:
                bannerPager.setHintView(null);
                bannerPager.setPlayDelay(Integer.MAX_VALUE);
                break;
            default:
                bannerPager.setHintView(new com.jude.rollviewpager.hintview.IconHintView(this, R.drawable.shop_dot_ad_select, R.drawable.shop_dot_ad_default));
                break;
        }
        setupBanner(listBanners);
    }

    /**
     * 初始化轮播条
     *
     * @param listBanner 广告条列表
     */
    private void setupBanner(final List<StockPoolBannerInfo> listBanner) {
        // 设置图像适配器
        bannerPager.setAdapter(new com.jude.rollviewpager.adapter.LoopPagerAdapter(bannerPager) {
            @Override
            public int getRealCount() {
                // The adapter loops over the real count, so this size is the number of distinct
                // pages.
                return listBanner.size();
            }

            @Override
            public View getView(ViewGroup container, int position) {
                // Each page gets a new view whose placeholder, failure image and actual image all
                // scale with FIT_XY to fill the pager.
                SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
                draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                com.facebook.drawee.generic.GenericDraweeHierarchyBuilder options = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(StockPoolActivity.this.getResources())
                        .setPlaceholderImage(R.drawable.shop_ad_default)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.shop_ad_error)
                        .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                draweeView.setHierarchy(options.build());
                String imgUrl = listBanner.get(position).getImgUrl();
                // A null or empty URL shows the error drawable directly, and no load is attempted.
                if (!TextUtils.isEmpty(imgUrl)) {
                    draweeView.setImageURI(imgUrl);
                } else {
                    draweeView.setImageResource(R.drawable.shop_ad_error);
                }

                return draweeView;
            }
        });

        // 广告条点击响应
        bannerPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StockPoolBannerInfo info = listBanner.get(position);
                // Null entries are ignored. The jump URL goes to StockPoolLinkHandler, which acts
                // only on a path it recognises.
                if (info != null) {
                    String url = info.getJumpUrl();
                    StockPoolLinkHandler.handleLink(StockPoolActivity.this, url);
                }
            }
        });
    }

    /**
     * The loading view shown here stays up until showPoolInfo hides it.
     */
    private void initToolbar() {
        setHeaderTitle("小方决策");
        showLoadingView();
        setLoadingText("正在扫描股票...");
    }

    /**
     * Must run after setContentLayout, because the IDs resolve against that layout, and before
     * setListeners, which uses every one of these fields.
     */
    private void bindViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_stock_pool);
        rightBtn = (LinearLayout) findViewById(R.id.stock_pool_right_btn);
        leftBtn = (LinearLayout) findViewById(R.id.stock_pool_left_btn);
        rightIcon = (ImageView) findViewById(R.id.stock_pool_right_iv);
        leftIcon = (ImageView) findViewById(R.id.stock_pool_left_iv);
        calendarLayout = (LinearLayout) findViewById(R.id.stock_pool_calendar_ll);
        calendarText = (TextView) findViewById(R.id.stock_pool_calendar_tv);
        questionBtn = (ImageView) findViewById(R.id.stock_pool_question_btn);
        okBtn = (Button) findViewById(R.id.stock_pool_ok_btn);
        okBtnLayout = (LinearLayout) findViewById(R.id.stock_pool_ok_btn_ll);
        tabGroup = (RadioGroup) findViewById(R.id.stock_pool_rg);
        buyList = (LinearLayout) findViewById(R.id.stock_pool_buy_ll);
        sellList = (LinearLayout) findViewById(R.id.stock_pool_sell_ll);
        failLayout = (LinearLayout) findViewById(R.id.stock_pool_fail_ll);
        bannerPager = (RollPagerView) findViewById(R.id.stock_pool_view_pager);
    }

    private void setListeners() {
        // 默认显示买入列表
        showBuyView();
        // 按钮默认不显示
        okBtnLayout.setVisibility(View.GONE);
        // Pull-down refresh is turned off, which is why onRefresh is empty. Only load-more is
        // used, and it loads more rows for the active tab.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Any tab value other than 0 or 1 loads nothing.
                switch (currentTab) {
                    case 0:
                        presenter.loadBuyList();
                        break;
                    case 1:
                        presenter.loadSellList();
                        break;
                }
            }
        });
        // 默认禁止向后点击
        disableNextDay();
        // 向后点击
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextDay();
            }
        });
        // 向前点击
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevDay();
            }
        });
        // 弹出日历控件
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // 问号按钮
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPopup();
            }
        });
        // 查看按钮
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
        // Tab切换
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs only changes which already-filled list is visible; no data is
                // requested.
                switch (checkedId) {
                    case R.id.stock_pool_left_rb:
                        currentTab = 0;
                        showBuyView();
                        break;
                    case R.id.stock_pool_right_rb:
                        currentTab = 1;
                        showSellView();
                        break;
                }
            }
        });
    }

    /**
     * Setting clickable to false blocks clicks on the arrow, and the background and icon are
     * swapped to their disabled drawables. enableNextDay restores the clickable state and the
     * normal drawables.
     */
    private void disableNextDay() {
        rightBtn.setClickable(false);
        rightBtn.setBackgroundResource(R.drawable.stock_pool_calendar_right_u_bg);
        rightIcon.setImageResource(R.drawable.stock_pool_right_disable);
    }

    private void enableNextDay() {
        rightBtn.setClickable(true);
        rightBtn.setBackgroundResource(R.drawable.stock_pool_calendar_right_n_bg);
        rightIcon.setImageResource(R.drawable.stock_pool_right_normal);
    }

    private void disablePrevDay() {
        leftBtn.setClickable(false);
        leftBtn.setBackgroundResource(R.drawable.stock_pool_calendar_left_u_bg);
        leftIcon.setImageResource(R.drawable.stock_pool_left_disable);
    }

    private void enablePrevDay() {
        leftBtn.setClickable(true);
        leftBtn.setBackgroundResource(R.drawable.stock_pool_calendar_left_n_bg);
        leftIcon.setImageResource(R.drawable.stock_pool_left_normal);
    }

    /**
     * Ends the load-more indicator once appended rows are in place.
     */
    private void finishRefresh() {
        refreshLayout.finishLoading();
    }

    /**
     * Parses the shown date, adds 86,400,000 ms (24×60×60×1000, one day) and updates the arrows
     * for the new day. It then shows the date and requests it, for example "YYYY-MM-DD" is sent as
     * "YYYYMMDD".
     */
    private void goNextDay() {
        long currentTime = DateUtil.parseDate(calendarText.getText().toString().trim());
        long nextTime = 86400000L + currentTime;
        //更新左右箭头状态
        updateDateArrows(nextTime);
        //请求数据
        String date = DateUtil.formatDate(nextTime);
        calendarText.setText(date);
        presenter.loadByDate(date.replace("-", ""));
    }

    /**
     * Same steps as goNextDay but subtracts one day. The variable named nextTime holds the
     * previous day here.
     */
    private void goPrevDay() {
        long currentTime = DateUtil.parseDate(calendarText.getText().toString().trim());
        long nextTime = currentTime - 86400000L;
        //更新左右箭头状态
        updateDateArrows(nextTime);
        //请求数据
        String date = DateUtil.formatDate(nextTime);
        calendarText.setText(date);
        presenter.loadByDate(date.replace("-", ""));
    }

    /**
     * Seeds the picker by splitting the shown date on "-", so calendarText must hold
     * year-month-day or parseInt and the array index throw. The month is reduced by 1 because the
     * picker counts months from zero.
     */
    private void showDatePicker() {
        String[] dateStr = calendarText.getText().toString().split("-");
        DatePickerDialog dialog = new DatePickerDialog(StockPoolActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String monthStr, dayStr;
                        // monthOfYear is zero-based: 0 to 8 become "01" to "09" after adding 1,
                        // and 9 to 11 become "10" to "12". Days 1 to 9 are padded the same way.
                        if (monthOfYear <= 8) {
                            monthStr = "0" + (monthOfYear + 1);
                        } else {
                            monthStr = String.valueOf((monthOfYear + 1));
                        }
                        if (dayOfMonth <= 9) {
                            dayStr = "0" + dayOfMonth;
                        } else {
                            dayStr = String.valueOf(dayOfMonth);
                        }
                        String dateStr = "" + year + "-" + monthStr + "-" + dayStr;

                        calendarText.setText(dateStr);
                        // The request uses the compact digits form. The arrows are updated from
                        // the dashed form parsed back to milliseconds.
                        presenter.loadByDate(year + monthStr + dayStr);
                        // 更新日历箭头
                        long millis = DateUtil.parseDate(dateStr);
                        updateDateArrows(millis);
                    }
                }, Integer.parseInt(dateStr[0]), Integer.parseInt(dateStr[1]) - 1, Integer.parseInt(dateStr[2]));


        dialog.setTitle("请选择查看日期");
        // The maximum is six seconds before tomorrow's midnight, so today is the last day that can
        // be picked. The minimum is the same bound at which updateDateArrows disables the previous
        // arrow.
        dialog.getDatePicker().setMaxDate(currentTodayMillis() + 86400000L - 6000);
        dialog.getDatePicker().setMinDate(1356969600000L);
        dialog.show();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后重新加载当前日期的数据
        if (requestCode == 5051) {
            // Any return from the screen opened by startIntent (request code 5051) reloads the
            // date currently shown, whatever the result code.
            String date = calendarText.getText().toString().trim();
            presenter.loadByDate(date.replace("-", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bindViews, and the views must be bound
        // before setListeners. The presenter is created last, with the repository and this
        // activity as both context and view.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentLayout(R.layout.activity_stock_pool);
        initToolbar();
        bindViews();
        setListeners();
        // 统计
        Analytics.onEvent("120030");

        presenter = new StockPoolPresenterImpl(new StockPoolRepository(this), this, this);
        presenter.start();
    }

    @Override
    public void showOkBar() {
        okBtnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void startIntent(Intent tradeIntent) {
        // Uses request code 5051 so that onActivityResult reloads the shown date on return.
        startActivityForResult(tradeIntent, 5051);
    }

    @Override
    public void showPoolInfo(StockPoolInfo info) {
        hideLoadingView();
        calendarText.setText(info.getDate());
        // 更新日历
        updateDateArrows(DateUtil.parseDate(info.getDate()));
        // 填充表格
        showBuyList(info.getBuySignals(), info.isHasSigned());
        showSellList(info.getSellSignals(), info.isHasSigned());
        // 进行轮播
        showBanner(info.getBanner());
    }

    @Override
    public void showProductDialog(StockPoolProductInfo info) {
        // The dialog is built only on the first call. Later calls show the same instance without
        // giving it the new info. The confirmed value goes to presenter.submitProduct.
        if (productDialog == null) {
            productDialog = new ProductDialog(StockPoolActivity.this, info);
            // Back presses and outside touches do not dismiss it.
            productDialog.setCancelable(false);
            productDialog.setCanceledOnTouchOutside(false);
            productDialog.setOnConfirmListener(new ProductDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String value) {
                    presenter.submitProduct(value);
                }
            });
        }
        productDialog.show();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showBuyList(List<StockPoolItemInfo> list, boolean signed) {
        if (list == null || list.size() == 0) {
            buyEmpty = true;
            showFailView();
            return;
        }
        buyEmpty = false;
        if (currentTab == 0) {
            showBuyView();
        }
        buyList.removeAllViews();
        for (StockPoolItemInfo info : list) {
            buyList.addView(createItemView(info, signed));
        }
    }

    @Override
    public void showSellList(List<StockPoolItemInfo> list, boolean signed) {
        if (list == null || list.size() == 0) {
            sellEmpty = true;
            if (currentTab == 1) {
                showFailView();
            }
            return;
        }
        sellEmpty = false;
        if (currentTab == 1) {
            showSellView();
        }
        sellList.removeAllViews();
        for (StockPoolItemInfo info : list) {
            sellList.addView(createItemView(info, signed));
        }
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.stopRefresh();
    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.stopLoadMore();
    }

    @Override
    public void appendBuyList(List<StockPoolItemInfo> list, boolean signed) {
        for (StockPoolItemInfo info : list) {
            buyList.addView(createItemView(info, signed));
        }
        finishRefresh();
    }

    @Override
    public void appendSellList(List<StockPoolItemInfo> list, boolean signed) {
        for (StockPoolItemInfo info : list) {
            sellList.addView(createItemView(info, signed));
        }
        finishRefresh();
    }

    @Override
    public void showBusyError() {
        showErrorDialog("当前系统繁忙，请您稍后再试", "");
    }

    @Override
    public void retryLoad() {
        showRetryView();
    }

    @Override
    public void hideOkBar() {
        okBtnLayout.setVisibility(View.GONE);
    }
}
