package com.cylelor.app.financial.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.xf.base.activity.BaseActivity;

/**
 * Screen of the financial and account pages: initView builds a title bar (back, title, right button calling
 * onRight) over a content frame that setContentLayout fills; a loading dialog, message dialogs, and loadData run
 * on every resume. Pages with their own layout (tv_title_name) use setContentView instead.
 */
public class BaseFinancialActivity extends BaseActivity {
    private TextView titleView;
    private Button rightButton;
    private FrameLayout contentFrame;

    protected void initView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) (48 * density);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(this::onBack);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        rightButton = new Button(this);
        rightButton.setText("\u22ee");
        rightButton.setOnClickListener(this::onRight);
        rightButton.setVisibility(overridesOnRight() ? View.VISIBLE : View.INVISIBLE);
        titleBar.addView(back, new LinearLayout.LayoutParams(height, height));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, height, 1));
        titleBar.addView(rightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)); // its words in full (清空历史消息)
        contentFrame = new FrameLayout(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected void setContentLayout(int layoutId) {
        if (contentFrame == null) {
            setContentView(layoutId);
        } else {
            contentFrame.removeAllViews();
            getLayoutInflater().inflate(layoutId, contentFrame, true);
        }
    }

    protected void setTitleText(String title) {
        TextView view = titleView != null ? titleView : (TextView) findViewById(R.id.tv_title_name);
        if (view != null) {
            view.setText(title);
        }
        setTitle(title);
    }

    /** Shows the title bar's right button with this text, or hides it. */
    protected void setRightVisible(int textRes, boolean visible) {
        if (rightButton != null) {
            rightButton.setText(textRes);
            rightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Right button of the title bar, shown for pages that override this; by default the options menu. */
    public void onRight(View view) {
        openOptionsMenu();
    }

    private boolean overridesOnRight() {
        try {
            return getClass().getMethod("onRight", View.class).getDeclaringClass() != BaseFinancialActivity.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Loads the page's data; runs on every resume. */
    protected void loadData() {
        dismissLoading();
    }

    protected void showLoading() {
        showDefaultLoading();
    }

    protected void hideLoading() {
        dismissLoading();
    }

    /**
     * Shows a message dialog with an OK button and, when showCancel, a cancel button. Null listeners just close it.
     */
    protected void showMessage(String title, String message, boolean showCancel,
                               DialogInterface.OnClickListener cancelListener, boolean cancelable,
                               DialogInterface.OnClickListener okListener) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, okListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        }
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
