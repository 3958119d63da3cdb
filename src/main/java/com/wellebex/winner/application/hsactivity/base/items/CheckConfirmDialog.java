/*
 * Builds a dialog's views in code: a title, a scrolling message that fills the free height, an
 * optional agreement checkbox, and a row with a negative and a positive button. initView must run
 * first, because every setter writes into the views it creates. The order of addCheckBox and
 * prepareButtons decides whether the box sits above or below the buttons. Tapping either button
 * dismisses the dialog and then calls its listener with this dialog and that button's constant.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * A confirmation with a title, a message, a "read and agreed" box that enables one button, and a confirm and a
 * cancel button. Call initView, then set the texts, addCheckBox, prepareButtons and setButton.
 */
public class CheckConfirmDialog extends Dialog {
    private LinearLayout root;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttons;
    private Button positive;
    private Button negative;
    private CheckBox agreeBox;
    private int agreeWhich;

    public CheckConfirmDialog(Context context) {
        super(context);
        // The no-title feature is requested in the constructor because window features must be set
        // before initView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initView() {
        int pad = ButtonStyler.dpToPx(16);
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(getContext());
        titleView.setTextSize(17);
        messageView = new TextView(getContext());
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(messageView);
        root.addView(titleView);
        // A height of 0 with weight 1 lets the message scroll take the space left after the title
        // and the controls below it.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    /** Adds the agreement box; the button given is enabled only while it is ticked. */
    public CheckBox addCheckBox(final int which) {
        CheckBox box = new CheckBox(getContext());
        agreeBox = box;
        agreeWhich = which;
        box.setText("我已阅读并知晓上述内容");
        // The button is looked up each time the box changes, so the box may be added before
        // prepareButtons creates the buttons.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                Button button = getButton(which);
                if (button != null) button.setEnabled(checked);
            }
        });
        root.addView(box);
        return box;
    }

    public void prepareButtons() {
        buttons = new LinearLayout(getContext());
        negative = new Button(getContext());
        positive = new Button(getContext());
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
    }

    public Button getButton(int which) {
        // Only BUTTON_POSITIVE and BUTTON_NEGATIVE map to a button; any other value gives null,
        // which setButton ignores.
        return which == DialogInterface.BUTTON_POSITIVE ? positive : which == DialogInterface.BUTTON_NEGATIVE ? negative : null;
    }

    public void setButton(final int which, String text, final DialogInterface.OnClickListener listener) {
        Button b = getButton(which);
        if (b == null) return;
        // The starting enabled state comes from the box, so addCheckBox must come before setButton
        // for the guarded button to start disabled.
        if (agreeBox != null && agreeWhich == which) b.setEnabled(agreeBox.isChecked());
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(CheckConfirmDialog.this, which);
            }
        });
    }
}
