/*
 * Serves as the Android Application object. onCreate wires up routing, configuration, networking,
 * analytics and the module registries in a fixed order, then exposes the resulting singletons
 * through getters and a set of alias getters. loadServerConfig parses server_config into
 * networkConfig early, because initConnections, getHeaders, push setup and the User-Agent header
 * all read from it. initConnections builds the quote and trade RequestSender pair that
 * initQuoteItems and shutdownServices later use. Small daily flags for the new-share bulletin and
 * the new-share count share one preferences file and reset themselves when their stored yyyyMMdd
 * date is not today.
 */
package com.wellebex.winner.application.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torvora.app.sjkh.sdk.CRHModule;
import com.channel.reader.helper.ChannelReader;
import com.cylelor.app.account.AccountCache;
import com.cylelor.app.component.BigDataComponent;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.KLineGameComponent;
import com.cylelor.app.component.MessageComponent;
import com.cylelor.app.component.TZYJComponent;
import com.cylelor.app.component.XFPointerComponent;
import com.cylelor.app.component.module_live.LiveComponent;
import com.cylelor.app.component.module_news.NewsInfoComponent;
import com.cylelor.app.component.module_setting.SettingsComponent;
import com.cylelor.app.component.module_trade.TradeComponent;
import com.cylelor.app.config.AppConfig;
import com.cylelor.app.crash.BuglyInitializer;
import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.component.FinancialComponent;
import com.cylelor.app.financial.risk.RiskLevelManager;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.kh.component.KhComponent;
import com.cylelor.app.message.helper.CategoryHelper;
import com.cylelor.app.router.debug.DebugHelp;
import com.cylelor.app.xf.ActivityStack;
import com.cylelor.app.xf.route.AnalyticsParams;
import com.cylelor.app.xf.common.component.CommonComponent;
import com.cylelor.app.xf.module_school.FZSchoolComponent;
import com.cylelor.app.xf.push.PushManager;
import com.cylelor.app.xf.shop.component.ShopComponent;
import com.cylelor.app.xm.R;
import com.cylelor.common.DutyManager;
import com.cylelor.common.bulletin.BulletinManager;
import com.cylelor.common.font.FontManager;
import com.cylelor.common.init.CommonInitializer;
import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.RequestSender;
import com.cylelor.doze.DozeStatusBroadcaster;
import com.cylelor.market.list.manager.MarketListManager;
import com.cylelor.module.service.ChangeViewService;
import com.cylelor.module.service.StockQueryService;
import com.cylelor.module.service.accountmanager.CheckLoginFinancialService;
import com.cylelor.module.service.accountmanager.ClearAccountService;
import com.cylelor.module.service.accountmanager.ClearFinancialAccountService;
import com.cylelor.module.service.accountmanager.CrmAuthService;
import com.cylelor.module.service.accountmanager.PhoneService;
import com.cylelor.module.service.accountmanager.TokenService;
import com.cylelor.module.service.requestapi.RequestCodeQueryService;
import com.cylelor.module.service.startactivityforresult.FzzqPhoneNumLoginActivityService;
import com.cylelor.module.service.startactivityforresult.LoginActivityService;
import com.cylelor.module.service.viewmapping.ConstService;
import com.cylelor.module.service.winnerapplication.IsNeedPerfectUserInfoService;
import com.cylelor.module.service.winnerapplication.Level2ActivitiesService;
import com.cylelor.network.GroupLogger;
import com.cylelor.app.financial.model.NetworkServiceConfig;
import com.cylelor.network.NetworkStatusBroadcaster;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.services.DNS;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.storges.PersistEntry;
import com.cylelor.service.registry.ServiceRegistry;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.order.OrderManager;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.dns.DnsCache;
import com.cylelor.utilities.repo.http.HttpClientManager;
import com.cylelor.utilities.resource.BundleLoader;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeMode;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;
import com.wellebex.armo.sdk.common.runtime.SdkRuntime;
import com.wellebex.hybrid.HybridManager;
import com.wellebex.winner.application.hsactivity.quote.base.items.MoreMenuConfigLoader;
import com.wellebex.winner.application.hsactivity.quote.main.view.MoreMenuTab;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockUploader;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.core.AppBootstrap;
import com.wellebex.winner.core.config.UserConfig;
import com.wellebex.winner.core.plugin.PluginRegistry;
import com.wellebex.winner.core.preference.PreferenceStore;
import com.wellebex.winner.core.session.SessionStore;
import com.wellebex.winner.core.session.TradeSessionManager;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.StartupHelper;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.subscription.QuoteSubscription;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves as HttpClientManager's HeaderProvider through getHeaders. It also holds static handles,
 * instance and appContext, that most other code reaches it through; both are null until onCreate
 * runs.
 */
@SuppressWarnings("deprecation")
public class WinnerApplication extends Application implements HttpClientManager.HeaderProvider {
	
	private int lastIndexX = -1;
	private int lastIndexY = -1;
	private String lastUserId = "";
	private String lastUserName = "";
	
