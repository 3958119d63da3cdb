/*
 * Shows a progress bar with one line of message text in a dialog styled by AppProgressDialog.
 * Neither the back key nor a touch outside closes it, so whoever shows it must dismiss it, and
 * setMessage can change the text while it is up.
 */
package com.cylelor.app.xf.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.AppProgressDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View rootView = View.inflate(context, R.layout.dialog_app_progress, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        setContentView(rootView);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

}
