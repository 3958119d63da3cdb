/*
 * Dialog built in code with a fixed mismatch message, an optional photo and two equal-width
 * buttons. Each button hands the dialog to its listener when one is set and otherwise just
 * dismisses it, so a caller that sets a listener also takes on closing the dialog. setMessage
 * loads the photo into the image view rather than changing any text.
 */
package com.jalvirex.mobile.account.open.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirex.mobile.account.open.view.dialog.listener.DialogClickListener;

/**
 * Asks the applicant to confirm the identity held by the financial account, showing the ID front
 * photo taken, or to take the photo again.
 */
public class ConfirmDialog extends Dialog {

    private final ImageView imageView;
    /**
     * Confirm uses the listener package's DialogClickListener, whose only callback is onConfirm.
     */
    private DialogClickListener confirmListener;
    private ConfirmDialogListener retakeListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels for this screen, e.g. 32 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setText("您拍摄的身份证信息与理财账户登记的信息不一致，请确认使用理财账户信息或重新拍摄身份证。");
        root.addView(messageView);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        Button retake = new Button(context);
        retake.setText("重新拍摄");
        Button confirm = new Button(context);
        confirm.setText("确认");
        // Zero width with weight 1 each splits the row evenly between the two buttons.
        buttons.addView(retake, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retakeListener != null) {
                    retakeListener.onRetake(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(DialogClickListener listener) {
        this.confirmListener = listener;
    }

    public void setRetakeListener(ConfirmDialogListener listener) {
        this.retakeListener = listener;
    }

    /**
     * Shows the photo at imagePath, scaled down to at most about 800 px on its longer side.
     */
    public void setMessage(String imagePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the size into bounds without allocating pixels.
        BitmapFactory.decodeFile(imagePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // The sample size is the integer ratio of the longer side to 800: a 3264 px side gives 4,
        // about 816 px; 1600 gives 2, 800 px; 800 or less gives 1, full size. The decoder may
        // round it down to a power of two.
        options.inSampleSize = longer > 800 ? longer / 800 : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        imageView.setImageBitmap(bitmap);
        // A file that fails to decode gives a null bitmap and hides the image, leaving the message
        // and buttons.
        imageView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    public interface ConfirmDialogListener {
        void onRetake(Dialog dialog);
    }
}