	/**
	 * Three independent progress flags. isAllStepsDone is true only after all three markStep
	 * calls, or markAllSteps, since the last resetSteps.
	 */
	private boolean stepOneDone = false;
	private boolean stepTwoDone = false;
	private boolean stepThreeDone = false;
	private static final String TAG = WinnerApplication.class.getSimpleName();
	/**
	 * Assigned as the first statement of onCreate, so getInstance, getApp and every getInstance()
	 * call made later in onCreate return this object.
	 */
	private static WinnerApplication instance;
	private AppBootstrap bootstrap;
	private PositionHolder positionHolder;
	private RequestSender tradeConnector;//交易通讯层
    private RequestSender quoteConnector;//行情通讯层
    private SessionStore sessionStore;
    /**
     * Created lazily by ensureTradeSession; callers that go through getTradeSession never see
     * null, but direct reads of this public field can before the first such call.
     */
    public TradeSessionManager tradeSession;
	private PreferenceStore preferenceStore;
    /**
     * Built either by initServiceHub, which always replaces the current hub, or lazily by
     * getServiceHub on first use.
     */
    private ServiceHub serviceHub;
    private PluginRegistry pluginRegistry;
	private NetworkServiceConfig networkConfig;
	//添加Application Context
	public static Context appContext;
    private MoreMenuConfigLoader quoteItemManager;
    private MarketListManager marketListManager;

	/**
	 * 账户流量配置
	 */
    private UserConfig trafficStore = null;

	/**
	 * Result of DutyManager.init in onCreate, handed straight to BulletinManager.init.
	 */
	DutyManager commonHelper;

	/**
	 * Keys in the settings preferences file. The opened-today flag is stored with the day it was
	 * set, and the new-share count with the day it was saved. Each day is later compared with
	 * today's yyyyMMdd string.
	 */
	private final String bulletinOpenedTodayKey = "NEW_SHARE_BULLETIN_OPENED_TODAY";

	private final String bulletinOpenedDateKey = "KEY_BULLETIN_OPENED_DATE";

	private final String newShareCountKey = "KEY_NEW_SHARE_COUNT";

	private final String newShareCountChangeDateKey = "KEY_NEW_SHARE_COUNT_CHANGE_DATE";

	private byte[] lock = new byte[0];

	private boolean ready = false;

	/**
	 * Number of activities that have started but not yet stopped, as seen by activityTracker. Its
	 * transitions to and from zero trigger the two lifecycle analytics events.
	 */
	private int startedActivityCount = 0;

	/**
	 * Stays -1 until readScreenHeight runs during onCreate.
	 */
	private int screenHeight = -1;

	public static WinnerApplication getInstance() {
		return instance;
	}

	public MoreMenuConfigLoader getQuoteItemManager() {
		return quoteItemManager;
	}

	public MarketListManager getMarketListManager() {
		return marketListManager;
	}

	/**
	 * Null until setCurrentUserKey is called; nothing in this class reads it besides the getter.
	 */
	private String currentUserKey;

	 public String getCurrentUserKey() {
	        return currentUserKey;
	    }

	/**
	 * Each store write sits in its own try block, so a failure in one, including a
	 * NullPointerException if the stores are not yet created, does not stop the later ones.
	 * trafficStore is saved before it is committed. serviceHub is flushed only if it was ever
	 * created.
	 */
	public void flushCaches() {
		try {
			trafficStore.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			trafficStore.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			preferenceStore.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (serviceHub != null) {
			serviceHub.flush();
		}
	}

	/**
	 * Releases the network and doze broadcasters and turns packet logging off, then finishes all
	 * activities and closes the trade session. shutdownServices then closes the connections and
	 * persists traffic totals, and System.exit ends the process last.
	 */
	public void exitApp() {
		NetworkStatusBroadcaster.release();
		DozeStatusBroadcaster.release();
		disablePacketLog();
		ActivityStack.getInstance().finishAll();
		TradeSession.getInstance().close();
		WinnerApplication.getInstance().shutdownServices();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Not guarded by a lock and not checked for an existing hub; any hub already handed out by
	 * getServiceHub is replaced for later callers.
	 */
	public void initServiceHub() {
		serviceHub = new ServiceHub(getApplicationContext());
	}

	/**
	 * Checks first without a lock, then re-checks while holding this application's monitor before
	 * creating the hub.
	 */
	public ServiceHub getServiceHub() {
		if (serviceHub == null) {
			synchronized (this) {
				if (serviceHub == null) {
					serviceHub = new ServiceHub(getApplicationContext());
				}
			}
		}
		return serviceHub;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Returns the value just stored, so callers can chain on it.
	 */
	public String setCurrentUserKey(String accountKey) {
		currentUserKey = accountKey;
		return currentUserKey;
	}

	@Override
	public HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<>();
		String origin = AppInfoUtils.getOpStation(this, getInstance().getNetworkConfig().getBaseConfig().getAsJsonPrimitive("opStationPrefix").getAsString());
		headers.put("Op-Station", origin);
		return headers;
	}

	/**
	 * On confirm, the dialog records an analytics event, starts an upload of the user's stock list
	 * with the flag false, then calls exitApp. The cancel button has a null listener, so it only
	 * dismisses the dialog.
	 */
	public void showExitDialog(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出")
				.setMessage(
						"确定退出" + getResources().getString(R.string.app_name) + "?")
				.setPositiveButton(
						getResources().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								Analytics.onEvent("250008");
								System.out.println("上传自选股");
								new MyStockUploader(activity).upload(false);
								exitApp();
							}
						})
				.setNegativeButton(
						getResources().getString(android.R.string.cancel), null)
				.create().show();
	}

