/*
 * Intro screen for the investment-preference assessment. onCreate shows the layout, sets the title
 * and logs a view event, and onBegin opens the evaluation screen under request code 4641. When
 * that screen returns OK with generateConfigFlag set to true, this screen passes the same result
 * on to its own caller and closes.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.AssetRiskEvaluateActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

public class AssetRiskPrepareActivity extends BaseActivity {

    private void initTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_name);
        titleTextView.setText(getResources().getString(R.string.assessment_of_investment_preference));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to the request made in onBegin is handled; a cancelled evaluation leaves
        // this screen open.
        if (4641 == requestCode && RESULT_OK == resultCode) {
            boolean generateConfigFlag = data.getBooleanExtra("generateConfigFlag", false);
            if (generateConfigFlag) {
                // Reusing the same intent hands the caller every extra the evaluation screen
                // returned.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    public void onBegin(View view) {
        Analytics.onEvent("290021");
        Intent intent = new Intent(this, AssetRiskEvaluateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 4641);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_risk_prepare);
        initTitle();
        Analytics.onEvent("290071");
    }
}
