/*
 * Builds the rows of the trade function menu on the home screen and routes each tap to the screen
 * for that function. The caller sets the config type and menu items, optionally calls
 * initHiddenMenuIds, then calls addMenuViews, which inflates one row per item into the given
 * container and attaches a click handler. Rows with the four expandable ids hold a nested list fed
 * by TradeItemAdapter, and only when the first trade config's type is 3. Taps on those nested
 * entries go through openMenuItem, which first resolves a trade account of the entry's type. The
 * rows for id 1-21-52 are kept so refreshBadges can update their new-stock count badge later.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xm.R;
import com.cylelor.homepage.view.CustomListView;
import com.cylelor.trade.banktransfer.FzBankTransferActivity;
import com.cylelor.trade.common.TradeListPageActivity;
import com.cylelor.trade.common.TradeMenuItem;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.TradeClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.setting.SetAccountActivity;
import com.wellebex.winner.config.menu.MenuConfig.MenuItem;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 交易操作tab(通用，融资融券，期权)
 */
public class HomeTradeMenu extends com.wellebex.winner.application.base.viewImpl.TradeView.TradeMenuView {
  /**
   * Set through setMenuItems and iterated by addMenuViews, so it must be non-null by then. The
   * bank transfer and list page launches cast it to ArrayList, so it must be an ArrayList.
   */
  protected List<MenuItem> menuItems;
  /**
   * Set through setConfigType; it chooses the ids in initHiddenMenuIds and is passed to the menu
   * config lookups and launched screens.
   */
  protected String configType;
  /**
   * Rows whose id is in this array get an 8dp bottom margin, lose their inner divider and have
   * their bottom divider recoloured. It stays null, so no row is affected, until initHiddenMenuIds
   * runs with a known config type.
   */
  protected String[] hiddenMenuIds;
  /**
   * Rows built for id 1-21-52, kept so refreshBadges can reach their badge views. It only grows,
   * so calling addMenuViews again appends more rows.
   */
  private List<View> expandableViews = new ArrayList<>();
  protected Context context;

  public HomeTradeMenu(Activity activity, Handler uiHandler) {
    super(activity,uiHandler);
    context = activity;
  }


  /**
   * Shows the badge with the application's new-stock count when it is positive. Otherwise it hides
   * the badge with GONE, so a count of 3 shows "3" and a count of 0 removes the badge from layout.
   */
  private void updateBadge(LinearLayout linearLayout, TextView textView) {
    if (WinnerApplication.getInstance().getNewStockCount() > 0){
      linearLayout.setVisibility(View.VISIBLE);
      textView.setText(WinnerApplication.getInstance().getNewStockCount()+"");
    } else{
      linearLayout.setVisibility(View.GONE);
    }
  }


  private void reportClick(String eventId) {
    Analytics.trackEvent(activity, eventId);
  }

  /**
   * Turns a nested menu entry id into an analytics event name. For 1-21-4-14-5 the event depends
   * on tradeType: 1 and 3 each get their own event, and any other type sends nothing. Unknown ids
   * send nothing.
   */
  private void reportMenuClick(String mPageIdLR, int tradeType) {
    switch (mPageIdLR) {
      // 普通
      case "1-21-4-32":
        reportClick("trade_normal_menu_ipo_buy_click_count");
        break;
      case "1-21-4-14-5":
        if (1 == tradeType) {
          reportClick("trade_normal_menu_ipo_calendar_click_count");
        } else if (3 == tradeType) {
          reportClick("trade_margin_menu_ipo_calendar_click_count");
        }
        break;
      case "1-21-4-33":
        reportClick("trade_normal_menu_ipo_right_click_count");
        break;
      case "1-21-4-14":
        reportClick("trade_normal_menu_ipo_match_click_count");
        break;
      case "1-21-4-13":
        reportClick("trade_normal_menu_ipo_lucky_click_count");
        break;
      case "1-21-4-14-4":
        reportClick("trade_normal_menu_ipo_payment_click_count");
        break;
      case "1-21-4-14-6":
        reportClick("trade_normal_menu_ipo_entrust_click_count");
        break;
      // 融资融券IPO
      case "1-21-9-1-15":
        reportClick("trade_margin_menu_ipo_buy_click_count");
        break;
      case "1-21-9-1-16":
        reportClick("trade_margin_menu_ipo_right_click_count");
        break;
      case "1-21-9-1-17":
        reportClick("trade_margin_menu_ipo_match_click_count");
        break;
      case "1-21-9-1-18":
        reportClick("trade_margin_menu_ipo_lucky_click_count");
        break;
      case "1-21-9-1-20":
        reportClick("trade_margin_menu_ipo_payment_click_count");
        break;
      case "1-21-9-1-21":
        reportClick("trade_margin_menu_ipo_entrust_click_count");
        break;
      default:
        break;
    }
  }