	/**
	 * Hands QuoteSubscription a fixed list of ten function codes, in this order, together with the
	 * handler that will receive the responses.
	 */
	public void subscribeQuotes(Handler responseHandler) {
		List<Short> funcs = new ArrayList<Short>();
		funcs.add((short) 4096);
		funcs.add((short) 8192);
		funcs.add((short) 16384);
		funcs.add((short) 20480);
		funcs.add((short) 21248);
		funcs.add((short) -32768);
		funcs.add((short) -28672);
		funcs.add((short) 28672);
		funcs.add((short) 12288);
		funcs.add((short) 24576);
		QuoteSubscription.subscribe(funcs, responseHandler);
	}

	/**
	 * Writes straight into positionHolder, which onCreate creates. Called before that, it throws a
	 * NullPointerException.
	 */
	public void setHoldings(List<StockInfo2> holdings) {
		positionHolder.holdings = holdings;
	}

	/**
	 * 若记录的打开日期不是今天则先重置标记；今天尚未打开过新股公告时返回true
	 */
	public boolean shouldShowBulletin() {

		String date = getSettings().getString(bulletinOpenedDateKey, "");
		// A day saved on any earlier day, or the empty string written by
		// setBulletinOpenedToday(false), differs from today's string. In that case the flag is
		// cleared first, so the read below falls back to false and the method returns true.
		if (isNotToday(date)) {
			setBulletinOpenedToday(false);
		}
		return !getSettings().getBoolean(bulletinOpenedTodayKey, false);
	}

	/**
	 * Produces the day strings that isNotToday compares and that setBulletinOpenedToday stores. It
	 * uses the default time zone, so "today" follows the device clock.
	 */
	private final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Every call fetches the same named preferences file through LocalAccountStore. It is shared
	 * by the bulletin flag, the new-share count and the two UI switches below.
	 */
	private SharedPreferences getSettings() {
		return LocalAccountStore.getPreferences(this, "PERFERENCES_CYLELOR_SETTINGS");
	}

