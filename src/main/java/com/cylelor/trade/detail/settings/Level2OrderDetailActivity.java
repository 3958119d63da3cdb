/*
 * Builds a page of a title, a status line, a list of order rows and an order button. The status
 * and rows come from OrderManager's cached state. onResume draws them at once and again when the
 * order refresh calls back, and also starts a certification refresh. The button opens the order
 * page through RouterNavigator, joining the app's server meta-data value with a relative path.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.order.OrderManager;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Level-2 service of the user, opened when it has expired or was never ordered: the orders with
 * their periods, and the way to the order page of the server. Coming back refreshes the orders
 * and the certification, so a new order takes effect.
 */
public class Level2OrderDetailActivity extends Activity {
    /**
     * Relative path, appended to the server meta-data string with no separator added.
     */
    private static final String ORDER_PAGE = "api/level2/h5/order.html";
    private TextView statusText;
    private LinearLayout ordersLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        TextView title = new TextView(this);
        title.setText("Level-2行情");
        title.setTextSize(18);
        root.addView(title);
        statusText = new TextView(this);
        statusText.setPadding(0, 20, 0, 20);
        root.addView(statusText);
        ordersLayout = new LinearLayout(this);
        ordersLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(ordersLayout);
        Button orderButton = new Button(this);
        orderButton.setText("开通Level-2行情");
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String server = AppInfoUtils.getMetaData(Level2OrderDetailActivity.this, "SERVER_ADDRESS");
                RouterNavigator.build(server + ORDER_PAGE).withParam("title", "开通Level-2行情").navigate();
            }
        });
        root.addView(orderButton);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback redraws once the refresh returns; the direct showOrders below fills the
        // page from the cached state in the meantime.
        OrderManager.getInstance(this).refresh(new Runnable() {
            @Override
            public void run() {
                showOrders();
            }
        });
        CertificationManager.getInstance(this).refresh();
        showOrders();
    }

    private void showOrders() {
        Date end = OrderManager.getInstance(this).getLatestEndDate();
        // An end date at or after the present moment counts as running; an end a second ago
        // already counts as ended.
        boolean running = end != null && !end.before(new Date());
        // Three texts: none ordered, valid until the date, or ended on the date, each date as
        // yyyy-MM-dd.
        statusText.setText(end == null ? "您尚未开通Level-2行情"
                : (running ? "有效期至 " : "已于 ") + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end) + (running ? "" : " 到期"));
        // Rows are cleared first because showOrders runs more than once per resume, and each run
        // would otherwise append a second copy.
        ordersLayout.removeAllViews();
        List<JsonObject> orders = OrderManager.getInstance(this).getOrders();
        for (JsonObject order : orders) {
            TextView row = new TextView(this);
            row.setText(text(order, "name") + "  " + text(order, "startDate") + " 至 " + text(order, "endDate"));
            ordersLayout.addView(row);
        }
    }

    private static String text(JsonObject order, String key) {
        // Missing or JSON null fields show as "--", so an order lacking a field still gives a row.
        return order.has(key) && !order.get(key).isJsonNull() ? order.get(key).getAsString() : "--";
    }
}