  /**
   * Reports the tap, then builds the launch intent. Ids 1-21-39 and 1-21-58 read the view's tag as
   * an integer index, and Integer.parseInt throws if that tag is not numeric text. When isLogin is
   * true the login screen opens and receives the target id as next_activity_id; otherwise
   * ActivityRouter opens the target id directly.
   */
  protected void openMenuItem(View v, String mPageIdLR, int tradeType, boolean isLogin, String title) {
    reportMenuClick(mPageIdLR, tradeType);

    final Intent intent = new Intent();
    if (mPageIdLR.equals("1-21-39") || mPageIdLR.equals("1-21-58")) {
      intent.putExtra("index", Integer.parseInt(v.getTag().toString()));
    }
    if (mPageIdLR.equals("1-21-2")||mPageIdLR.equals("1-21-12")||mPageIdLR.equals("1-21-9-6-1")||mPageIdLR.equals("1-21-9-6-2")) {
      intent.putExtra("title",title);
    }

    if (isLogin) {
      intent.setClass(v.getContext(), TradeLoginActivity.class);
      // CLEAR_TOP lets an existing login activity instance in the task be reused instead of
      // stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("tradeType", tradeType);
      intent.putExtra("activity_id", "1-21-1");
      intent.putExtra("next_activity_id", mPageIdLR);
      v.getContext().startActivity(intent);
    } else {
      ActivityRouter.open(v.getContext(), mPageIdLR, intent);
    }
  }

  /**
   * Caches the title and the three divider views of one nested list row.
   */
  class TradeItemHolder {
    TextView item;
    View bottomLine;
    View topLine;
    View tmpLine;

    public TradeItemHolder(View view) {
      item = (TextView) view.findViewById(R.id.trade_image_name);
      bottomLine = view.findViewById(R.id.view_line);
      topLine = view.findViewById(R.id.view_line_up);
      tmpLine = view.findViewById(R.id.view_line_down);
    }
  }

  /**
   * Feeds the nested list inside an expandable row. Each TradeMenuItem supplies the title shown
   * and the id and trade type used when the entry is tapped.
   */
  class TradeItemAdapter extends BaseAdapter {
    private List<TradeMenuItem> mItems;
    private Context context;

    public TradeItemAdapter(Context context, List<TradeMenuItem> items) {
      mItems = items;
      this.context = context;
    }

