/*
 * A centred error dialog on BaseDialog with a title, a message and an OK button that only
 * dismisses it. initView inflates the layout and keeps the child views. The setters write into
 * those views, so they work only once initView has run.
 */
package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class ErrorDialog extends BaseDialog {
    private TextView titleView, messageView;
    private Button confirmButton;
    public ErrorDialog(final Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setGravity(Gravity.CENTER);
        View dialogLayoutView = View.inflate(context, R.layout.dialog_zntg_commit_error, null);
        titleView = (TextView) dialogLayoutView.findViewById(R.id.tv_title);
        messageView = (TextView) dialogLayoutView.findViewById(R.id.tv_message);
        confirmButton = (Button) dialogLayoutView.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog is as wide as the screen minus 48dp. Multiplying before dividing by 160 keeps
        // the integer result exact: 1080px at 480dpi gives 1080 - 144 = 936.
        int width = dm.widthPixels - 48 * dm.densityDpi / 160;
        setContentView(dialogLayoutView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither the back key nor a touch outside closes the dialog, so the OK button is the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** 设置标题内容 */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /** 设置标题内容 */
    public void setTitleRes(int resid) {
        titleView.setText(resid);
    }

    /** 设置提示框消息 */
    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    /** 设置提示框消息内容的对齐方式
     * @param gravity 消息内容对齐方式，可从{@link android.view.Gravity#LEFT}、{@link android.view.Gravity#RIGHT}、
     * {@link android.view.Gravity#CENTER}等选取 */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }
}
