/*
 * Shows the company info text of a new-share issue in one text field. The field is looked up after
 * the layout XML is inflated, so setComInfo works only on an XML-inflated instance.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class NewShareIssueDetailComInfoView extends LinearLayout {
    private TextView compInfoText;
    private Context context;

    public NewShareIssueDetailComInfoView(Context context) {
        // Delegates with null attributes so both constructors share one initialization path.
        this(context, null);
    }

    public NewShareIssueDetailComInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void initViews() {
        compInfoText = (TextView) findViewById(R.id.tv_comp_info);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setComInfo(String setComInfo) {
        compInfoText.setText(setComInfo);
    }
}
