/*
 * Shows a bond query menu: it titles the screen, makes the back arrow close it, and sends each of
 * five query entries to another screen through ActivityRouter. onCreate must set up the window and
 * layout before initViews runs, because initViews looks up views that exist only after
 * setContentView. The activity itself is the one click listener shared by the five entries.
 */
package com.cylelor.trade.state.bond.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.activity.BondBaseActivity;
import com.wellebex.winner.helper.ActivityRouter;

/**
 * 查询
 */

public class GznhgSearchActivity extends BondBaseActivity implements View.OnClickListener{

    /**
     * Runs only after setContentView. The back arrow gets its own listener that finishes the
     * screen, and the five query entries all go to this activity's onClick, which tells them apart
     * by view id.
     */
    private void initViews(){

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("查询");

        ImageView ivAtBack = (ImageView) findViewById(R.id.at_back);
        ivAtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvTodayDelegate = (TextView) findViewById(R.id.tv_today_delegate);
        TextView tvTodayBargain = (TextView) findViewById(R.id.tv_today_bargain);
        TextView tvHisDelegate = (TextView) findViewById(R.id.tv_his_delegate);
        TextView tvHisBargain = (TextView) findViewById(R.id.tv_his_bargain);
        TextView tvExpireContract = (TextView) findViewById(R.id.tv_expire_contract);

        tvTodayDelegate.setOnClickListener(this);
        tvTodayBargain.setOnClickListener(this);
        tvHisDelegate.setOnClickListener(this);
        tvHisBargain.setOnClickListener(this);
        tvExpireContract.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each entry maps to one fixed route string, always with a fresh empty Intent and the same
        // two flags. Any id not listed here falls through to default and does nothing.
        switch (v.getId()){

            case R.id.tv_today_delegate://当日委托
                ActivityRouter.open(this, "1-21-4-9", new Intent(),true, false);
                break;

            case R.id.tv_today_bargain://当日成交
                ActivityRouter.open(this, "1-21-4-10", new Intent(),true, false);
                break;

            case R.id.tv_his_delegate://历史委托
                ActivityRouter.open(this, "1-21-4-11", new Intent(),true, false);
                break;

            case R.id.tv_his_bargain://历史成交
                ActivityRouter.open(this, "1-21-4-12", new Intent(),true, false);
                break;

            case R.id.tv_expire_contract://到期合约
                ActivityRouter.open(this, "1-21-60-4-1", new Intent(),true, false);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_search);
        addStatusView();

        initViews();
    }
}
