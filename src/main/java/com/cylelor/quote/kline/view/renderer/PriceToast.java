/*
 * Pops up a short custom toast showing the given min and max strings, placed one third of the
 * display height below the top edge. Each call inflates a fresh layout and builds a new Toast.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;

//显示最小值和最大值的提示框
public class PriceToast {
    /**
     * Static references that are overwritten on every show call; they point to the most recently
     * inflated views.
     */
    private static TextView minView;// 显示最小值
    private static TextView maxView;// 显示最大值
    //弹出显示最小值和最大值的toast
    public static void show(Context context ,String min,String max) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.person_stock_setting_toast ,null);
        minView = (TextView) toastView.findViewById(R.id.show_min);
        maxView = (TextView) toastView.findViewById(R.id.show_max);
        minView.setText(min);
        maxView.setText(max);
        Toast toast = new Toast(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(
                context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        // A top gravity with a y offset of height / 3. For example, a 1920px-tall display places
        // it 640px down.
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
