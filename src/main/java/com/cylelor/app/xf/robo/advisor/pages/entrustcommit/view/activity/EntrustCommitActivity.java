/*
 * Shows the outcome of a batch of entrust submissions passed in through the launching Intent, as a
 * header with an icon and summary text above a list of each entrust's result. onCreate binds the
 * views first; applyResult then reads the extras, tallies successes against failures, picks one of
 * three header states and hands the list to the adapter. The tally kept in successCount is read
 * again in onClick to decide whether the submit button closes the screen or opens the entrust
 * query screen. Back, from the title bar or the hardware key, goes to the home screen instead of
 * the previous screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustcommit.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.pages.entrustcommit.view.adapter.EntrustCommitAdapter;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.view.activity.EntrustQueryMoreActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.List;

public class EntrustCommitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Net tally set by applyResult: +1 per successful entrust and -1 per failed one, so it equals
     * the list size when all succeed and minus the size when all fail.
     */
    private int successCount;
    private ListView resultListView;
    private EntrustCommitAdapter adapter;
    private TextView successTextView;
    private TextView promptView;
    private Button submitButton;
    private Button retryButton;
    private ImageView resultIcon;
    private TextView titleView;
    private int entrustType;
    private List<EntrustInfo> entrustList;
    /**
     * Order matters here: applyResult writes into the views and the adapter that initViews
     * creates, so calling it first would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_entrust_commit);
        initViews();
        applyResult();
    }

    private void applyResult() {
        entrustType = getIntent().getIntExtra("entrusttype", 0);
        entrustList = getIntent().getParcelableArrayListExtra("submitlist");
        // +1 for each successful entrust, -1 for each failed one
        for (int i = 0; i < entrustList.size(); i++) {
            if (TextUtils.equals(entrustList.get(i).getEntrustStatus(), "1")) {
                successCount += 1;
            } else {
                successCount -= 1;
            }
        }
        // Example with three entrusts: all failed gives -3 and takes this branch, all succeeded
        // gives 3, and one failure gives 1, which falls to the mixed branch. An empty list gives
        // 0, which equals -0, so it takes this branch.
        if (successCount == -entrustList.size()) {
            resultIcon.setImageResource(R.drawable.submit_fail);
            successTextView.setText(R.string.all_fail);
            promptView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            // In the all-failed state the submit button becomes a retry button, and onClick then
            // finishes the screen instead of opening the query page.
            submitButton.setBackgroundResource(R.drawable.bg_zntg_entrust);
            submitButton.setText(R.string.fail_retry);
        } else if (successCount == entrustList.size()) {
            retryButton.setVisibility(View.GONE);
            successTextView.setText(R.string.all_success);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            successTextView.setText(R.string.some_success);
        }

        adapter.setEntrustType(entrustType);
        adapter.setItems(entrustList);
    }


    private void initViews() {
        View headView = getLayoutInflater().inflate(R.layout.headview_zntg_entrustresult, null);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        successTextView = (TextView) headView.findViewById(R.id.tv_issuccess);
        promptView = (TextView) headView.findViewById(R.id.tv_prompt);
        submitButton = (Button) findViewById(R.id.btn_submit);
        retryButton = (Button) findViewById(R.id.btn_retry);
        resultListView = (ListView) findViewById(R.id.entrust_listview);
        resultIcon = (ImageView) headView.findViewById(R.id.img_issuccess);

        submitButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        adapter = new EntrustCommitAdapter();

        headView.setClickable(false);
        // Added as a header with no data that cannot be selected, so taps on it are not treated as
        // list items; it is added before setAdapter.
        resultListView.addHeaderView(headView, null, false);
        resultListView.setAdapter(adapter);

        titleView.setText(R.string.submit_info);
    }

    public void goHome() {
        Analytics.onEvent("290018");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        // CLEAR_TOP closes any activities above an existing home instance in the task, and the
        // finish call below removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBack(View v) {
        goHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Uses the same all-failed test as applyResult, so the retry label and the finish
                // behaviour always match.
                if (successCount == -entrustList.size()) {
                    finish();
                } else {
                    Intent intent = new Intent(EntrustCommitActivity.this, EntrustQueryMoreActivity.class);
                    intent.putExtra("ENTRUST", true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_retry:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goHome();
                break;
        }
        return false;
    }
}