    @Override
    public int getCount() {
      // A null list reads as empty, so the nested list shows no rows.
      return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
      return mItems == null ? null : mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
      // A new row is inflated on every call, so the visibility toggles below always start from the
      // layout's initial state.
      view = LayoutInflater.from(context).inflate(R.layout.expand_list_item, viewGroup, false);

      TradeItemHolder holder = new TradeItemHolder(view);
      int length = mItems.size();
      // The first row flips its top line and the last row flips its extra line. With a single item
      // only the first branch runs, because i is 0, so that row's extra line keeps its layout
      // default.
      if (i == 0) {
        if (holder.topLine.getVisibility() == View.VISIBLE) {
          holder.topLine.setVisibility(View.INVISIBLE);
        } else {
          holder.topLine.setVisibility(View.VISIBLE);
        }
      } else if (i == length - 1) {
        if (holder.tmpLine.getVisibility() == View.VISIBLE) {
          holder.tmpLine.setVisibility(View.INVISIBLE);
        } else {
          holder.tmpLine.setVisibility(View.VISIBLE);
        }
      }

      if (i < length) {

        final TradeMenuItem item = mItems.get(i);
        final String mPageIdLR = item.getId();

        final int tradeType = item.getTradeType();

        holder.item.setText(item.getTitle());

        // Only the last row drops its bottom divider.
        if (i == length - 1) {
          holder.bottomLine.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A user who is not registered is sent to 1-3 with next_activity_id "trade". Otherwise
            // the current account is used if its trade type matches. If not, the first stored
            // account of this type becomes current and the entry opens. With no such account the
            // entry opens through the login screen.
            if (WinnerApplication.getInstance().getUserManager().isNotRegistered()) {
              final Intent intent = new Intent();
              intent.putExtra("next_activity_id", "trade");
              intent.putExtra("tradeType", tradeType);
              ActivityRouter.open(v.getContext(), "1-3", intent);
            } else {

              AccountInfo accountInfo = WinnerApplication.getInstance().getTradeAccountManager().getCurrentAccount();

              if (accountInfo == null || accountInfo.getTradeAccount() == null || accountInfo.getTradeAccount().getTradeType() != tradeType) {
                List<AccountInfo> list = WinnerApplication.getInstance().getTradeAccountManager().getAccounts();
                for (AccountInfo info : list) {
                  if (info.getTradeAccount().getTradeType() == tradeType) {
                    WinnerApplication.getInstance().getTradeAccountManager().setCurrentAccount(info);
                    openMenuItem(v, mPageIdLR, tradeType, false, item.getTitle());
                    return;
                  }
                }
                openMenuItem(v, mPageIdLR, tradeType, true, item.getTitle());
              } else {
                openMenuItem(v, mPageIdLR, tradeType, false, item.getTitle());
              }
            }
          }
        });
      }

