/*
 * Builds an account screen whose menu rows come from a server config layout, and routes each row
 * tap by its display name to a navigation handler. Handlers that need a login record a
 * pendingAction code before calling LoginRouter.ensureLogin; when that returns false, a RESULT_OK
 * under request code 1058 in onActivityResult replays the recorded action. The activity observes
 * WeiXin login state through two observables and switches the bind row's remark between a prompt
 * and the nickname. onResume and dispatchTouchEvent keep the lock-screen manager running or show
 * LockActivity, and onResume then refreshes the masked phone text.
 */
package com.cylelor.app.xf.myaccount.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.xf.ActivityStack;
import com.cylelor.app.xf.game.kline.KlineGloryManager;
import com.cylelor.app.xf.route.AnalyticsParams;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xf.wxapi.WeiXinLoginEvent;
import com.cylelor.app.xf.wxapi.WeiXinLoginManager;
import com.cylelor.app.xf.wxapi.WeiXinLoginObservable;
import com.cylelor.app.xf.wxapi.WeiXinLoginResult;
import com.cylelor.app.xm.R;
import com.cylelor.data.config.AppConfigManager;
import com.cylelor.data.config.model.UpgradeTips;
import com.cylelor.homepage.widget.data.HomePageBigDataWebViewActivity;
import com.cylelor.ui.activities.ConfigureActivity;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.google.gson.JsonArray;
import com.wellebex.winner.application.events.logging.ClickLogger;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager;
import com.wellebex.winner.application.hsactivity.setting.WxResultPageActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.HsTradeMainActivity;
import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.component.router.RouterNavigator;

import java.util.Observable;
import java.util.Observer;

/**
 * 更多界面
 *
 */
