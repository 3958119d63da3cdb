/*
 * Drives the shortcut grid. A comma-separated spec of key:label entries is assembled from config
 * switches, turned into items, and each item click is dispatched by key to a page, activity or web
 * route. It also fetches and caches the big-data link that the "big-data" entry opens.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.live.ZhiboListActivity;
import com.cylelor.app.stockpool.StockPoolActivity;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.homepage.api.HomePageBigDataRequest;
import com.cylelor.homepage.widget.data.HomePageBigDataModel;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.events.logging.ClickLogger;
import com.wellebex.winner.application.pages.PageRegistry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NineCasePresenter implements NineCaseContract.Presenter {

    /**
     * Both configs are read during field initialisation, so the config manager must already be
     * loaded when the presenter is constructed.
     */
    private JsonObject homePageConfig = WinnerApplication.getInstance().getConfigManager().getHomePageConfig();
    private final JsonObject baseConfig = WinnerApplication.getInstance().getConfigManager().getBaseConfig();


    private final NineCaseContract.View2 view;

    /**
     * Each switch is read with getAsJsonPrimitive(...).getAsBoolean() as the object is built;
     * these initialisers must stay above menuSpec, because field initialisers run in source order.
     */
    boolean investMode = homePageConfig.getAsJsonPrimitive("investMode").getAsBoolean();
    boolean khSwitch = WinnerApplication.getInstance().getConfigManager().getBaseConfig().getAsJsonPrimitive("khSwitch").getAsBoolean();
    boolean level2Mode = homePageConfig.getAsJsonPrimitive("Level2Mode").getAsBoolean();
    boolean optionalMode = homePageConfig.getAsJsonPrimitive("optionalMode").getAsBoolean();
    boolean bigDataMode = homePageConfig.getAsJsonPrimitive("bigDataMode").getAsBoolean();
    boolean quanYouMallMode = homePageConfig.getAsJsonPrimitive("quanYouMallMode").getAsBoolean();
    boolean smartAdviser = homePageConfig.getAsJsonPrimitive("smartAdviser").getAsBoolean();
    boolean similarKline = homePageConfig.getAsJsonPrimitive("similarKline").getAsBoolean();
    boolean zhibo = homePageConfig.getAsJsonPrimitive("zhibo").getAsBoolean();
    boolean adviserDecision = homePageConfig.getAsJsonPrimitive("adviserDecision").getAsBoolean();
    boolean longhubang = homePageConfig.getAsJsonPrimitive("longhubang").getAsBoolean();
    boolean myInvestmentBill = homePageConfig.getAsJsonPrimitive("myInvestmentBill").getAsBoolean();

    /**
     * The spec fixes the grid order. Every entry ends with a comma except the last; when the last
     * switch is off the spec ends with a comma, and String.split drops that trailing empty piece,
     * so no blank item appears.
     */
    private String menuSpec = "kfNew:小方必应,"
            + (optionalMode ? PageRegistry.OPTIONAL_PAGE_KEY + ":自选," : "") +
            "trade:交易,margin:融资融券,"
            + (khSwitch ? "openAccount:我要开户,": "")
            + "volume:持仓,1-21-6:银证转账,"
            + (smartAdviser ? "zninvest:小方牛智投,": "" )
            + "1-18-4:资讯,"
            + (level2Mode ? "level2_order_page:Level2," : "" )
            + (bigDataMode ? "big-data:小方大数据,":"" )
            + "business_handle:业务办理,"
            + (quanYouMallMode ? "adviser_shop:泉友商城,":"" )
            + (similarKline ? "similar_kline:相似K线,":"" )
            + (zhibo ? "zhibo_logo:小方直播,": "" )
            + (investMode? "invest:投资顾问,": "" )
            + (adviserDecision ? "adviser_decision:小方决策,": "" )
            + (longhubang ? "longhubang:龙虎榜," : "")
            + (myInvestmentBill ? "my_investment_bill:投资账单" : "");


    /**
     * Seeded from preferences in the constructor and replaced when a response brings a non-null
     * more_url, so the "big-data" item has a link before any refresh completes.
     */
    private String bigDataUrl;

    private final RepoBuilder request;

    private RepoBuilder createRequest() {
        final HttpRequest httpRequest = KhRequestFactory.buildRequest(new HomePageBigDataRequest(), HttpConstants.HttpMethod.GET);

        return new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new ResponseHandler() {
                    protected void handleResponse(HomePageBigDataModel entity) {
                        // A response with no entity or no link is ignored, which keeps the
                        // previous URL in memory and in preferences.
                        if (entity == null || entity.getMore_url() == null) return;
                        bigDataUrl = entity.getMore_url();
                        WinnerApplication.getInstance().getPreferences().putString("big_data_url", bigDataUrl);
                    }

                    @Override
                    public Type getTypeClass () {
                        // Tells the handler to parse the body as a standard response wrapping
                        // HomePageBigDataModel, so the object passed to
                        // successWithStandardResponse can be cast to that model.
                        return new TypeToken<StandardHttpResponse<HomePageBigDataModel>>() {
                        }.getType();
                    }

                    @Override
                    protected void successWithStandardResponse (Object o){
                        handleResponse((HomePageBigDataModel) o);
                    }

                    @Override
                    public void preExecute () {

                    }

                    @Override
                    public void onFailure (Exception e){

                    }
                })
                .build(httpRequest);
    }

    public NineCasePresenter(NineCaseContract.View2 v) {
        this.view = v;
        // The view learns its presenter here, so the widget's own assignment and this call refer
        // to the same object.
        this.view.setPresenter(this);

        request = createRequest();

        this.bigDataUrl = WinnerApplication.getInstance().getPreferences().getString("big_data_url");
    }

    @Override
    public void refresh() {
        // The request object is built once in the constructor and reused on every refresh.
        request.execute();
    }

    @Override
    public void onItemClick(NineCaseItem item) {
        //300006
        Map<String, String> params = new HashMap<>();
        params.put("name", item.getName());
        // Every click is logged with the item's name before it is routed.
        Analytics.onEvent("300006", params);
        // The order of checks matters: "kfNew" comes first, then any key listed in the page
        // registry. A registered key is therefore never handled by the specific branches below,
        // and unmatched keys fall through to ActivityRouter.openPage.
        if (item.getKey().equals("kfNew")) {
            String o2oPath = baseConfig.getAsJsonPrimitive("o2oPath").getAsString();
            RouterNavigator.build(AppConfig.getInstance().getValue("O2O_SERVER_ADDRESS") + o2oPath)
                    .withString("title", item.getName())
                    .navigate();
        } else if (PageRegistry.getInstance().getPageMap().containsKey(item.getKey())) {
            Bundle bundle = new Bundle();
            // The bundle picks the starting tab or state of the registered page: index 0 for the
            // optional page, index 1 for margin, and the holdings view for volume.
            if (item.getKey().equals(PageRegistry.OPTIONAL_PAGE_KEY)) {
                bundle.putInt("index", 0);
            } else if (item.getKey().equals("margin")) {
                bundle.putInt("index", 1);
            } else if (item.getKey().equals("volume")) {
                bundle.putBoolean("gotoHold", true);
            }
            ClickLogger.getInstance().openPage(item.getKey(), bundle, false, true);

        } else if (item.getKey().equals("1-21-6")) {
            //银证转账
            Intent intent = new Intent();
            intent.putExtra("title", "银证转账");
            ActivityRouter.openPageWithIntent(view.getContext(), item.getKey(), intent, true, false);
        } else if (item.getKey().equals("invest")) {
            //投资顾问
            if (Build.VERSION.SDK_INT < 16) {
                view.showMessage("投资顾问服务已全面升级，但您的手机系统版本过低，暂时无法使用。");
            } else {
                ActivityRouter.openPage(view.getContext(), item.getKey());
            }
        } else if (item.getKey().equals("level2_order_page")) {
            ActivityRouter.openLevel2OrderPage(view.getContext());
        } else if (item.getKey().equals("big-data")) {
            // Uses whatever URL is current, either cached from a previous run or updated by the
            // latest refresh.
            RouterNavigator.build(bigDataUrl).withString("title", "小方大数据").navigate();
        } else if (item.getKey().equals("business_handle")) {
            RouterNavigator.build(AppInfoUtils.getMetaData(view.getContext(), "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html")
                    .withString("title", "业务办理").navigate();
        } else if (item.getKey().equals("adviser_shop")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShopHomeActivity.class);
            // CLEAR_TOP brings an existing shop home to the front instead of stacking a second
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.getContext().startActivity(intent);
        } else if (item.getKey().equals("adviser_decision")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), StockPoolActivity.class);
            intent.putExtra("title", item.getName());
            view.getContext().startActivity(intent);
        } else if (item.getKey().equals("similar_kline")) {
            String similarKlineUrl = "https://app.example/api/financial/h5/view/similar_k/similar_k.html?version=2.0";
            RouterNavigator.build(similarKlineUrl).withString("title", item.getName()).navigate();
        } else if (item.getKey().equals("zhibo_logo")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ZhiboListActivity.class);
            view.getContext().startActivity(intent);
        } else if (item.getKey().equals("longhubang")) {
            String longhubangUrl = baseConfig.getAsJsonPrimitive("longhubangURL").getAsString();
            RouterNavigator.build(longhubangUrl).withString("title", item.getName()).navigate();
        } else if (item.getKey().equals("my_investment_bill")) {
            String myInvestmentBillURL = baseConfig.getAsJsonPrimitive("myInvestmentBillURL").getAsString();
            RouterNavigator.build(myInvestmentBillURL).withString("title", item.getName()).navigate();
        } else {
            ActivityRouter.openPage(view.getContext(), item.getKey());
        }
    }

    @Override
    public NineCaseItem[] getItems() {
        // A fresh array is built on every call. Each comma-separated entry goes to NineCaseItem,
        // so the item count equals the number of enabled menu entries.
        String[] items = menuSpec.split(",");
        NineCaseItem[] ret = new NineCaseItem[items.length];
        for (int i = 0; i < items.length; i++) {
            ret[i] = new NineCaseItem(items[i]);
        }

        return ret;
    }
}
