/*
 * Runs a three-tab home screen by swapping fragments in one container, keyed by the tab index as a
 * string tag. initViews builds the title, help button and tab bar, clears the data cache, starts
 * the uploader and then applies the tab index carried by the intent. Tab 1 is never selected
 * directly: canSelect launches a separate activity for a result, and only a RESULT_OK reply
 * selects tab 1 and shows its fragment. currentIndex is the state shared between these paths; it
 * is the tag of the page now shown, and FragmentSwitcher uses it as the page being left.
 * onNewIntent re-runs the index step, so a reused activity can jump to another tab.
 */
package com.cylelor.app.xf.robo.advisor.pages.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustInfoUploader;
import com.cylelor.app.xf.robo.advisor.pages.help.HelpActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.adapter.TabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.home.fragment.HomeMoreFragment;
import com.cylelor.app.xf.robo.advisor.pages.home.fragment.MyStrategyFragment;
import com.cylelor.app.xf.robo.advisor.pages.home.fragment.StrategyListFragment;
import com.cylelor.app.xf.robo.advisor.pages.middle.ZntgMiddleActivity;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.Arrays;
import java.util.List;

public class ZntgHomeActivity extends BaseActivity {
    private TabBar tabs;
    private LinearLayout homeLayout;

    /**
     * Tag of the fragment currently shown. It starts at 0, so the first switch treats tag "0" as
     * the page being left.
     */
    private int currentIndex;


    private void initViews() {
        ((TextView)findViewById(R.id.tv_title_name)).setText(getResources().getString(R.string.xiao_fang_niu));
        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        Button btnHelp = (Button) findViewById(R.id.btn_right);
        btnHelp.setVisibility(View.VISIBLE);
        btnHelp.setText(R.string.zntg_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZntgHomeActivity.this, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        tabs = new TabBar((LinearLayout) findViewById(R.id.ll_tabs));
        List<String> tabTexts = Arrays.asList(getResources().getStringArray(R.array.robo_advisor_home_tabs));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Converts 0.5 dp to pixels with densityDpi/160, truncating toward zero; at 480 dpi,
        // 0.5*480/160 = 1.5 becomes 1 px.
        int dividerWidth = (int) (0.5 * dm.densityDpi / 160.0);
        // Converts 15 dp to pixels, rounding up; at 240 dpi, 15*240/160 = 22.5 becomes 23 px.
        int dividerHeight = (int)Math.ceil(15 * dm.densityDpi / 160.0);
        int dividerColor = ContextCompat.getColor(this, R.color._3c4657);
        tabs.setAdapter(new TabAdapter(tabTexts), dividerWidth, dividerHeight, dividerColor);
        tabs.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                // The middle tab opens its own activity instead of switching the page
                if (index == 1) {
                    Intent intent = new Intent(ZntgHomeActivity.this, ZntgMiddleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 4361 must match the check in onActivityResult, or the result is
                    // ignored.
                    startActivityForResult(intent, 4361);
                    // Returning false declines the selection here; tab 1 is selected later only if
                    // the launched screen reports success.
                    return false;
                }
                return true;
            }

            @Override
            public void onSelected(int i) {
                if (i == 0) {
                    Analytics.onEvent("290001");
                } else if (1 == i)   {
                    Analytics.onEvent("290037");
                }

                // Tab 2 gets a solid colour background and every other tab gets the drawable; both
                // branches set it, so leaving tab 2 restores the drawable.
                if (i == 2) {
                    homeLayout.setBackgroundResource(R.color._000f19);
                }else{
                    homeLayout.setBackgroundResource(R.drawable.zntg_bg);
                }

                // Goes straight to showFragment rather than switchTab, so choosing tab 1 here does
                // not send the refresh event.
                showFragment(i);
            }
        });
        // Runs once per onCreate; onNewIntent only re-applies the tab index and does not clear the
        // cache or start the uploader again.
        AdvisorDataRepo.getInstance().clearCache();
        EntrustInfoUploader.getInstance().start();
        applyHomeIndex();
    }

    private void applyHomeIndex() {
        Intent intent = getIntent();
        // Falls back to tab 0 when the extra is absent.
        int position = intent.getIntExtra("homePageIndex", 0);
        tabs.select(position);
        switchTab(position);
    }



    private void switchTab(int index) {
        // Looks for tag "1", which showFragment assigns to MyStrategyFragment, to see whether that
        // page already exists.
        Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(1));
        // An existing my-strategy page is refreshed instead of being switched again
        if (1 == index && fragment != null) {
            // Delivered to every fragment registered through addObserver in showFragment's
            // factory, so the existing page reloads instead of being switched again.
            notifyObservers(new MyStrategyFragment.RefreshEvent());
        } else {
            showFragment(index);
        }
    }

    private void showFragment(int position) {

        // Hands the switcher the old and new tags; the factory below maps a tag string to a
        // fragment instance.
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.rl_fragment_container, String.valueOf(currentIndex),
                String.valueOf(position), new FragmentSwitcher.FragmentFactory() {
                    @Override
                    public Fragment createFragment(String position) {
                        BaseFragment fragment;
                        // Tag "1" maps to MyStrategyFragment and "2" to HomeMoreFragment; any
                        // other tag, including "0", maps to StrategyListFragment.
                        if("1".equals(position)) {
                            fragment = new MyStrategyFragment();
                        } else if("2".equals(position)){
                            fragment = new HomeMoreFragment();
                        } else {
                            fragment = new StrategyListFragment();
                        }
                        // Registers each new fragment so that later notifyObservers calls, such as
                        // the refresh in switchTab, reach it.
                        addObserver(fragment);
                        return fragment;
                    }
                });
        // Updated only after the switch, so the next call passes this page as the one being left.
        currentIndex = position;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_home);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent, and applyHomeIndex
        // would read the old homePageIndex.
        setIntent(intent);
        applyHomeIndex();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK are required; a cancelled reply leaves the tab bar
        // and page unchanged.
        if (4361 == requestCode &&
               Activity.RESULT_OK == resultCode) {
            tabs.select(1);
            showFragment(1);
        }
    }

}