      return view;
    }
  }

  /**
   * Makes one row per menu item, except for three ids that are skipped. The counter i also counts
   * the skipped items, so the 96dp end margin goes only to a row that is truly last. For example,
   * with five items where the fifth is 1-21-4, no row gets the end margin.
   */
  @Override
  @SuppressLint("InflateParams")
  public void addMenuViews(ViewGroup mLinearLayout) {// 生成交易菜单条目
    LayoutInflater mInflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    int i = 0;
    for (MenuItem item : menuItems) {
      ++i;
      final String mPageIdLR = item.getId();
      final String title = item.getTitle();

      // 这些菜单项不在此显示
      if ("1-21-3".equals(mPageIdLR) || "1-21-4".equals(mPageIdLR) || "1-21-9-1".equals(mPageIdLR)) {
        continue;
      }

      // The row is inflated with no parent, so it carries no layout params from its parent. Only
      // rows with a hidden id, or the last row, get the params built below.
      View widget = mInflater.inflate(R.layout.show_widget, null);
      TextView tradeFunctionName = (TextView) widget
          .findViewById(R.id.trade_image_name);
      final ImageView imageResource = (ImageView) widget
          .findViewById(R.id.trade_checkbox);
      LinearLayout mLinearLayout1 = (LinearLayout) widget.findViewById(R.id.current_new_stock);//小红点linearlayout
      TextView currentNewStockNum = (TextView) widget.findViewById(R.id.current_new_stock_number);//小红点数量

      final CustomListView listView = (CustomListView) widget
          .findViewById(R.id.show_widget_list_view);

      View lineF = widget.findViewById(R.id.view_line);
      final View lineLast = widget.findViewById(R.id.view_line_after);
      // Default bottom divider colour; a hidden-id match below replaces it.
      lineLast.setBackgroundColor(context.getResources().getColor(R.color._C6C9CC));

      // Only 1-21-52 rows show the new-stock badge and are kept for refreshBadges; all others have
      // the badge removed.
      if ("1-21-52".equals(mPageIdLR)) {
        widget.setTag(title);
        expandableViews.add(widget);
        updateBadge(mLinearLayout1,currentNewStockNum);
      }else {
        mLinearLayout1.setVisibility(View.GONE);
      }
      // -----------重设宽 高
      tradeFunctionName.setText(title);

      // A 49dp-high, full-width params object. It is shared by both margin branches, so when the
      // last row also has a hidden id, the later 96dp margin replaces the 8dp one.
      LinearLayout.LayoutParams aa = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          ButtonStyler.dpToPx(49));

      if(hiddenMenuIds != null && hiddenMenuIds.length >0){
        int j;
        for(j=0;j<hiddenMenuIds.length;j++){
          if(mPageIdLR.equals(hiddenMenuIds[j])){
            aa.setMargins(0, 0, 0, ButtonStyler.dpToPx(8));
            widget.setLayoutParams(aa);
            lineF.setVisibility(View.GONE);
            lineLast.setBackgroundColor(context.getResources().getColor(R.color._e4e8eb));
          }
        }
      }

      // -----------末尾留出底部间距
      if (i == menuItems.size()) {
        aa.setMargins(0, 0, 0, ButtonStyler.dpToPx(96));
        widget.setLayoutParams(aa);
        lineF.setVisibility(View.GONE);
      }

      mLinearLayout.addView(widget);

      // Uses the first config in tradeConfigs for every row, so an empty tradeConfigs throws
      // IndexOutOfBoundsException here.
      final int tradeType = tradeConfigs.get(0).getTradeType();

      // ----------当需要显示列表数据时
      if (tradeType == 3 && (mPageIdLR.equals("1-21-52") || mPageIdLR.equals("1-21-9-2") || mPageIdLR.equals("1-21-9-3") || mPageIdLR.equals("1-21-9-4"))) {
        List<TradeMenuItem> items = new ArrayList();

        List<MenuItem> sub1 = WinnerApplication.getInstance().getMenuConfig()
            .getSubMenus(configType, mPageIdLR);
        if (null == sub1 || sub1.size() == 0) {
          List<MenuItem> sub = WinnerApplication.getInstance().getMenuConfig().getMenuItems(configType, mPageIdLR, null);
          for (MenuItem i_sub : sub) {
            items.add(new TradeMenuItem(i_sub.getId(), i_sub.getTitle(), tradeConfigs.get(0).getTradeType()));
          }
        } else {
          for (MenuItem i_sub1 : sub1) {
            List<MenuItem> sub = WinnerApplication.getInstance().getMenuConfig().getMenuItems(configType, mPageIdLR, i_sub1.getId());

            if (sub == null) {
              break;
            }
            for (MenuItem i_sub : sub) {
              items.add(new TradeMenuItem(i_sub.getId(), i_sub.getTitle(), tradeConfigs.get(0).getTradeType()));
            }
          }
        }
        listView.setAdapter(new TradeItemAdapter(context, items));
      }

      // These rows go through TradeClickListener, which calls onReport, onNotRegistered or
      // onTradeClick with a flag that says whether login is required. For trade type 1, id 1-21-52
      // also takes this path instead of expanding.
      if (mPageIdLR.equals("1-21-40") || mPageIdLR.equals("1-21-11") ||
          (tradeType == 1 && mPageIdLR.equals("1-21-52"))||mPageIdLR.equals("1-21-60")) {
        widget.setOnClickListener(new TradeClickListener(
            tradeType, new TradeClickListener.Callback() {
          @Override
          public void onTradeClick(View view, boolean isLogin) {
            final Intent intent = new Intent();
            if (isLogin) {
              intent.setClass(context, TradeLoginActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.putExtra("tradeType", tradeType);
              intent.putExtra("activity_id", "1-21-1");
              // The new-stock apply title sends the user to 1-21-4-32 after login rather than to
              // the row's own id.
              if (title.equals(context.getResources().getString(R.string.new_stock_apply))) {
                intent.putExtra("next_activity_id", "1-21-4-32");
              } else {
                intent.putExtra("next_activity_id", mPageIdLR);
              }
              view.getContext().startActivity(intent);
            } else {
              final Intent intent2 = new Intent();
              if (title.equals(context.getResources().getString(R.string.jin_le_rong))) {
                ActivityRouter.open(context, "1-21-40",
                    intent2);
              } else if (title.equals(context.getResources().getString(R.string.quan_you_li))) {
                ActivityRouter.open(context, "1-21-11",
                    intent2);
              } else if (title.equals("国债逆回购")){
                ActivityRouter.open(context, "1-21-60-1",
                    intent2);
              } else {
                ActivityRouter.open(context, "1-21-4-32",
                    intent2);
              }
            }
          }

          @Override
          public void onReport() {
            reportFunctionClick(title, tradeType);
          }

          @Override
          public void onNotRegistered(View view) {
            final Intent intent = new Intent();
            intent.putExtra("next_activity_id", mPageIdLR);
            intent.putExtra("tradeType", tradeType);
            ActivityRouter.open(view.getContext(), "1-3", intent);
          }
        }));
      } else {
        widget.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // Passes the title, not the id, as the functionId reported to analytics.
            reportFunctionClick(title, tradeType);

            // 带子菜单的条目点击时展开或收起列表
            if (!mPageIdLR.equals("1-21-52") &&
                !mPageIdLR.equals("1-21-9-2") &&
                !mPageIdLR.equals("1-21-9-3") &&
                !mPageIdLR.equals("1-21-9-4")) {
              if (mPageIdLR.equals("1-21-55")) {
                Intent intent = new Intent();
                intent.setClass(context, SetAccountActivity.class);
                context.startActivity(intent);
              } else if (mPageIdLR.equals("1-21-52")) {
                new Intent().putExtra("tradeType", 1);
              } else if (mPageIdLR.equals("1-21-61")) {
                // Reads the web page address from the base config; a missing key makes
                // getAsJsonPrimitive return null, and the call chain throws NullPointerException.
                String url =WinnerApplication.getInstance().getConfigManager().getBaseConfig().getAsJsonPrimitive("myInvestmentBillMenuURL").getAsString();
                Intent newintent = new Intent();
                newintent.setClass(context,FZExtendWebViewActivity.class);
                newintent.putExtra("url", url);
                newintent.putExtra("title","投资账单");
                context.startActivity(newintent);
              } else {
                Intent intent = new Intent();
                intent.putExtra("titleName", title);
                intent.putExtra("configType", configType);
                // Each id gets its own array passed as the positions extra; an id not listed gets
                // an empty array.
                int[] positions = new int[0];
                switch (mPageIdLR) {
                  case "1-21-5":
                    positions = new int[]{4, 11};
                    break;
                  case "1-21-39":
                  case "1-21-58":
                    positions = new int[]{4};
                    break;
                  case "1-21-13":
                    positions = new int[]{3, 7, 10};
                    break;
                  case "1-21-30":
                    positions = new int[]{4};
                    break;
                  case "1-21-21":
                    positions = new int[]{2, 6, 9};
                    break;
                  case "1-21-51":
                    positions = new int[]{4, 6};
                    break;
                  case "1-21-6":
                    positions = new int[]{2};
                    break;
                  case "1-21-7":
                    positions = new int[]{2, 4};
                    break;
                  default:
                    break;
                }
                // Only 1-21-6 yields the single value 2, so only that row takes this bank transfer
                // path; 1-21-7 has two values and goes to the list page.
                if (positions.length == 1 && positions[0] == 2) {
                  // 银证转账需要对应交易类型的账户
                  Intent transferIntent = new Intent();
                  if (WinnerApplication.getInstance().getUserManager().isNotRegistered()) {
                    transferIntent.putExtra("next_activity_id", "trade");
                    transferIntent.putExtra("tradeType", tradeType);
                    ActivityRouter.open(v.getContext(), "1-3", transferIntent);
                  } else {
                    AccountInfo accountInfo = WinnerApplication.getInstance().getTradeAccountManager().getCurrentAccount();
                    // Resolves the account the same way TradeItemAdapter does: keep a matching
                    // current account, else switch to the first stored account of this type, else
                    // ask for login.
                    if (accountInfo == null || accountInfo.getTradeAccount() == null || accountInfo.getTradeAccount().getTradeType() != tradeType) {
                      List<AccountInfo> list = WinnerApplication.getInstance().getTradeAccountManager().getAccounts();
                      for (AccountInfo info : list) {
                        if (info.getTradeAccount().getTradeType() == tradeType) {
                          transferIntent.putExtra("titleName", title);
                          transferIntent.putExtra("configType", configType);
                          WinnerApplication.getInstance().getTradeAccountManager().setCurrentAccount(info);
                          transferIntent.putExtra("positions", positions);
                          Bundle bundle = new Bundle();
                          // Both lists must be ArrayList instances of Parcelable items, or the
                          // cast or the bundle write fails.
                          bundle.putParcelableArrayList("list", (ArrayList) menuItems);
                          bundle.putParcelableArrayList("configs", (ArrayList) tradeConfigs);
                          transferIntent.putExtras(bundle);
                          transferIntent.putExtra("activity_id", "1-21-6-1");
                          transferIntent.setClass(context, FzBankTransferActivity.class);
                          context.startActivity(transferIntent);
                          return;
                        }
                      }
                      transferIntent.setClass(v.getContext(), TradeLoginActivity.class);
                      transferIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      transferIntent.putExtra("tradeType", tradeType);
                      transferIntent.putExtra("activity_id", "1-21-1");
                      transferIntent.putExtra("next_activity_id", mPageIdLR);
                      context.startActivity(transferIntent);
                      return;
                    }
                    transferIntent.putExtra("titleName", title);
                    transferIntent.putExtra("configType", configType);
                    transferIntent.putExtra("positions", positions);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", (ArrayList) menuItems);
                    bundle.putParcelableArrayList("configs", (ArrayList) tradeConfigs);
                    transferIntent.putExtras(bundle);
                    transferIntent.putExtra("activity_id", "1-21-6-1");
                    transferIntent.setClass(context, FzBankTransferActivity.class);
                    context.startActivity(transferIntent);
                  }
                } else {
                  intent.putExtra("positions", positions);
                  Bundle bundle = new Bundle();
                  bundle.putParcelableArrayList("list", (ArrayList) menuItems);
                  bundle.putParcelableArrayList("configs", (ArrayList) tradeConfigs);
                  intent.putExtras(bundle);
                  intent.setClass(context, TradeListPageActivity.class);
                  context.startActivity(intent);
                }
              }
            } else {
              // VISIBLE collapses the list and shows the bottom divider. GONE expands it and hides
              // the divider, with the arrow icon swapped to match. An INVISIBLE list is left
              // unchanged.
              switch (listView.getVisibility()) {
                case View.VISIBLE:
                  listView.setVisibility(View.GONE);
                  lineLast.setVisibility(View.VISIBLE);
                  imageResource.setBackground(context.getResources().getDrawable(
                      R.drawable.arrow_right_img));
                  break;
                case View.GONE:
                  listView.setVisibility(View.VISIBLE);
                  imageResource.setBackground(context.getResources().getDrawable(
                      R.drawable.arrow_down_icon));
                  lineLast.setVisibility(View.GONE);
                  break;
                default:
                  break;
              }
            }
          }
        });
      }
    }
  }

  @Override
  public void setConfigType(String configType) {
    this.configType = configType;
  }

  @Override
  public void reportFunctionClick(final String mPageIdLR, int tradeType) {
    Map<String, String> map = new HashMap<>();
    map.put("functionId", mPageIdLR);
    if (1 == tradeType) {
      Analytics.trackEventWithParams("400317", map);
    } else if (3 == tradeType) {
      Analytics.trackEventWithParams("500174", map);
    }
  }

  @Override
  public void setMenuItems(List<MenuItem> menuItems) {
    this.menuItems = menuItems;
  }

  /**
   * Re-reads the new-stock count for each kept 1-21-52 row. It does nothing until addMenuViews has
   * built those rows.
   */
  public void refreshBadges() {
    for (View view : expandableViews) {
      LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.current_new_stock);
      TextView textView = (TextView)view.findViewById(R.id.current_new_stock_number);

      updateBadge(linearLayout,textView);
    }
  }

  /**
   * Must run after setConfigType and before addMenuViews to affect the layout. A null configType
   * makes the String switch throw NullPointerException, and an unknown type leaves hiddenMenuIds
   * unchanged.
   */
  public void initHiddenMenuIds() {
    switch (configType) {
      case "general":
        hiddenMenuIds = new String[]{"1-21-61", "1-21-51","1-21-4-37","1-21-99"};
        break;
      case "margin":
        hiddenMenuIds = new String[]{"1-21-2","1-21-99"};
        break;
      case "option":
        hiddenMenuIds = new String[]{"1-21-24-1-1", "1-21-6-1", "1-21-2", "1-21-55", "1-21-6-6","1-21-99-1"};
        break;
      default:
        break;
    }
  }

}
