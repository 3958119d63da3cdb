/*
 * Keeps the signed-in user's level-2 orders in memory. refresh() sends a GET with the user's
 * mobile number to the server named in the app meta-data and swaps in the whole list on success,
 * and getLatestEndDate() reads that list. stop() empties the list and blocks further refreshes
 * until init() runs again. One instance is shared per process: init() creates it and starts a
 * load, while getInstance() only creates it.
 */
package com.cylelor.utilities.level2.order;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's level-2 service orders (SERVER_ADDRESS api/level2/orders?mobile=...), each with an
 * "endDate" (yyyy-MM-dd); loaded at start and on refresh.
 */
public class OrderManager {
    private static final String TAG = OrderManager.class.getSimpleName();
    private static OrderManager instance;

    private final Context context;
    /**
     * Replaced as a whole and never changed in place, so a reader on another thread sees either
     * the old list or the new one.
     */
    private volatile List<JsonObject> orders = Collections.emptyList();
    /**
     * Set by stop() and cleared only by init(); while it is set, refresh() sends nothing and
     * answers that arrive late are dropped.
     */
    private volatile boolean stopped;

    private OrderManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new OrderManager(context);
        }
        // Clearing the flag here lets init() restart loading after a stop().
        instance.stopped = false;
        instance.refresh();
    }

    public static synchronized OrderManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrderManager(context);
        }
        return instance;
    }

    public List<JsonObject> getOrders() {
        return orders;
    }

    /**
     * The latest end date of the orders, or null without orders.
     */
    public Date getLatestEndDate() {
        Date latest = null;
        // A new formatter on each call, because SimpleDateFormat instances keep parse state and
        // must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JsonObject order : orders) {
            if (order.has("endDate") && !order.get("endDate").isJsonNull()) {
                try {
                    Date end = format.parse(order.get("endDate").getAsString());
                    // Keeps the later date whatever the list order, so orders ending on the 10th
                    // and the 20th of a month give the 20th at local midnight.
                    if (latest == null || end.after(latest)) {
                        latest = end;
                    }
                } catch (ParseException ignored) {
                    // an order without a readable end date does not count
                }
            }
        }
        return latest;
    }

    public void refresh() {
        refresh(null);
    }

    /** As refresh(), then runs done on the main thread once the orders are in. */
    public void refresh(final Runnable done) {
        String server = AppInfoUtils.getMetaData(context, "SERVER_ADDRESS");
        WinnerApplication app = WinnerApplication.getInstance();
        String mobile = app == null ? null : app.getTrafficStore().getString("user_telephone");
        // Without a server address or a non-empty mobile number, or while stopped, nothing is sent
        // and done never runs.
        if (stopped || server == null || mobile == null || mobile.isEmpty()) {
            return;
        }
        HttpRequest request = new HttpRequest.Builder().setBaseUrl(server).setPath("api/level2/orders")
                .setMethod(HttpConstants.HttpMethod.GET).addParam("mobile", mobile).build();
        new RepoBuilder.Builder().setHandler(new ResponseHandler<ArrayList<JsonObject>>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<JsonObject>>>() {
                }.getType();
            }

            @Override
            protected void successWithStandardResponse(ArrayList<JsonObject> data) {
                if (!stopped) {
                    // A null list becomes the empty list, so getOrders() never returns null. done
                    // runs only from here, so a failed or dropped answer leaves it unrun.
                    orders = data == null ? Collections.<JsonObject>emptyList() : Collections.unmodifiableList(data);
                    if (done != null) new Handler(Looper.getMainLooper()).post(done);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.warn(TAG, "level-2 orders not loaded: " + e.getMessage());
            }
        }).setRequest(request).execute();
    }

    public void stop() {
        stopped = true;
        orders = Collections.emptyList();
    }
}