	/**
	 * Passing true stamps today's date next to the flag. Passing false clears the date to "",
	 * which isNotToday always treats as stale, so later checks simply reset the already-false flag
	 * again. apply updates the in-memory values at once, so an immediate read sees the change.
	 */
	public void setBulletinOpenedToday(boolean isTrue) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putBoolean(bulletinOpenedTodayKey, isTrue);
		if (isTrue) {
			editor.putString(bulletinOpenedDateKey, dateKeyFormat.format(new Date()));
		} else {
			editor.putString(bulletinOpenedDateKey, "");
		}
		editor.apply();
	}

	/**
	 * 如果新股数量记录的日期不是今天，则先清零，再返回保存的新股数量
	 */
	public int getNewShareCount() {
		final String date = getSettings().getString(newShareCountChangeDateKey, "");
		// Example: after saveNewShareCount(3, today's yyyyMMdd string), this returns 3 for the
		// rest of that day. On the next day the dates differ, so the count is reset to 0 and 0 is
		// returned.
		if (isNotToday(date)) {
			clearNewShareCount();
		}
		return getSettings().getInt(newShareCountKey, 0);
	}

	/**
	 * True for the empty string and for null as well as for any other day, because only an exact
	 * match with today's yyyyMMdd text counts as today.
	 */
	private boolean isNotToday(String date) {
		return !dateKeyFormat.format(new Date()).equals(date);
	}

	/**
	 * The caller supplies the date. If it is not today's string in yyyyMMdd form, the next
	 * getNewShareCount call treats the value as stale and clears it.
	 */
	public void saveNewShareCount(int count, String date) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putInt(newShareCountKey, count);
		editor.putString(newShareCountChangeDateKey, date);
		editor.apply();
	}

	/**
	 * Writes the empty date so the entry stays stale until saveNewShareCount writes a real date.
	 */
	private void clearNewShareCount() {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putInt(newShareCountKey, 0);
		editor.putString(newShareCountChangeDateKey, "");
		editor.apply();
	}

	/**
	 * False until setTradeUiNewVersion(true) has been stored.
	 */
	public boolean isTradeUiNewVersion() {
		return getSettings().getBoolean("TRADE_UI_NEW_VERSION_ON", false);
	}

	public void setTradeUiNewVersion(boolean isTrue) {
		getSettings().edit().putBoolean("TRADE_UI_NEW_VERSION_ON", isTrue).apply();
	}

	/**
	 * Defaults to true when never set. onCreate reads it once to choose the dark or light theme
	 * and to call ResourceManager.setBlack, so within this class a change only reaches those at
	 * the next onCreate.
	 */
	public boolean isBackgroundEnabled() {
		return getSettings().getBoolean("IS_BKACK_BG", true);
	}

	public void setBackgroundFlag(boolean isTrue) {
		getSettings().edit().putBoolean("IS_BKACK_BG", isTrue).apply();
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate and before any initializer, because code run later in this
		// method calls getInstance() and reads appContext.
		instance = this;
		appContext = this;
		Log.i("WinnerApplication", "***START***");
		super.onCreate();
		// 初始化路由信息
		initRouter();
		// Registered before any activity can start, so startedActivityCount counts from zero.
		registerActivityLifecycleCallbacks(activityTracker);
		// Runs before loadServerConfig, which opens server_config through the same BundleLoader.
		loadBundledData();
		// 初始化AppConfig
		AppConfig.getInstance().init(this);
		// Has to follow AppConfig.init, since the base URL is read from the configuration loaded
		// there.
		com.wellebex.winner.net.request.AbstractJsonRequest.setBaseUrl(AppConfig.getInstance().getBaseUrl()); // info server (IPO lists)
		//初始化字体
		FontManager.getInstance().init(this);
		// Must precede initConnections, the push check, and the User-Agent setup, which all read
		// networkConfig. If parsing fails, networkConfig stays null and those later lines throw.
		loadServerConfig(); // 初始化网络配置信息
		FinancialAccountManager.getInstance().init(this);
		commonHelper = DutyManager.init(this);
		BulletinManager.init(this, commonHelper);
		BulletinManager.getInstance().scheduleFirstRetrieve();
		// set up some configuration
		CommonInitializer.init(this);
		MessageDatabase.getInstance().init(this);
		// Fresco is initialized with a request-logging listener, downsampling and ARGB_8888
		// bitmaps.
		Set<com.facebook.imagepipeline.listener.RequestListener> s = new HashSet<>();
		s.add(new com.facebook.imagepipeline.listener.RequestLoggingListener());
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setRequestListeners(s)
                .build());
		// Routes SoLoader's native library loads through ReLinker with force and recursive loading
		// of dependencies. A failure is only logged and not rethrown, so the caller carries on as
		// if the load had returned.
		com.facebook.soloader.SoLoader.setSystemLoadLibraryWrapper(new com.facebook.soloader.SystemLoadLibraryWrapper() {
			@Override
			public void loadLibrary(String soName) {
				try {
					com.getkeepsafe.relinker.ReLinker.force().recursively().loadLibrary(WinnerApplication.this, soName);
				} catch (Exception e) {
					LogUtils.e(TAG,e.getMessage(),e);
				}
			}
		});
		AccountCache.getInstance(this).load();
		StartupHelper.init(instance);
		bootstrap = new AppBootstrap(this);
		bootstrap.init();

		// The stores are created before any of them is loaded. trafficStore must exist before
		// migrateLoginInfo, which writes into it through getInstance().getTrafficStore().
		positionHolder = new PositionHolder();
		preferenceStore = new PreferenceStore(this);
		pluginRegistry = new PluginRegistry(this);
		trafficStore = new UserConfig(this);
		sessionStore = new SessionStore(this);

		pluginRegistry.load();

		// The load times of preferenceStore and trafficStore are captured here but recorded only
		// after Analytics.init further down.
		long time1 = System.currentTimeMillis();
		preferenceStore.load();
		long time2 = System.currentTimeMillis();
		trafficStore.load();
		long time3 = System.currentTimeMillis();
		// Only constructed here. initQuoteItems and initMarketList do the actual loading later,
		// and recreate the objects if they are null.
		quoteItemManager = new MoreMenuConfigLoader(this);
		marketListManager = new MarketListManager(this);
		initConnections();
		migrateLoginInfo();
		readScreenHeight();
		// Placed after initConnections, because that call creates the MACS ConnectionConfigManager
		// instance that this toggles.
		enablePacketLogIfNeeded();
		registerServices();
		registerComponents();

		// 初始化主题
		ThemeManager.setTheme(isBackgroundEnabled() ? ThemeMode.DARK_SIDE : ThemeMode.LIGHT_SIDE);
		ResourceManager.setBlack(isBackgroundEnabled());
		CertificationManager.init(this);
		ActivitiesManager.init(this);
		OrderManager.init(this);
		String channel = ChannelReader.get(getApplicationContext(), "flavorsTest");
		Log.d(TAG, "channel is " + channel);
		// Debug logging is on, and analytics is off, only when the channel equals "flavorsTest".
		boolean debugEnabled = "flavorsTest".equals(channel);
		LogUtils.debugEnabled = debugEnabled;
		GroupLogger.enable(debugEnabled);
		// init analytics
		Analytics.init(this, AppInfoUtils.getMetaData(this, "UM_APPKEY"), channel, AppInfoUtils.getMetaData(this, "COUNTLY_SERVER_ADDRESS"), AppInfoUtils.getMetaData(this, "COUNTLY_APPKEY"));
		Analytics.setDefaultParams(this, AnalyticsParams.buildAnalyticsParams(this));
		Analytics.setEnabled(!debugEnabled);
		Analytics.recordTiming("150001", null, time2 - time1);
		Analytics.recordTiming("150002", null, time3 - time2);
		// Stored history plus the traffic counted so far, reported divided by 1024 with integer
		// division. For example, 5000 is reported as "4".
		long historyTraffic = trafficStore.getLong("flow_history") + MacsDataType.getTrafficStatic();
		Map<String, String> openStatus = new HashMap<>();
		openStatus.put("status", "open");
		openStatus.put("historyTraffic", String.valueOf(historyTraffic / 1024));
		Analytics.recordEvent("250006", openStatus);

		// The push manager is initialized only when bottomMessageMenu is true in the home page
		// config.
		if (WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().getAsJsonPrimitive("bottomMessageMenu").getAsBoolean()) {
			PushManager.getInstance().init(this);
		}

		RiskLevelManager.initialize(this);
		// The User-Agent header is set before HttpClientManager.init, so the client starts with
		// it.
		String ua = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().getAsJsonPrimitive("userAgentPrefix").getAsString();
		HttpClientManager.getInstance().setHeader("User-Agent", AppInfoUtils.buildUserAgent(this, ua));
		HttpClientManager.getInstance().init(this);
		CRHModule.getInstance().init(getAppContext(), null);
		if (!WinnerApplication.getInstance().getNetworkConfig().getSystemSetConfig().getAsJsonPrimitive("messagePushSwitch").getAsBoolean()) //如果消息开关没开
		{
			if (Build.VERSION.SDK_INT >= 19)  //只统计4.4及以上
			{
				if (!CategoryHelper.isChannelEnabled(this)) //如果消息渠道开关没开
				{
					Map<String, String> events = new HashMap<>();
					events.put("deviceID", AppInfoUtils.getClientUnique(this));
					Analytics.recordEvent("110041", events);
				}
			}
		}
		// Crash reporting is initialized as the final step of onCreate.
		BuglyInitializer.initCrashReport(this);
	}

	/**
	 * Tracks foreground state for analytics and the most recently resumed activity; the other
	 * callbacks are empty.
	 */
	Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			// Fires only on the transition from no started activities to one.
			if (startedActivityCount == 0) {
				Analytics.onEvent("250009");
			}
			startedActivityCount++;
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Stays set after that activity pauses or is destroyed; only the next resumed activity
			// replaces it. getCurrentContext returns it when it is non-null.
			currentActivity = activity;

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {
			// Mirrors onActivityStarted, so the event below fires only when the last started
			// activity stops.
			startedActivityCount--;
			if (startedActivityCount == 0) {
				Analytics.onEvent("250008");
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}
	};

	/**
	 * Fourteen services are registered as instances, and the last two by fully qualified class
	 * name instead.
	 */
	private void registerServices() {
		ServiceRegistry.getInstance().register(new ChangeViewService());
		ServiceRegistry.getInstance().register(new StockQueryService());
		ServiceRegistry.getInstance().register(new IsNeedPerfectUserInfoService());
		ServiceRegistry.getInstance().register(new ConstService());
		ServiceRegistry.getInstance().register(new LoginActivityService());
		ServiceRegistry.getInstance().register(new FzzqPhoneNumLoginActivityService());
		ServiceRegistry.getInstance().register(new RequestCodeQueryService());
		ServiceRegistry.getInstance().register(new TokenService());
		ServiceRegistry.getInstance().register(new PhoneService());
		ServiceRegistry.getInstance().register(new CrmAuthService());
		ServiceRegistry.getInstance().register(new ClearFinancialAccountService());
		ServiceRegistry.getInstance().register(new ClearAccountService());
		ServiceRegistry.getInstance().register(new CheckLoginFinancialService());
		ServiceRegistry.getInstance().register(new Level2ActivitiesService());
		ServiceRegistry.getInstance().registerByName("com.cylelor.app.react.modules.service.ActivityClassService");
		ServiceRegistry.getInstance().registerByName("com.cylelor.app.react.modules.service.CodePushInitService");
	}

	/**
	 * Registers fourteen components with ComponentManager, in this order.
	 */
	private void registerComponents() {
		ComponentManager.getInstance().registerComponent(new TZYJComponent());
		ComponentManager.getInstance().registerComponent(new KhComponent());
		ComponentManager.getInstance().registerComponent(new ShopComponent());
		ComponentManager.getInstance().registerComponent(new FinancialComponent());
		ComponentManager.getInstance().registerComponent(new MessageComponent());
		ComponentManager.getInstance().registerComponent(new BigDataComponent());
		ComponentManager.getInstance().registerComponent(new KLineGameComponent());
		ComponentManager.getInstance().registerComponent(new XFPointerComponent());
		ComponentManager.getInstance().registerComponent(new TradeComponent());
		ComponentManager.getInstance().registerComponent(new SettingsComponent());
		ComponentManager.getInstance().registerComponent(new LiveComponent());
		ComponentManager.getInstance().registerComponent(new NewsInfoComponent());
		ComponentManager.getInstance().registerComponent(new CommonComponent());
		ComponentManager.getInstance().registerComponent(new FZSchoolComponent());
	}

	/**
	 * 初始化路由信息
	 */
	private void initRouter() {
		// ARouter logging and debug mode are switched on only for debug builds. Both calls, like
		// RouteTables.cache, come before ARouter.init.
		if (DebugHelp.isDebugBuild()) {
			com.alibaba.android.arouter.launcher.ARouter.openLog();
			com.alibaba.android.arouter.launcher.ARouter.openDebug();
		}
		RouteTables.cache(this);
		com.alibaba.android.arouter.launcher.ARouter.init(this);
	}

	private void enablePacketLogIfNeeded() {
		// Driven by a flag in preferenceStore, so it needs preferenceStore loaded first, which
		// onCreate does earlier.
		if (getPreferenceStore().getFlag("dtk_log_packet_debug")) {
			ConnectionConfigManager.getInstance(ConnectionType.MACS).setLogPacketJug(true);
		}
	}

	private void disablePacketLog() {
		ConnectionConfigManager.getInstance(ConnectionType.MACS).setLogPacketJug(false);
	}

	private void readScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
	}

	// 把旧存储中的手机号和证书迁移到流量配置中
	private void migrateLoginInfo() {
		AccountCache accountCache = AccountCache.getInstance(this);
		String telephone = accountCache.getString("op_station");
		String cert = accountCache.getString("VC-CERT");
		// Moves the data only when both values are present. If only one exists, nothing is copied
		// or removed. Each value is written to trafficStore before it is removed from
		// AccountCache.
		if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(cert)) {
			getInstance().getTrafficStore().putString("user_telephone", telephone);
			accountCache.remove("op_station");
			getInstance().getTrafficStore().putString("user_cert", cert);
			accountCache.remove("VC-CERT");
		}
	}

	private void loadBundledData() {
		InputStream is = getResources().openRawResource(R.raw.fz20160802);
		try {
			// Sizes the buffer from available() and performs a single read. BundleLoader.load
			// receives the buffer only when that read returned more than zero bytes, so an empty
			// resource loads nothing.
			byte[] buffer = new byte[is.available()];
			int read = is.read(buffer);
			if (read > 0) {
				BundleLoader.load(buffer);
			}
		} catch (final IOException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			}
		}
	}

	private void loadServerConfig() {
		InputStreamReader reader = null;
		Gson gson = new Gson();
		JsonReader jsonReader = null;
		try {
			reader = new InputStreamReader(BundleLoader.openRawResource(this, R.raw.server_config));
			jsonReader = new JsonReader(reader);
			// Gson parses the raw resource into NetworkServiceConfig using the type returned by
			// getClassType.
			networkConfig = (NetworkServiceConfig) gson.fromJson(jsonReader, NetworkServiceConfig.getClassType());
			ArrayList<String> domains = new ArrayList<>();
			// Collects the host names of the preferred addresses, for the false and true services,
			// that depend on HTTP DNS. These are the same flags initConnections later uses for the
			// quote and trade senders.
			ServiceAddress service = networkConfig.getMacsServices().getService(false).getPreferAddress();
			if (service != null && service.isDependHttpDNS()) {
				domains.add(service.getHostName());
			}
			ServiceAddress service1 = networkConfig.getMacsServices().getService(true).getPreferAddress();
			if (service1 != null && service1.isDependHttpDNS()) {
				domains.add(service1.getHostName());
			}
			// HttpDnsResolver is installed only when at least one preferred address needs it;
			// otherwise no DNS is set here.
			if (domains.size() > 0) {
				ConnectionConfigManager.setDNS(new HttpDnsResolver(domains));
			}
			DnsCache.getInstance().setDnsData(networkConfig.getDnsData());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			if (jsonReader != null) {
				try {
					jsonReader.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	private void initConnections() {
		final SharedPreferences preferences = LocalAccountStore.getPreferences(this, "CONNECTION_RESULT_STATISTICS");
		// Persists connection statistics in their own preferences file. Reads default to an empty
		// set or "", and writes use commit, so they reach storage before returning.
		PersistEntry entry = new PersistEntry() {
			@Override
			public Set<String> loadSet(String k) {
				return preferences.getStringSet(k, new HashSet<String>());
			}

			@Override
			public String loadString(String k) {
				return preferences.getString(k, "");
			}

			@Override
			public void saveSet(String k, Set<String> v) {
				preferences.edit().putStringSet(k, v).commit();
			}

			@Override
			public void saveString(String k, String v) {
				preferences.edit().putString(k, v).commit();
			}
		};
		ConnectionConfigManager.setPersistEntry(entry);
		ConnectionConfigManager.setApplicationContext(this);
		ConnectionConfigManager.setNSBroadcaster(NetworkStatusBroadcaster
				.getInstance(this));
		ConnectionConfigManager.setDozeBroadcaster(DozeStatusBroadcaster
				.getInstance(this));

		// Every field of the MACS config is filled in before createInstance receives it, and the
		// listener flags match the quote (false) and trade (true) senders built below.
		MacsServiceConfig macsServices = networkConfig.getMacsServices();
		macsServices.setClientType("Aph");
		macsServices.setClientVersion("7.7.2.1");
		macsServices.setClientUnique(AppInfoUtils.getClientUnique(this));
		macsServices.setKeyBytes(ButtonStyler.getKeyBytes());
		macsServices.setMarkId(null);
		macsServices.setLicenseBytes(ButtonStyler.getLicenseBytes());
		macsServices.setSSLPWD("YOUR_SSL_PASSWORD");
		macsServices.setConnectionListener(MacsDataType.QUOTE, false);
		macsServices.setConnectionListener(MacsDataType.TRADE, true);
		macsServices.setConnectListener(MacsDataType.QUOTE, false);
		macsServices.setConnectListener(MacsDataType.TRADE, true);
		ConnectionConfigManager.createInstance(ConnectionType.MACS,
				macsServices);

		// Requires createInstance above to have run. The boolean picks the trade connection when
		// true and the quote connection when false, the same flag used for the listeners.
		quoteConnector = new RequestSender(false, this);
		tradeConnector = new RequestSender(true, this);

        // The whitelist is a comma-joined string of the hosts of the server URL and the school
        // server address.
        HybridManager.getInstance().setWhitelist(Uri.parse(AppConfig.getInstance().getServerUrl()).getHost() + ","
                + Uri.parse(AppConfig.getInstance().getString("XF_SCHOOL_SERVER_ADDRESS")).getHost());

	}
	
	/**
	 * Everything runs in one try block, so an exception at any step skips all the steps after it;
	 * for example, a failing trade close skips saving traffic.
	 */
	private void shutdownServices() {
        try {
            Log.d(WinnerApplication.class.getSimpleName(), "onDestroy");
            tradeConnector.close();
            quoteConnector.close();
            sessionStore.close();

            // New history is the stored total plus this run's traffic. It is stored back and
            // reported in units divided by 1024, alongside this run's figure.
            long history = trafficStore.getLong("flow_history") + MacsDataType.getTrafficStatic();
            trafficStore.putString("flow_history", String.valueOf(history));
            trafficStore.putString("first_time", "false");
            Map<String, String> closeStatus = new HashMap<String, String>();
            closeStatus.put("status", "close");
            closeStatus.put("currentTraffic", String.valueOf(MacsDataType.getTrafficStatic() / 1024));
            closeStatus.put("historyTraffic", String.valueOf(history / 1024));
            Analytics.recordEvent("250006", closeStatus);
            // Runs after the traffic values are put, so the updated totals are the ones saved and
            // committed.
            flushCaches();
            PushRegistry.unregister();

            SdkRuntime.getInstance().release();
			CertificationManager.getInstance(this).stop();
			ActivitiesManager.getInstance(this).stop();
			OrderManager.getInstance(this).stop();
			LocalAccountStore.release(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public PreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	public SessionStore getSessionStore() {
		return sessionStore;
	}

	public PluginRegistry getPluginRegistry() {
		return pluginRegistry;
	}

	public UserConfig getTrafficStore() {
		return trafficStore;
	}

	public NetworkServiceConfig getNetworkConfig() {
		return networkConfig;
	}

	public RequestSender getTradeConnector() {
		return tradeConnector;
	}
	public RequestSender getQuoteConnector() {
		return quoteConnector;
	}

	public AppBootstrap getBootstrap() {
		return bootstrap;
	}

	public PositionHolder getPositionHolder() {
		return positionHolder;
	}

	/**
	 * Needs initConnections to have built quoteConnector. It connects the quote sender only if a
	 * loaded tab has the key "1-48", and the break stops it connecting more than once per call.
	 */
	public void initQuoteItems() {
		if (quoteItemManager == null) {
			quoteItemManager = new MoreMenuConfigLoader(this);
		}
		quoteItemManager.loadConfig();
		List<MoreMenuTab> items = quoteItemManager.getTabs();
		for (MoreMenuTab item : items) {
			if ("1-48".equals(item.getKey())) {
				quoteConnector.connect();
				break;
			}
		}
	}

	/**
	 * IOException and XmlPullParserException from loading are rethrown unchecked, so a bad market
	 * list fails the caller.
	 */
	public void initMarketList() {
		if (marketListManager == null) {
			marketListManager = new MarketListManager(this);
		}
		try {
			marketListManager.load();
		} catch (IOException | XmlPullParserException e) {
			throw new RuntimeException(e);
		}
	}

	public void markStepOneDone() {
		stepOneDone = true;
	}

	public void markStepTwoDone() {
		stepTwoDone = true;
	}

	public void markStepThreeDone() {
		stepThreeDone = true;
	}

	public void resetSteps() {
		stepOneDone = stepThreeDone = stepTwoDone = false;
	}

	public void markAllSteps() {
		stepThreeDone = stepTwoDone = stepOneDone = true;
	}

	public boolean isAllStepsDone() {
		return stepOneDone && stepTwoDone && stepThreeDone;
	}

	public TradeSessionManager getTradeSession() {
		ensureTradeSession();
		return tradeSession;
	}

	/**
	 * The first call creates and initializes the manager; later calls reuse it.
	 */
	public void ensureTradeSession() {
		if (tradeSession == null) {
			tradeSession = new TradeSessionManager(this);
			tradeSession.init();
		}

	}

	public Context getAppContext() {
		return appContext;
	}

	private Activity currentActivity;
	/**
	 * Alias accessors that return the same shared objects. getConfig, getUserConfig,
	 * getPreferences and the other UserConfig getters all return trafficStore. The three manager
	 * getters return sessionStore. A change made through one alias is visible through all of them.
	 */
	public static WinnerApplication getApp() { return instance; }
	public static Context getContext() { return appContext; }
	public static Context l() { return appContext; }
	public Context getCurrentContext() { return currentActivity != null ? currentActivity : this; }
	public SessionStore getTradeManager() { return sessionStore; }
	public SessionStore getTradeAccountManager() { return sessionStore; }
	public SessionStore getAccountManager() { return sessionStore; }
	public UserConfig getRuntimeConfig() { return trafficStore; }
	public UserConfig getConfig() { return trafficStore; }
	public UserConfig getParamConfig() { return trafficStore; }
	public UserConfig getUserConfig() { return trafficStore; }
	public UserConfig getUserSettings() { return trafficStore; }
	public UserConfig getUserManager() { return trafficStore; }
	public UserConfig getPreferences() { return trafficStore; }
	public UserConfig getMyStockManager() { return trafficStore; }
	public NetworkServiceConfig getConfigManager() { return networkConfig; }
	public NetworkServiceConfig getAppConfig() { return networkConfig; }
	/**
	 * INSTANCE of com.wellebex.winner.request.RequestSender, a different class from the quote and
	 * trade RequestSender fields.
	 */
	public com.wellebex.winner.request.RequestSender getNetworkManager() { return com.wellebex.winner.request.RequestSender.INSTANCE; }
	public com.wellebex.winner.request.RequestSender getRequestManager() { return com.wellebex.winner.request.RequestSender.INSTANCE; }
	public com.wellebex.winner.request.RequestSender getRequestClient() { return com.wellebex.winner.request.RequestSender.INSTANCE; }
	public com.wellebex.winner.request.RequestSender getRequestSender() { return com.wellebex.winner.request.RequestSender.INSTANCE; }
	/**
	 * Goes through getTradeSession, so it creates the trade session on first use.
	 */
	public TradeSessionManager getMenuConfig() { return getTradeSession(); }
	public TradeSessionManager getFunctionManager() { return getTradeSession(); }
	public int getNewStockCount() { return getNewShareCount(); }
	public boolean isColorSchemeEnabled() { return isBackgroundEnabled(); }
	public void setStockList(List<StockInfo2> stocks) { setHoldings(stocks); }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so that classes in secondary dex files
		// can be loaded during startup.
		MultiDex.install(this);
	}

	@Override
	public Resources getResources() {
		// Every call builds a default Configuration and applies it to the shared Resources. Values
		// from device settings, such as font scale, are therefore replaced by their defaults
		// whenever resources are fetched through the application.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Resolves host names through an HTTP DNS client built from the HTTPDNS_ACCOUNT_ID and
	 * HTTPDNS_SECRET_KEY values in AppConfig, given the hosts collected by loadServerConfig.
	 * getIpByHost returns whatever that client returns for the host. As an inner class, it holds a
	 * reference to this application.
	 */
	private class HttpDnsResolver implements DNS {
        HttpDnsResolver(ArrayList<String> hosts) {
            this.httpDnsClient = com.alibaba.a.a.a.b_2.a(WinnerApplication
                    .this, String.valueOf(AppConfig.getInstance().getValue("HTTPDNS_ACCOUNT_ID")),
                    AppConfig.getInstance().getString("HTTPDNS_SECRET_KEY"));
            this.httpDnsClient.c(true);
            this.httpDnsClient.a(true);
            this.httpDnsClient.d(true);
            this.httpDnsClient.b(false);
            this.httpDnsClient.a(hosts);
        }

		final com.alibaba.a.a.a.c_2 httpDnsClient;

		@Override
		public String getIpByHost(String host) {
			return httpDnsClient.a(host);
		}
	}

}
