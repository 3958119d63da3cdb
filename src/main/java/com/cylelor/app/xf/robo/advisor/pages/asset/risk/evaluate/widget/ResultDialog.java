/*
 * A bottom-anchored dialog that shows the outcome of a risk evaluation. It lists the message of
 * every risk level in an InvestPreferenceView, highlights the level that matches the user's, and
 * offers close, re-evaluate and generate actions. init only builds the views. The caller supplies
 * the button behaviour through the two setters before calling showResult, which fills the views
 * and shows the dialog.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfoItem;
import com.cylelor.app.xf.robo.advisor.pages.asset.widget.InvestPreferenceView;
import com.cylelor.app.xf.robo.advisor.pages.widget.BaseDialog;
import com.cylelor.app.xm.R;

import java.util.List;

/**
 * 资产风险问卷结果弹框
 */

public class ResultDialog extends BaseDialog {
    private Button generateButton;
    private Button reevaluateButton;
    private InvestPreferenceView preferenceView;
    private TextView resultText;

    public ResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setPopupGravity(Gravity.BOTTOM);
        View rootView = View.inflate(context, R.layout.dialog_invest_preference_result, null);
        setContentView(rootView);
        ImageButton closeButton = (ImageButton) findViewById(R.id.ib_close);
        resultText = (TextView) rootView.findViewById(R.id.tv_your_invest_preference_result);
        reevaluateButton = (Button) rootView.findViewById(R.id.btn_reevaluate);
        generateButton = (Button) rootView.findViewById(R.id.btn_generate_config_scheme);
        preferenceView = (InvestPreferenceView) rootView.findViewById(R.id.invest_preference);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content is set a second time with explicit layout params, so the sheet spans the
        // full screen width and wraps its height.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setContentView(rootView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup
                .LayoutParams.WRAP_CONTENT));
    }

    public void setGenerateClickListener(View.OnClickListener listener) {
        generateButton.setOnClickListener(listener);
    }

    /**
     * Finds the entry whose level equals the user's level while collecting every message. For
     * example, levels [L1, L2, L3] with user level L2 give index 1, labels in list order, and L2's
     * message as the headline. If no level matches, or the user level is null, the first entry is
     * used.
     */
    public void showResult(AssetRiskCommitInfo result) {
        String riskLevel = result.getUserLevel();
        List<AssetRiskCommitInfoItem> list = result.getRisks();
        // The labels keep the order of getRisks, so the highlighted index lines up with the
        // preference view's items.
        String[] labels = new String[list.size()];
        int index = 0;
        for (int i = 0; i < labels.length; i ++) {
            if (riskLevel != null && riskLevel.equals(list.get(i).getLevel())) {
                index = i;
            }
            labels[i] = result.getRisks().get(i).getMsg();
        }
        resultText.setText(list.get(index).getMsg());
        preferenceView.setItems(labels, index);
        show();
    }

    public void setReevaluateClickListener(View.OnClickListener listener) {
        reevaluateButton.setOnClickListener(listener);
    }

}
