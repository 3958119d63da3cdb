/*
 * Builds a tabbed main screen in code: a frame that holds the pages sits above a strip of tab
 * labels. The labels come from the bottom-menu entries whose ids are in PAGE_IDS, plus an account
 * entry. Each page is created the first time its tab is chosen, kept in pages, and switched by
 * visibility; the financial and account tabs start separate activities instead. Intent extras,
 * read at creation and on each new intent, may select a tab, open a routed page or start a given
 * intent on top. The home components and the trade view refresh when their tab is shown, and the
 * home components also refresh on resume.
 */
package com.wellebex.winner.application.hsactivity.hsmain;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xm.R;
import com.cylelor.homepage.widget.ninecase.NineCaseWidget;
import com.cylelor.market.list.model.MarketListModel;
import com.cylelor.market.list.view.MarketOverviewView;
import com.cylelor.market.list.view.TabContent;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.home.components.HomeComponent;
import com.wellebex.winner.application.hsactivity.quote.keyboard.search.StockSearchActivity;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.BottomMenuManager;
import com.wellebex.winner.model.MenuItem2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a tab for each bottom-menu entry (home "1-4": the menu grid over my stocks, quotes "1-21-31",
 * message, financial, trade "1-21")
 * and the account entry; the financial and account entries open their own activities. Extras: home_tab_id (or a
 * tab's activity_id) selects a tab, activityId opens that page id, targetIntent is started over the main screen.
 */
@SuppressWarnings("deprecation")
public class HsMainActivity extends Activity {
    /**
     * A bottom-menu entry gets a tab only if its id is in this list, and tabs keep the menu's
     * order; this list's own order plays no part.
     */
    private static final List<String> PAGE_IDS = Arrays.asList("1-4", "1-21-31", "1-21", "message", "financial");
    /**
     * Holds the most recently created instance; onDestroy clears it only while it still points to
     * the instance being destroyed, so destroying an older instance leaves a newer one's reference
     * in place.
     */
    private static HsMainActivity current;
    /**
     * Tab labels keyed by page id in insertion order, so the first key is the first tab in the
     * strip, which handleIntent uses for "home".
     */
    private final Map<String, TextView> tabs = new LinkedHashMap<>();
    /**
     * Pages built so far, keyed by id; each is added to content once, and from then on only its
     * visibility changes.
     */
    private final Map<String, View> pages = new LinkedHashMap<>();
    /**
     * Filled by marketPage with one view per market, in the manager's order; the list index is
     * also the market tab's id.
     */
    private final List<TabContent> markets = new ArrayList<>();
    /**
     * Stays empty until the "1-4" page is first created, so the refresh loops in onResume and
     * showTab do nothing before then.
     */
    private final List<HomeComponent> homeComponents = new ArrayList<>();
    private final Handler handler = new Handler();
    private FrameLayout content;
    private TradeHomeView tradeView;
    /**
     * Id of the page last shown; tapping the financial or account tab leaves it unchanged because
     * those open activities.
     */
    private String currentTab;

    public static Activity getCurrentActivity() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        current = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(this);
        // A height of 0 with weight 1 lets the page frame take all the height the tab strip below
        // leaves over.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        List<MenuItem2> menus = new ArrayList<>();
        for (MenuItem2 m : BottomMenuManager.getInstance().getMenus()) if (PAGE_IDS.contains(m.getId())) menus.add(m);
        // The account entry is always appended, so menus has at least one entry for the get(0)
        // below.
        menus.add(new MenuItem2("account", "我的"));
        root.addView(tabStrip(menus, tabs, new TabListener() {
            public void onTab(String id) {
                showTab(id);
            }
        }));
        setContentView(root);
        // The first tab is shown before the intent is handled, so a tab named in the extras
        // replaces it.
        showTab(menus.get(0).getId());
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent() calls, such as the trade page's extras in
        // createPage, see these extras.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home components refresh only while the home tab is the one showing.
        if ("1-4".equals(currentTab)) for (HomeComponent component : homeComponents) component.onRefresh();
    }

    /** Back asks whether to quit; its OK uploads the user's stocks. */
    @Override
    public void onBackPressed() {
        WinnerApplication.getInstance().showExitDialog(this);
    }

    @Override
    protected void onDestroy() {
        for (TabContent market : markets) market.onDestroy();
        if (current == this) current = null;
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        String tab = intent.getStringExtra("home_tab_id");
        if (tab == null) tab = intent.getStringExtra("activity_id");
        // "home" is mapped to the first tab in strip order rather than to a fixed id.
        if ("home".equals(tab)) tab = tabs.keySet().iterator().next();
        // An absent or unknown tab id leaves the current tab as it is.
        if (tab != null && tabs.containsKey(tab)) showTab(tab);
        String activityId = intent.getStringExtra("activityId");
        Intent target = intent.getParcelableExtra("targetIntent");
        // The page id and target intent are one-shot: their extras are removed from the intent, so
        // a later getIntent() no longer carries them.
        intent.removeExtra("activityId");
        intent.removeExtra("targetIntent");
        if (activityId != null) ActivityRouter.open(this, activityId, null);
        if (target != null) startActivity(target);
    }

    public String getCurrentTab() {
        return currentTab;
    }

    /** Shows the page of the tab; the financial and account pages are activities of their own and open over it. */
    public void showTab(String id) {
        Class<? extends Activity> activity = "financial".equals(id) ? FinancialRecommendActivity.class
                : "account".equals(id) ? MyAccountActivity.class : null;
        if (activity != null) {
            startActivity(new Intent(this, activity));
            return;
        }
        // Pages are built on first selection and reused on later selections.
        View page = pages.get(id);
        if (page == null) {
            page = createPage(id);
            pages.put(id, page);
            content.addView(page);
        }
        // Only the chosen page is VISIBLE; all the others are GONE, so they take no space in the
        // frame.
        for (Map.Entry<String, View> e : pages.entrySet()) {
            e.getValue().setVisibility(e.getKey().equals(id) ? View.VISIBLE : View.GONE);
        }
        for (Map.Entry<String, TextView> e : tabs.entrySet()) e.getValue().setSelected(e.getKey().equals(id));
        currentTab = id;
        // By this point tradeView has been set, because the "1-21" page was created above, now or
        // on an earlier selection.
        if ("1-21".equals(id)) tradeView.refreshView();
        if ("1-4".equals(id)) for (HomeComponent component : homeComponents) component.onRefresh();
    }

    private View createPage(String id) {
        if ("1-4".equals(id)) {
            LinearLayout home = new LinearLayout(this);
            home.setOrientation(LinearLayout.VERTICAL);
            // Components are created only here, and each builds its views into the column in list
            // order; both share the activity's handler, which their default onRefresh sends an
            // empty message 0 to.
            homeComponents.add(new NineCaseWidget(this, handler));
            homeComponents.add(new MyStockWidget(this, handler));
            for (HomeComponent component : homeComponents) component.onCreateView(home);
            ScrollView scroll = new ScrollView(this);
            scroll.addView(home);
            return scroll;
        } else if ("1-21-31".equals(id)) {
            return marketPage();
        } else if ("1-21".equals(id)) {
            tradeView = new TradeHomeView(this, id, getIntent().getExtras());
            return tradeView.getView();
        }
        // Any other id, including "message", gets a message view.
        return new MessageView(this);
    }

    /** The market overview: a strip of market titles over the selected market's page. */
    private View marketPage() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout frame = new FrameLayout(this);
        List<MenuItem2> titles = new ArrayList<>();
        for (MarketListModel model : WinnerApplication.getInstance().getMarketListManager().getMarkets()) {
            MarketOverviewView view = new MarketOverviewView(this, model);
            markets.add(view);
            // Each market tab's id is the market's index as text ("0", "1", ...), which the
            // listener parses back into a list index.
            titles.add(new MenuItem2(String.valueOf(titles.size()), view.getTabTitle()));
            frame.addView(view.getView());
        }
        final Map<String, TextView> marketTabs = new LinkedHashMap<>();
        LinearLayout strip = tabStrip(titles, marketTabs, new TabListener() {
            public void onTab(String id) {
                int index = Integer.parseInt(id);
                for (int i = 0; i < markets.size(); i++) {
                    TabContent market = markets.get(i);
                    // Only the chosen market is made visible and its tab selected; onShow runs for
                    // it, and onHide runs for every other market.
                    market.getView().setVisibility(i == index ? View.VISIBLE : View.GONE);
                    marketTabs.get(String.valueOf(i)).setSelected(i == index);
                    if (i == index) market.onShow(); else market.onHide();
                }
            }
        });
        TextView search = new TextView(this); // the skin's icon with the word, on a grey ground that shows on the light strip
        search.setCompoundDrawablesWithIntrinsicBounds(ResourceManager.getResourceId("universalTemplateTopSearch"), 0, 0, 0);
        search.setText(R.string.search_btn_text);
        search.setTextColor(0xFF333333);
        search.setBackgroundColor(0xFFE0E0E0);
        search.setGravity(Gravity.CENTER);
        search.setPadding(24, 0, 24, 0);
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HsMainActivity.this, StockSearchActivity.class));
            }
        });
        strip.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(strip);
        page.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Clicking the first tab runs the listener, so market 0 starts visible and shown; with no
        // markets the frame stays empty.
        if (!markets.isEmpty()) marketTabs.get("0").performClick();
        return page;
    }

    private interface TabListener {
        void onTab(String id);
    }

    /**
     * Builds a horizontal strip with one label per item, registers each label in views under its
     * item id (with a duplicate id, the later label wins), and reports clicks by item id.
     */
    private LinearLayout tabStrip(List<MenuItem2> items, Map<String, TextView> views, final TabListener listener) {
        LinearLayout strip = new LinearLayout(this);
        for (final MenuItem2 item : items) {
            TextView tab = new TextView(this);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // A selected label takes the first color and any other label the second; the empty
            // state set matches everything, so it has to come last.
            tab.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFFE8353A, 0xFF666666}));
            tab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onTab(item.getId());
                }
            });
            views.put(item.getId(), tab);
            // Width 0 with weight 1 splits the strip evenly; for example, five tabs each get a
            // fifth of the width.
            strip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return strip;
    }
}
