/*
 * Shows a short text bubble centred above an anchor view and closes it by itself three seconds
 * later. The constructor inflates the given layout, which needs a TextView with id tv_remark;
 * setRemark fills that view, and showRemark measures, positions and shows the popup. The close
 * runs through a Handler bound to the creating thread's looper, and each show cancels any pending
 * close so the timer restarts instead of stacking.
 */
package com.cylelor.app.xf.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.utilities.log.LogUtils;

public class RemarkPopup extends PopupWindow {

    private static final String TAG = RemarkPopup.class.getSimpleName();

    /**
     * Kept only so the timed close can be skipped once this activity is finishing.
     */
    private Activity activity;

    /**
     * 自动关闭窗口的消息.
     */
    private static final int WHAT_REMARK_DISMISS = 0x0228;

    private int extraOffset;

    private int layoutRes;

    private TextView remarkView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REMARK_DISMISS:
                    // Exceptions from dismiss are logged and swallowed, so the handler callback
                    // never throws.
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }
                    break;
            }
        }
    };

    public RemarkPopup(Activity activity, int extraOffset, int layoutRes) {
        super(activity);
        this.extraOffset = extraOffset;
        this.layoutRes = layoutRes;
        this.activity = activity;
        initView(activity);
    }

    private void initView(Activity activity) {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = View.inflate(activity, layoutRes, null);
        remarkView = (TextView) contentView.findViewById(com.cylelor.app.xm.R.id.tv_remark);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Show a remark.
     *
     * @param contextView The context view.
     * @param gap         The gap between remark popup and the context view.
     */
    public void showRemark(View contextView, int gap) {
        // Specs of 0 mean UNSPECIFIED, so the content reports its natural size before the popup
        // has ever been shown.
        getContentView().measure(0, 0);
        // Example: a 200 px anchor and a 120 px popup give offsetX 40, which centres the bubble; a
        // popup wider than the anchor yields a negative offset.
        int offsetX = (contextView.getWidth() - getContentView().getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so the anchor height, the gap and the
        // popup height are subtracted to lift it above: 60, 10 and 50 give offsetY -120.
        int offsetY = (0 - contextView.getHeight() - gap - getContentView().getMeasuredHeight());
        try {
            showAsDropDown(contextView, offsetX, offsetY);
            // Clearing an earlier close gives a repeated show the full 3000 ms from now.
            if (handler.hasMessages(WHAT_REMARK_DISMISS)) {
                handler.removeMessages(WHAT_REMARK_DISMISS);
            }
            handler.sendEmptyMessageDelayed(WHAT_REMARK_DISMISS, 3000);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
    }

    public void setRemark(CharSequence text) {
        remarkView.setText(text);
    }

}