public class MyAccountActivity extends BaseFinancialActivity implements
    View.OnClickListener, Observer {
  private static final String TAG = MyAccountActivity.class.getSimpleName();
  /**
   * Set to this in onCreate and reset to null in onDestroy; being public and static, other code
   * can reach the live screen through it.
   */
  public static MyAccountActivity instance = null;
  private TextView phoneText;
  /**
   * Remark view of the row whose name routes to onClickXfBind, captured in buildMenuLayout; it
   * stays null when the layout config has no such row, which is why showBindPrompt and
   * showNickname check it.
   */
  private TextView xfBindRemark;
  /**
   * Written just before each LoginRouter.ensureLogin call so a later login result knows which
   * screen to open; it keeps its last value afterwards.
   */
  private int pendingAction;
  /**
   * Both dialogs are created lazily on first use and reused for every later show.
   */
  private AlertDialog unbindDialog;
  private AlertDialog upgradeDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_account);
    instance = this;
    phoneText = (TextView) findViewById(R.id.ma_tv_phone);
    // 给股+/银+开户的布局绑定事件
    TextView stockTextView = (TextView) findViewById(R.id.ma_tv_stock);
    TextView bankStockTextView = (TextView) findViewById(R.id.ma_tv_bank_stock);
    stockTextView.setOnClickListener(this);
    bankStockTextView.setOnClickListener(this);
    // Must run before the WeiXin state check below, because showBindPrompt writes into
    // xfBindRemark, which only exists once the rows are built.
    buildMenuLayout();
    // The base config must contain servicePhone: a missing key makes Gson's getAsJsonPrimitive
    // return null and the chained getAsString throws.
    String servicePhone = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
        .getAsJsonPrimitive("servicePhone").getAsString();
    TextView freeCustomerService = (TextView) findViewById(R.id.tv_free_customer_service);
    freeCustomerService.setText(this.getString(R.string.free_customer_service, servicePhone));

    // Paired with the remove in onDestroy, as are both observer registrations.
    ActivityStack.getInstance().push(this);
    WeiXinLoginManager.getInstance(this).registerObserver(this);
    // In the "init" state only the bind prompt is shown; in any other state
    // AutoLoginWeiXinActivity is started, with SINGLE_TOP so an instance already on top is reused.
    if ("init".equals(WeiXinLoginManager.getInstance(this).getLoginState())) {
      showBindPrompt();
    } else {
      Intent i = new Intent(this, AutoLoginWeiXinActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.startActivity(i);
    }

  }

  /**
   * Keeps characters 0–2 and everything from index 7, replacing indices 3–6 with four asterisks;
   * e.g. 12345678901 becomes 123****8901. Input shorter than seven characters makes substring
   * throw StringIndexOutOfBoundsException.
   */
  private String maskPhone(String phone) {
    StringBuilder sb = new StringBuilder(11);
    sb.append(phone.substring(0, 3));
    sb.append("****");
    sb.append(phone.substring(7));
    return sb.toString();
  }

  /**
   * Row names from the layout config are matched exactly against these fixed names; a name
   * matching no branch is ignored, so both sides must stay identical for a row to respond.
   */
  private void onItemClick(View v, String itemName) {
    if ("\u6211\u7684\u7406\u8d22".equals(itemName)) {
      onClickMyFinancial(v);
    } else if ("\u6211\u7684\u6295\u987e".equals(itemName)) {
      onClickMyInvest(v);
    } else if ("\u5c0f\u65b9\u79ef\u5206".equals(itemName)) {
      onClickXFPointer(v);
    } else if ("\u5c0f\u65b9\u5b66\u5802".equals(itemName)) {
      onClickXfSchool(v);
    } else if ("\u6211\u7684K\u7ebf\u8363\u8000".equals(itemName)) {
      onClickMyKlineGlory(v);
    } else if ("\u5c0f\u65b9\u7ed1\u5b9a".equals(itemName)) {
      onClickXfBind(v);
    } else if ("\u6211\u7684\u6295\u8d44\u8d26\u5355".equals(itemName)) {
      onClickMyInvestOrder(v);
    } else if ("\u6211\u7684Level2".equals(itemName)) {
      onClickMyLevel2(v);
    } else if ("\u4e1a\u52a1\u529e\u7406".equals(itemName)) {
      onClickBusinessHandle(v);
    } else if ("\u7cfb\u7edf\u8bbe\u7f6e".equals(itemName)) {
      onClickSystemSet(v);
    }
  }

  /**
   * For every item name, adds an inflated row to ll_list followed by a divider, so the list
   * alternates row, divider, row, divider.
   */
  private void buildMenuLayout() {
    // layout配置为分组数组，每组是菜单项名称的数组
    JsonArray groups = WinnerApplication.getInstance().getNetworkConfig()
        .getMyAccountConfig().getAsJsonArray("layout");
    LinearLayout layoutList = (LinearLayout) findViewById(R.id.ll_list);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    LayoutInflater inflater = LayoutInflater.from(this);
    for (int i = 0, iLen = groups.size(); i < iLen; i++) {
      JsonArray items = groups.get(i).getAsJsonArray();
      for (int j = 0, jLen = items.size(); j < jLen; j++) {
        // attachToRoot is false so the row gets LinearLayout params from its XML without being
        // added yet; addView below attaches it with those params.
        View itemView = inflater.inflate(R.layout.activity_my_account_item,
            layoutList, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView
            .getLayoutParams();
        // The first item of each group gets a 10dp top margin, which separates groups; dp becomes
        // px as value * densityDpi / 160, e.g. 10 * 480 / 160 = 30 px.
        if (j == 0) {
          params.topMargin = 10 * dm.densityDpi / 160;
        }
        layoutList.addView(itemView, params);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
        // Final so the anonymous click listener can capture the name for onItemClick.
        final String itemName = items.get(j).getAsString();
        tvName.setText(itemName);
        TextView tvRemark = (TextView) itemView.findViewById(R.id.tv_item_remark);
        // The row routed to onClickXfBind keeps its remark view for later WeiXin updates; the row
        // routed to onClickSystemSet shows the version text.
        if ("\u5c0f\u65b9\u7ed1\u5b9a".equals(itemName)) {
          xfBindRemark = tvRemark;
        } else if ("\u7cfb\u7edf\u8bbe\u7f6e".equals(itemName)) {
          updateVersionText(tvRemark);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onItemClick(v, itemName);
          }
        });
        // The divider is an ImageView filled with the line color over a white background; left
        // padding on every item except the last lets white show through as a 15dp inset, while the
        // last divider of a group spans the full width.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.color._e4e8eb);
        iv.setBackgroundResource(android.R.color.white);
        // Integer arithmetic truncates: 1 * 480 / 160 gives 3 px, while below 160 dpi the result
        // is 0.
        int lineHeight = 1 * dm.densityDpi / 160;
        int lineMarginLeft = 15 * dm.densityDpi / 160;
        if (j != jLen - 1) {
          iv.setPadding(lineMarginLeft, 0, 0, 0);
        }
        layoutList.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    // Each touch while logged in with the lock enabled restarts the lock manager and clears its
    // expired flag, so ongoing interaction keeps onResume from finding an expired lock.
    if (WinnerApplication.getInstance().getSessionStore().isLoggedIn()
        && !WinnerApplication.getInstance().getSessionStore().getCurrentAccount().isLockDisabled()) {
      LockScreenManager.getInstance().setCurrentActivity(this);
      LockScreenManager.getInstance().setContext(getApplicationContext());
      LockScreenManager.getInstance().start();
      LockScreenManager.getInstance().setExpired(false);
    }
    return super.dispatchTouchEvent(motionEvent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The register result is handed to LoginRouter for every request code before the 1058 check.
    LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
    // Example: onClickMyFinancial stores 1060, ensureLogin returns false, and when the result
    // later arrives under 1058 with RESULT_OK the phone is refreshed and openFinancial runs. Any
    // other code or result leaves the screen unchanged.
    if (1058 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        refreshPhone();
        // 使用了登录认证的功能，在此处完成跳转
        if (1060 == pendingAction) {
          openFinancial();
        } else if (1062 == pendingAction) {
          openInvest();
        } else if (1063 == pendingAction) {
          openTrade();
        } else if (1064 == pendingAction) {
          openSilverTransfer();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    Bundle loginInfo;
    AccountInfo accountInfo;
    switch (v.getId()) {
      case R.id.ma_tv_stock:
        // 跳转到持仓
        loginInfo = new Bundle();

        // index 0 for a general account, 1 for a margin account; it is left out when the account
        // is neither or is null.
        accountInfo = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
        if (accountInfo != null) {
          if (accountInfo.isGeneralAccount()) {
            loginInfo.putInt("index", 0);
          } else if (accountInfo.isMarginAccount()) {
            loginInfo.putInt("index", 1);
          }
        }
        loginInfo.putBoolean("gotoHold", true);

        // 跳转
        ClickLogger.getInstance().jumpTo("volume", loginInfo, false, true);

        finish();
        break;

      case R.id.ma_tv_bank_stock:
        // Stored before ensureLogin so that a login completed later still opens the silver
        // transfer page through onActivityResult.
        pendingAction = 1064;
        if (LoginRouter.ensureLogin(this, false)) {
          openSilverTransfer();
        }
        break;
      default:
        break;
    }
  }

  public void onClickBusinessHandle(View v) {

    // The configured host is concatenated directly, so it must end with its own path separator.
    String host = AppInfoUtils.getConfigValue(this, "BUSINESS_HANDLE_SERVER_ADDRESS");
    String url = host + "handheld/m/project/views/index.html";

    RouterNavigator.build(url).withString("title", "\u4e1a\u52a1\u529e\u7406").navigate();
  }

  /**
   * Opens the dialer with the servicePhone number through an ACTION_VIEW tel: URI; the call itself
   * is not placed.
   */
  public void onClickFreeCustomerService(View v) {
    Analytics.trackEvent(MyAccountActivity.this, "headpage_telephone");
    // 调到拨号界面
    String servicePhone = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
            .getAsJsonPrimitive("servicePhone").getAsString();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("tel:" + servicePhone));
    startActivity(intent);
  }

  public void onClickMyFinancial(View v) {
    pendingAction = 1060;
     if (LoginRouter.ensureLogin(this, true)) {
      openFinancial();
     }
  }

  public void onClickMyInvest(View v) {
    // Below API 16 only the dialog is shown and no pending action is recorded.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      showLowVersionDialog();
    } else {
      pendingAction = 1062;
      if (LoginRouter.ensureLogin(this, true)) {
        openInvest();
      }
    }
  }

  public void onClickMyInvestOrder(View v) {
    Intent intent = new Intent();
    intent.setClass(this, HomePageBigDataWebViewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    String addr = AppInfoUtils.getConfigValue(this, "SERVER_ADDRESS");
    // Built from SERVER_ADDRESS with the entrance=mine query parameter.
    String url = addr + "api/financial/h5/view/my_investment_bill/my_investment_bill.html?entrance=mine";
    RouterNavigator.build(url).withBundle(intent.getExtras()).navigate();
  }

  public void onClickMyKlineGlory(View v) {
    Analytics.onEvent("330003");
    // Both extra arguments are passed as empty strings.
    KlineGloryManager.getInstance().open(this, "", "");
  }

  public void onClickMyLevel2(View v) {
    Analytics.trackEvent(this, "my_settings_level2_item_click_count");
    ActivityRouter.startLevel2(this);
  }

  /**
   * 系统设置点击事件
   *
   * @param v 点击的View
   */
  public void onClickSystemSet(View v) {
    Analytics.trackEvent(this, "headpage_configure");
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(MyAccountActivity.this, ConfigureActivity.class);
    // Navigation goes by the router path "/lobby/systemsetting/".
    RouterNavigator.build("/lobby/systemsetting/").withBundle(intent.getExtras()).navigate();
  }

  public void onClickUserInfo(View v) {
    pendingAction = 1061;
    if (LoginRouter.ensureLogin(this, false)) {

    }
  }

  /**
   * 小方积分点击事件
   *
   * @param v 传递进来的点击View
   */
  public void onClickXFPointer(View v) {
    Analytics.onEvent("100038");

    Intent intent = new Intent();
    intent.setClass(this, XFPointerWebActivity.class);

    String baseAddress = AppInfoUtils.getConfigValue(this, "WEIXIN_ADDRESS");
    String desPath = "wx/integral/auth";
    // The target is the WEIXIN_ADDRESS host joined with the path wx/integral/auth.
    RouterNavigator.build(baseAddress + desPath).withBundle(intent.getExtras()).navigate();
  }

  /**
   * 微信登录绑定
   *
   * @param v 传递进来的点击View
   */
  public void onClickXfBind(View v) {
    // 已经绑定过微信，点击时会弹出对话框询问是否解绑，用户选择解绑后需要解绑小方和用户信息
    // 如果未绑定过微信，则需要绑定后拉取用户信息
    if ("user_info_has_been_obtained".equals(WeiXinLoginManager.getInstance(this).getLoginState())) {
      showUnbindDialog();
    } else {
      // java.util.Observable ignores a repeated add, so tapping twice before a result still gives
      // one notification; update removes this observer once the result arrives.
      WeiXinLoginObservable.getInstance().addObserver(this);
      Intent i = new Intent(this, AutoLoginWeiXinActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.startActivity(i);
    }
  }

  public void onClickXfSchool(View v) {
    Analytics.trackEvent(this, "200057");
    String appId = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
        .getAsJsonPrimitive("appId").getAsString();
    String desPath = AppInfoUtils.getConfigValue(this, "XF_SCHOOL_SERVER_ADDRESS");
    // Only for appId "xm" are a query parameter and hash route appended to the school address.
    if (appId.equals("xm")) {
      desPath = desPath + "?f_appid=mz#/";
    }
    RouterNavigator.build(desPath).withString("title", "\u5c0f\u65b9\u5b66\u5802").navigate();
  }

  @Override
  protected void onDestroy() {
    instance = null;
    WeiXinLoginManager.getInstance(this).unregisterObserver(this);
    // deleteObserver does nothing if onClickXfBind never registered this activity.
    WeiXinLoginObservable.getInstance().deleteObserver(this);
    super.onDestroy();
    ActivityStack.getInstance().remove(MyAccountActivity.this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // While the lock screen is up, everything below is skipped, including the phone refresh.
    if (LockScreenManager.getInstance().getCurrentActivity() instanceof LockActivity
        && LockScreenManager.getInstance().isLockShowing()) {
      return;
    }

    // 如果用户已经登录，并且未开启锁屏，则开启手势密码验证
    if (WinnerApplication.getInstance().getSessionStore().isLoggedIn()) {
      // An expired lock that is not yet showing opens LockActivity and marks it showing, so
      // repeated resumes do not stack lock screens; otherwise the manager is restarted and its
      // expired flag cleared.
      if (LockScreenManager.getInstance().isExpired() && !LockScreenManager.getInstance().isLockShowing()) {
        Intent intent = new Intent(this, LockActivity.class);
        startActivity(intent);
        LockScreenManager.getInstance().setLockShowing(true);
      } else {
        LockScreenManager.getInstance().start();
        LockScreenManager.getInstance().setExpired(false);
      }
      LockScreenManager.getInstance().setCurrentActivity(this);
    }

    refreshPhoneText();
  }

  /**
   * 更新手机号，如果手机号有问题，则显示“立即登录”
   */
  private void refreshPhoneText() {
    // Shows the login prompt when the traffic store is logged out, the phone is empty, or there is
    // no current session account; only when all three checks pass is the masked phone shown.
    String phone = WinnerApplication.getInstance().getTrafficStore().getValue("user_telephone");

    // 手机号为空或者用户未登陆则显示“立即登录”
    if (WinnerApplication.getInstance().getTrafficStore().isLoggedOut() || TextUtils.isEmpty(phone)) {
      phoneText.setText(R.string.now_login);
    } else {
      // 显示用户手机号
      if (WinnerApplication.getInstance().getSessionStore().getCurrentAccount() == null) {
        // 如果没有登陆，显示立即登陆
        phoneText.setText(R.string.now_login);
      } else {
        phoneText.setText(maskPhone(phone));
      }
    }
  }

  /**
   * Unlike refreshPhoneText it skips the login checks and only overwrites the text when a phone is
   * stored; it runs right after a successful login result.
   */
  private void refreshPhone() {
    String phone = WinnerApplication.getInstance().getTrafficStore().getValue("user_telephone");

    if (!TextUtils.isEmpty(phone)) {
      phoneText.setText(maskPhone(phone));
    }
  }

  private void openInvest() {
    Intent intent = new Intent();
    // Opens the invest page at pageId "home", pageIndex 2.
    intent.putExtra("pageId", "home");
    intent.putExtra("pageIndex", 2);
    ActivityRouter.startPage(this, "invest", intent);
  }

  private void openTrade() {
    Intent intent = new Intent();
    intent.putExtra("index", 3);
    intent.putExtra("activity_id", "1-21");
    intent.setClass(this, HsTradeMainActivity.class);
    startActivity(intent);
  }

  private void openSilverTransfer() {
    Intent intent = new Intent();
    intent.putExtra("title", "\u94f6\u8bc1\u8f6c\u8d26");
    // The trade page is addressed by this id rather than by a class.
    String url = "1-21-6";
    ActivityRouter.startTradePage(this, url, intent, true, false);
  }

  private void openFinancial() {
    Intent intent = new Intent();
    intent.setClass(this, MyFinancialActivity.class);
    startActivity(intent);
  }

  private void showLowVersionDialog() {
    if (upgradeDialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Not cancelable, so only the positive button closes the dialog.
      builder.setMessage("\u6295\u8d44\u987e\u95ee\u670d\u52a1\u5df2\u5168\u9762\u5347\u7ea7\uff0c\u4f46\u60a8\u7684\u624b\u673a\u7cfb\u7edf\u7248\u672c\u8fc7\u4f4e\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\u3002")
          .setCancelable(false)
          .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              dialog.cancel();
            }
          });
      upgradeDialog = builder.create();
    }
    upgradeDialog.show();
  }

  private void updateVersionText(TextView versionTextView) {
    UpgradeTips upgradeTips = AppConfigManager.getInstance().getAppConfig().getUpgradeTips();
    // A missing tips object, newest version or download URL all count as no update, and the
    // installed version is shown as "V" plus its version name.
    if (upgradeTips == null
        || TextUtils.isEmpty(upgradeTips.getNewestVersion())
        || TextUtils.isEmpty(upgradeTips.getAndroidUrl())) {
      //没新版本
      versionTextView.setText("V" + AppInfoUtils.getVersionName(this));
      versionTextView.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
    } else {
      // A negative comparison of the installed version against the newest one shows the
      // new-version text with a red dot drawn to the right of it.
      if (ButtonStyler.compareVersion(AppInfoUtils.getVersionName(this),
          upgradeTips.getNewestVersion()) < 0) {
        //有新版本
        versionTextView.setText(R.string.find_new_version);
        versionTextView.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 6dp converted to px, e.g. 6 * 320 / 160 = 12 px of gap between text and dot.
        int padding = 6 * metrics.densityDpi / 160;
        versionTextView.setCompoundDrawablePadding(padding);
        versionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(this, R.drawable.point_red_version_upgrade), null);
      } else {
        //没新版本
        versionTextView.setText("V" + AppInfoUtils.getVersionName(this));
        versionTextView.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
      }
    }
  }

  private void showBindPrompt() {
    if (xfBindRemark != null) {
      xfBindRemark.setText(R.string.weixin_author_present);
      // The prompt is drawn in the highlight color; showNickname restores the grey used by other
      // remarks.
      xfBindRemark.setTextColor(getResources().getColor(R.color._e63256));
    }
  }

  private void showNickname() {
    if (xfBindRemark != null) {
      // The nickname comes from the user info stored by WeiXinLoginManager.
      String userName = WeiXinLoginManager.getInstance(this).getUserInfo("nickname");
      xfBindRemark.setText(userName);
      xfBindRemark.setTextColor(getResources().getColor(R.color._7a848a));
    }
  }

  private void showUnbindDialog() {
    if (unbindDialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Positive clears the stored WeiXin login data and logs an event whose id AnalyticsParams
      // derives from this activity; both buttons dismiss through the cached field.
      builder.setMessage(R.string.unbinWeixinPrompt);
      builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // 清除微信的登录数据
          WeiXinLoginManager.getInstance(MyAccountActivity.this).clearLoginData();

          Analytics.trackEvent(MyAccountActivity.this,
              AnalyticsParams.getEventId(MyAccountActivity.this));

          unbindDialog.dismiss();
        }

      });
      builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          unbindDialog.dismiss();
        }

      });
      unbindDialog = builder.create();
    }
    // Skips showing when the dialog is already up or the activity is finishing, so no window is
    // opened for an activity that is going away.
    if (!unbindDialog.isShowing()
        && !isFinishing()) {
      unbindDialog.show();
    }
  }

  @Override
  public void update(Observable observable, Object notify) {
    // A WeiXinLoginEvent re-reads the current login state and shows either the nickname or the
    // bind prompt.
    if (notify instanceof WeiXinLoginEvent) { // 登录状态改变
      if ("user_info_has_been_obtained"
          .equals(WeiXinLoginManager.getInstance(this).getLoginState())) {
        // 微信登录信息更新，更新到UI显示
        showNickname();
      } else {
        // 微信解绑，更新到UI显示
        showBindPrompt();
      }
    } else if (notify instanceof WeiXinLoginResult) {  // 登录结果返回
      // A successful WeiXinLoginResult opens WxResultPageActivity with a page URL built from
      // SERVER_ADDRESS.
      if (((WeiXinLoginResult) notify).isSuccess()) {
        Intent i = new Intent(this, WxResultPageActivity.class);
        String host = AppInfoUtils.getConfigValue(this, "SERVER_ADDRESS");
        i.putExtra("url", host + "api/financial/h5/view/dalibao/index_new.html");
        startActivity(i);
      }
      // Runs after success or failure, undoing the addObserver in onClickXfBind so each bind
      // attempt is observed once.
      WeiXinLoginObservable.getInstance().deleteObserver(this);
    }
  }
}
