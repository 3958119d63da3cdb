/*
 * Routes market-data HTTP requests to per-market server sites, holding authenticated GETs in a
 * keyed queue while authorization is pending and retrying failed requests against other sites.
 * Each GET builds a DratetoHttpGet and attaches an IHttpCallback that drops the queue entry and
 * forwards to the caller's requestCallback. Depending on Network.authStatus, the task either runs
 * on ThreadPoolManager or is marked waiting. Bus event 7 re-dispatches waiting tasks with the
 * current token and event 8 fails them, while httpException chooses between reporting,
 * re-authorizing on 401 and switching server IP. POSTs skip the queue, and a static level1/level2
 * map per market plus a Handler for pushed quotes complete the class.
 */
package com.drateto.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.Logs;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.controller.EchoController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.DratetoBusMethod;
import com.drateto.core.mitakebus.ViewMessage;
import com.drateto.core.model.XmlModel;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class NetworkManager {

    private static Logs logs;
    private static IInfoLevelListener mInfoLevelListener;
    //the tag for log
    private final String TAG = NetworkManager.class.getSimpleName();
    /**
     * Only gates the "TCPLog" and TAG debug lines in mHandler.
     */
    private static boolean isDebug = true;
    /**
     * Lock used only by isAuthProcess for its check-and-set of Network.authStatus.
     */
    private static Object synAuthStatus = new Object();
    /**
     * Volatile so the double-checked read in getInstance never sees an instance whose constructor
     * has not finished.
     */
    private static volatile NetworkManager instance;
    /**
     * Static and shared by all callers; keys are markets ("sh", "sz") and values are status
     * strings such as "level1" or "level2".
     */
    private static ConcurrentMap<String, String> mInfoLevelStatusMap = new ConcurrentHashMap<String, String>();

    /**
     * Maps each DratetoHttpGet key to its task while it is running or waiting; flsuhQueue,
     * authFail and httpException cast every value to DratetoHttpGet.
     */
    public ConcurrentHashMap<String, Runnable> queue;

    private NetworkManager() {
        // Registration lets DratetoBus deliver events to onDratetoMethod.
        DratetoBus.getDefaut().register(this);
        // Runs before getInstance assigns mSHINDEXStock and queue, so nothing reached from here
        // may touch those fields.
        initLevel();
    }

    /**
     * The first call builds the instance, then mSHINDEXStock and queue. The instance is
     * assigned only after its queue is set.
     */
    public static NetworkManager getInstance() {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    NetworkManager manager = new NetworkManager();
                    mSHINDEXStock = new ConcurrentHashMap<String, String>();
                    manager.queue = new ConcurrentHashMap();
                    instance = manager;
                    initLogs();
                }
            }
        }
        return instance;
    }

    private static void initLogs() {
    }

    /**
     * Returns the queue key of the new GET, or null when no site is found or the network is down;
     * the caller's requestCallback gets the result or error in every case.
     */
    public String authProtectedGet(DratetoHttpParams dratetoHttpParams) {
        final Network network = Network.getInstance();
        final DratetoHttpGet httpGet = new DratetoHttpGet(dratetoHttpParams);
        // The retry budget is the number of IPs known for the server type as given, read before
        // the sh/shl2 swap below changes serverType.
        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;
        // Success path: stamps market and request IP onto the response, removes the task from
        // queue if still present, then hands data to the caller, catching any exception the caller
        // throws.
        dratetoHttpParams.callback = new IHttpCallback() {
            @Override
            public void callback(HttpData data) {
                L.i(TAG, "NetworkManager:callback: [hsssss]=" + dratetoHttpParams.ip + " " + dratetoHttpParams.api);

                try {
                    // Strips "l2" from the final server type, so "shl2" gives market "sh"; because
                    // serverType may have been swapped below, a "sh" request rerouted to "shl2"
                    // also reports "sh".
                    data.market = dratetoHttpParams.serverType.replace("l2", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.requestIp = dratetoHttpParams.ip;
                Runnable runnable = queue.get(data.key);
                if (runnable != null) {
                    queue.remove(data.key);
                }

                L.i(TAG, "NetworkManager:callback: [dddddd]=" + data);
                try {
                    dratetoHttpParams.requestCallback.callback(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(HttpData data) {
                try {
                    httpException(data, dratetoHttpParams, dratetoHttpParams.version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Queued before the auth check so flsuhQueue and authFail can reach the task whether it
        // runs now or waits.
        queue.put(httpGet.getKey(), httpGet);

        L.i(TAG, "NetworkManager:authProtectedGet: [000000]= " + Network.authStatus + " " + dratetoHttpParams.api);
        // Operator precedence groups this as ping OR echo OR marketinfo OR ((token not expired OR
        // authStatus == 1) AND authStatus != 2); the three service APIs always take the first
        // branch.
        if (dratetoHttpParams.api.equals("/v1/service/ping") || dratetoHttpParams.api.equals("/v1/service/echo") || dratetoHttpParams.api.equals("/service/marketinfo") || (!EchoController.tokenIsExpired() || Network.authStatus == 1) && Network.authStatus != 2) {
            String ip = null;
            // For ping and echo the serverType field itself is used as the request address instead
            // of a site lookup.
            if (dratetoHttpParams.api.equals("/v1/service/ping") || dratetoHttpParams.api.equals("/v1/service/echo")) {
                ip = dratetoHttpParams.serverType;
            } else {
                // A "sh" request whose SYMBOL header holds any code in mSHINDEXStock moves to
                // "shl2", and a "shl2" request carrying an option-style code moves to "sh";
                // serverType is changed on the params, so retries keep the new type.
                if ("sh".equals(dratetoHttpParams.serverType) && isSHINDEXStocks(dratetoHttpParams)) {
                    dratetoHttpParams.serverType = "shl2";
                    ip = network.getServerIP("shl2",
                            dratetoHttpParams.version);
                } else if ("shl2".equals(dratetoHttpParams.serverType) && isOptionStocks(dratetoHttpParams)) {
                    dratetoHttpParams.serverType = "sh";
                    ip = network.getServerIP("sh",
                            dratetoHttpParams.version);
                } else {
                    ip = network.getServerIP(dratetoHttpParams.serverType,
                            dratetoHttpParams.version);
                }
            }

            if (ip == null) {
                dratetoHttpParams.requestCallback.exception(-1006,
                        "未获取到站点信息");
                return null;
            }

            dratetoHttpParams.ip = ip;
            // Sends now only when authStatus is 0 or for the three service APIs; any other status
            // leaves the task queued as waiting for event 7 or 8.
            if (Network.authStatus == 0 || "/v1/service/ping".equals(dratetoHttpParams.api) || dratetoHttpParams.api.contains("/v1/service/echo") || "/service/marketinfo".equals(dratetoHttpParams.api)) {
                ThreadPoolManager.execute(httpGet);
                L.i(TAG, "NetworkManager:authProtectedGet: [333333]= " + Network.authStatus + " " + dratetoHttpParams.api);
            } else {
                L.e(TAG, "NetworkManager:authProtectedGet: [4444444]= " + Network.authStatus + " " + dratetoHttpParams.api);
                httpGet.setQueueStatus(true);
            }
        } else {
            L.e(TAG, "NetworkManager:authProtectedGet: [111111]= " + Network.authStatus + " " + dratetoHttpParams.api + " ");
            // The token is unusable here; with a network the task waits and registration starts,
            // without one the caller gets -3 and the task leaves queue.
            if (isNetworkAvailable(Network.context)) {
                httpGet.setQueueStatus(true);
                // Status 1 means registration is already under way, so a second register request
                // is not sent; the waiting task is picked up by the later flush.
                if (Network.authStatus == 1) {
                    return httpGet.getKey();
                }
                authProcess(dratetoHttpParams);
            } else {
                dratetoHttpParams.requestCallback.exception(-3, "网络连接失败");
                // The two-argument remove deletes the entry only while the key still maps to this
                // same task.
                queue.remove(httpGet.getKey(), httpGet);
                return null;
            }
        }
        return httpGet.getKey();
    }

    /**
     * Same as authProtectedGet: the token check, auth wait and sh/shl2 routing all apply.
     */
    public String get(DratetoHttpParams dratetoHttpParams) {

        return authProtectedGet(dratetoHttpParams);
    }

    /**
     * Skips the auth check and routing of authProtectedGet and resolves the site with version
     * "v2".
     */
    public String getV2(DratetoHttpParams dratetoHttpParams) {
        return get(dratetoHttpParams, "v2");
    }


    /**
     * Unlike authProtectedGet, the token is never checked and registration is never started; the
     * explicit version is used for the site lookup and for retries in httpException.
     */
    public String get(final DratetoHttpParams dratetoHttpParams,
                      final String version) {
        final Network network = Network.getInstance();
        String ip = null;

        // Ping and echo use serverType directly as the address, as in authProtectedGet.
        if (dratetoHttpParams.api.equals("/v1/service/ping") || dratetoHttpParams.api.equals("/v1/service/echo")) {
            ip = dratetoHttpParams.serverType;
        } else {
            ip = network.getServerIP(dratetoHttpParams.serverType, version);
        }
        L.i(TAG, "NetworkManager: get: [dratetoHttpParams, version]=" + ip);
        if (ip == null) {
            dratetoHttpParams.requestCallback.exception(-1006,
                    "未获取到站点信息");
            return null;
        }

        final DratetoHttpGet httpGet = new DratetoHttpGet(dratetoHttpParams);
        dratetoHttpParams.ip = ip;

        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;
        dratetoHttpParams.callback = new IHttpCallback() {

            @Override
            public void callback(HttpData data) {
                L.i(TAG, "NetworkManager:callback: [hsssss]=" + dratetoHttpParams.ip + " " + dratetoHttpParams.api);

                data.requestIp = dratetoHttpParams.ip;
                // Both branches deliver the data; the check only decides whether the key still
                // needs removing from queue.
                Runnable runnable = queue.get(data.key);
                if (runnable == null) {
                    L.i(TAG, "NetworkManager:callback: [dddddd]=" + data);
                    dratetoHttpParams.requestCallback.callback(data);
                } else {
                    queue.remove(data.key);
                    dratetoHttpParams.requestCallback.callback(data);
                }
            }

            @Override
            public void exception(HttpData data) {
                try {
                    httpException(data, dratetoHttpParams, version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        queue.put(httpGet.getKey(), httpGet);
        // Any status other than 0 parks the task as waiting, except echo requests, which always go
        // out.
        if (Network.authStatus == 0 || dratetoHttpParams.api.contains("/v1/service/echo")) {
            L.i(TAG, "NetworkManager: get: ThreadPoolManager.execute--->serverType:" + dratetoHttpParams.serverType);
            ThreadPoolManager.execute(httpGet);
        } else {
            L.i(TAG, "NetworkManager: get: AUTH_OK:" + Network.authStatus);
            httpGet.setQueueStatus(true);
        }
        return httpGet.getKey();
    }

    /**
     * Synchronized so two threads cannot both pass the status check and send two register requests
     * at once.
     */
    private synchronized void authProcess(DratetoHttpParams dratetoHttpParams) {
        if (Network.authStatus == 1) {
            return;
        }
        initRegister();
    }

    private void initRegister() {
        new RegisterRequest().send(AppInfo.appKey, AppInfo.getInfoLevel(), Network.context, new IResponseCallback() {

            @Override
            public void exception(int what, String why) {
            }

            @Override
            public void callback(Response response) {
            }

        });
    }

    /**
     * 1:鉴权中
     *
     * @return 已经进行了鉴权,
     */
    private boolean isAuthProcess() {
        // Returns false only to the caller that flips authStatus to 1, and true to every caller
        // that finds it already 1; the second check inside the lock stops two threads both seeing
        // "not started".
        if (Network.authStatus != 1) {
            synchronized (synAuthStatus) {
                if (Network.authStatus != 1) {//start auth process
                    Network.authStatus = 1;
                    return false;
                } else {
                    return true;//yes, I has started auth process
                }
            }
        } else {
            return true;//yes, I has started auth process
        }
    }

    /**
     * Triggered by a 401 on a queued task: unless registration is already in progress (status 1),
     * it sets status -1, clears the stored token time and registers again, leaving the task
     * waiting for the flush.
     */
    private synchronized void authOverd(HttpData data,
                                        DratetoHttpParams dratetoHttpParams) {

        if (Network.authStatus == 1) {
            return;
        }
        Network.authStatus = -1;

        XmlModel.getInstance().clearTokenTime();//clear tokentime

        initRegister();
    }

    /**
     * Runs on bus event 7: every task marked waiting is re-resolved against the current sites,
     * given the current token and executed; tasks already in flight are left alone. Removing
     * entries while iterating is allowed because ConcurrentHashMap iterators tolerate concurrent
     * changes.
     */
    private void flsuhQueue() {

        if (queue != null) {
            if (queue.size() > 0) {
                Iterator<Entry<String, Runnable>> iterator = queue.entrySet()
                        .iterator();

                while (iterator.hasNext()) {
                    Entry<String, Runnable> entry = iterator.next();
                    Runnable key = entry.getValue();
                    // Every queue value must be a DratetoHttpGet; post never adds to queue, so this
                    // cast holds for what this class puts in.
                    DratetoHttpGet task = (DratetoHttpGet) key;

                    if (task.waiting()) {
                        task.setQueueStatus(false);
                        DratetoHttpParams dratetoHttpParams = task.getDratetoHttpParams();

                        // The IP is looked up again because the site list may have changed while
                        // the task waited.
                        String ip = Network.getInstance().getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
                        dratetoHttpParams.ip = ip;
                        if (TextUtils.isEmpty(ip)) {
                            if (dratetoHttpParams.requestCallback != null) {
                                dratetoHttpParams.requestCallback.exception(-1006, "未获取到站点信息");
                            }
                            queue.remove(entry.getKey());
                            ThreadPoolManager.removeQueue(key);
                            continue;
                        }
                        // Assumes headers is non-null; only the first header whose name matches
                        // TOKEN case-insensitively gets the new AppInfo.token.
                        String[][] headers = dratetoHttpParams.headers;
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i][0].equalsIgnoreCase(HeaderType.TOKEN)) {
                                headers[i][1] = AppInfo.token;
                                break;
                            }
                        }
                        ThreadPoolManager.execute(key);
                    }
                }
            }
        }
    }

    /**
     * Runs on bus event 8: every waiting task gets the given code and description on its
     * requestCallback and is dropped from queue and the thread pool; running tasks are untouched.
     * An empty or null queue is a no-op.
     */
    private void authFail(int code, String description) {
        if (queue == null || queue.size() <= 0) {
            return;
        }
        Iterator<Entry<String, Runnable>> iterator = queue.entrySet()
                .iterator();

        while (iterator.hasNext()) {
            Entry<String, Runnable> entry = iterator.next();
            Runnable key = entry.getValue();
            DratetoHttpGet task = (DratetoHttpGet) key;
            if (task.waiting()) {
                task.getDratetoHttpParams().requestCallback.exception(code, description);
                queue.remove(entry.getKey());
                ThreadPoolManager.removeQueue(task);
            }
        }
    }

    /**
     * Returns true whether or not the key was queued; no callback fires for the cancelled request.
     */
    public boolean cancel(String key) {
        Runnable runnable = queue.remove(key);
        if (runnable != null) {
            ThreadPoolManager.removeQueue(runnable);
        }
        return true;
    }

    /**
     * Drops every queued and pooled task without calling any requestCallback.
     */
    public void clear() {
        queue.clear();
        ThreadPoolManager.clearQueue();
    }

    @Deprecated
    public void TcpConnect() {
    }

    @Deprecated
    public void TcpDisConnect() {
    }

    /**
     * subscribe zipId from tcp server
     *
     * @param zipIds id result
     */
    @Deprecated
    public void subscribe(String[] zipIds) {
        L.i(TAG, "TCPManager:subscribe: [codes]=");
        TCPManager.getInstance().subscribe(zipIds);
    }

    @Deprecated
    public void unsubscribe(String[] zipIds) {
        TCPManager.getInstance().unsubscribe(zipIds);
    }

    // codes whose "sh" requests are sent to the "shl2" site
    public static ConcurrentMap<String, String> mSHINDEXStock;
    /**
     * True only when secuCode equals a key in mSHINDEXStock; a null or empty code, or a null map,
     * gives false.
     */
    public static boolean isTCPSHINDEXStocks(String secuCode) {

        boolean isYes = false;
        try {
            if (mSHINDEXStock != null && secuCode != null && !secuCode.equals(""))
                for (Entry<String, String> entry : mSHINDEXStock.entrySet()) {
                    isYes |= secuCode.equals(entry.getKey());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isYes;
    }

    /**
     * Needs more than one header; if several headers are SYMBOL the last one wins. Its value is
     * split on commas, and the result is true when any code is a key in mSHINDEXStock, e.g. "A,B"
     * with key "B" gives true.
     */
    private boolean isSHINDEXStocks(DratetoHttpParams dratetoHttpParams) {

        boolean isYes = false;
        try {
            if (dratetoHttpParams.headers != null && dratetoHttpParams.headers.length > 1 && mSHINDEXStock != null) {
                String[] secuCodes = null;
                for (int i = 0; i < dratetoHttpParams.headers.length; i++) {
                    secuCodes = dratetoHttpParams.headers[i][0].equals(HeaderType.SYMBOL) ?
                            dratetoHttpParams.headers[i][1].split(",") : secuCodes;
                }

                if (secuCodes != null) {
                    for (int i = 0; i < secuCodes.length; i++) {
                        for (Entry<String, String> entry : mSHINDEXStock.entrySet()) {
                            isYes |= secuCodes[i].equals(entry.getKey());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isYes;
    }

    /**
     * Same header scan as isSHINDEXStocks, but a code matches when it starts with "1000", ends
     * with ".sh" and is exactly 11 characters, e.g. "10001234.sh" (8 + 3 = 11) matches while
     * "1000123.sh" does not.
     */
    private boolean isOptionStocks(DratetoHttpParams dratetoHttpParams) {

        boolean isYes = false;
        try {
            if (dratetoHttpParams.headers != null && dratetoHttpParams.headers.length > 1) {
                String[] secuCodes = null;
                for (int i = 0; i < dratetoHttpParams.headers.length; i++) {
                    secuCodes = dratetoHttpParams.headers[i][0].equals(HeaderType.SYMBOL) ?
                            dratetoHttpParams.headers[i][1].split(",") : secuCodes;
                }

                if (secuCodes != null) {
                    for (int i = 0; i < secuCodes.length; i++) {
                        if (secuCodes[i].startsWith("1000") && secuCodes[i].endsWith(".sh") && secuCodes[i].length() == 11) {
                            isYes = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isYes;
    }

    /**
     * Called from SetInfoLevelStatusMap with the market and its new status string, only when that
     * status changed.
     */
    public interface IInfoLevelListener {
        public void onChanged(final String market, final String level);
    }


    /**
     * 设置行情状态（是否真实）
     * 取其中一次“level2”作为此market的状态
     * “sh” “sz”
     *
     * @param market
     * @param statusCode
     */
    public void SetInfoLevelStatusMap(String market, String statusCode) {
        // statusCode must not be null. When the app info level is not "2", any "level2" is
        // rewritten to "level1", so a market can never be stored as level2.
        boolean isOpen = "2".equals(AppInfo.getInfoLevel()) ;
        if (!isOpen) {
            statusCode = statusCode.replace("level2", "level1");
        }
        // Stores and notifies only on change: with level "1", a "level2" code becomes "level1",
        // and if "sh" already maps to "level1" neither the put nor the listener runs.
        if (mInfoLevelStatusMap != null &&
                (TextUtils.isEmpty(mInfoLevelStatusMap.get(market))
                        || !statusCode.equals(mInfoLevelStatusMap.get(market)))) {

            mInfoLevelStatusMap.put(market, statusCode);

            if (mInfoLevelListener != null) {
                try {
                    L.e(TAG, "NetworkManager:SetInfoLevelStatusMap: [0000000]= " + market + " " + getInfoLevelStatus(market));
                    mInfoLevelListener.onChanged(market, statusCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        L.i(TAG, "NetworkManager:SetInfoLevelStatusMap: [httplevel-----]= " + market + " " + getInfoLevelStatus(market));
    }


    /**
     * With info level "2", each market is raised to "level2" only if Network has a non-empty
     * "shl2" or "szl2" site list, otherwise its status stays as it was; any other level resets
     * both to "level1".
     */
    public void changeLevel() {
        if ("2".equals(AppInfo.getInfoLevel())) {
            String[] shl2 = Network.getInstance().server
                    .get("shl2");
            if (shl2 != null && shl2.length > 0) {
                mInfoLevelStatusMap.put("sh", "level2");
            }

            String[] szl2 = Network.getInstance().server
                    .get("szl2");
            if (szl2 != null && szl2.length > 0) {
                mInfoLevelStatusMap.put("sz", "level2");
            }

        } else {
            mInfoLevelStatusMap.put("sh", "level1");
            mInfoLevelStatusMap.put("sz", "level1");
        }
    }

    /**
     * Returns the live shared map, not a copy, so changes by the caller affect every reader.
     */
    public ConcurrentMap<String, String> GetInfoLevelStatusMap() {
        return mInfoLevelStatusMap;
    }

    public void SetInfoLevelListener(IInfoLevelListener listener) {
        this.mInfoLevelListener = listener;
    }

    public String getInfoLevelStatus(String market) {
        return mInfoLevelStatusMap.get(market);
    }

    /**
     * Unlike changeLevel, sets both markets from the info level alone, without checking for
     * level-2 sites.
     */
    public void initLevel() {
        if ("2".equals(AppInfo.getInfoLevel())) {
            mInfoLevelStatusMap.put("sh", "level2");
            mInfoLevelStatusMap.put("sz", "level2");
        } else {
            mInfoLevelStatusMap.put("sh", "level1");
            mInfoLevelStatusMap.put("sz", "level1");
        }
    }


    @DratetoBusMethod
    private void onDratetoMethod(ViewMessage viewMessage) {
        // Only events 7 (flush waiting tasks) and 8 (fail waiting tasks) are handled; other events
        // are ignored.
        switch (viewMessage.event) {
            case 7:
                flsuhQueue();
                break;
            case 8:
                // Event 8 must carry an HttpMessage as data, or this cast throws.
                HttpMessage httpMessage = (HttpMessage) viewMessage.data;
                authFail(httpMessage.code, httpMessage.description);
                break;
        }

    }

    /**
     * A null context gives false; otherwise there must be an active network that reports both
     * available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return !(info == null || false == info.isAvailable() || false == info.isConnected());
        }
    }


    /**
     * push receives TCP quote pushes from mHandler message 1, pushHttp the HTTP quote refresh from
     * message 3.
     */
    public interface IPush {
        void push(QuoteItem quoteItem, ArrayList<OrderQuantityItem> buyArray, ArrayList<OrderQuantityItem> sellArry);

        void pushHttp(QuoteResponse response);
    }

    /**
     * Three outcomes: a terminal failure (see isFail) is reported and dropped; a response for a
     * task no longer queued is reported, after a site switch for non-401 codes; a still-queued
     * task either re-authorizes on 401, retries on the next IP, or is reported and dropped.
     */
    private void httpException(HttpData data,
                               DratetoHttpParams dratetoHttpParams, final String version) {

        Runnable runnable = queue.get(data.key);

        if (isFail(data, dratetoHttpParams)) {
            try {
                data.requestCallback.exception(data.code, data.message);
            } catch (Exception e) {
                e.printStackTrace();
            }

            queue.remove(data.key);

            if (runnable != null)
                ThreadPoolManager.removeQueue(runnable);

            String[] server = Network.getInstance().server
                    .get(dratetoHttpParams.serverType);
            // When the server type has no list or a single site, it is recorded in
            // changgServerType, unless the api is a substring of "/v1/service/echo".
            if ((server == null || server.length == 1) && !"/v1/service/echo".contains(dratetoHttpParams.api)) {
                Network.getInstance().changgServerType.put(dratetoHttpParams.serverType, dratetoHttpParams.serverType);
            }

        } else if (runnable == null) {
            // The task is gone from queue (completed or cancelled); 401 is only reported, while
            // other codes switch sites when online, except ping, which reports once and returns.
            if (data.code != 401) {
                queue.remove(data.key);
                if (isNetworkAvailable(Network.context)) {
                    if (dratetoHttpParams.api.equals("/v1/service/ping")) {
                        try {
                            data.requestCallback.exception(data.code, data.message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    Network.getInstance().changeServerIP(
                            dratetoHttpParams.serverType, dratetoHttpParams.ip, data);

                }
            }
            try {
                data.requestCallback.exception(data.code, data.message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The live task's own params are used, not the params captured by the callback.
            DratetoHttpGet httpGet = (DratetoHttpGet) runnable;
            DratetoHttpParams dratetoHttpParams2 = httpGet.getDratetoHttpParams();
            L.i(TAG, "NetworkManagerhttpException: [555555]= " + data.code + " " + dratetoHttpParams2.api);


            int mErrorCode = 401;
            // The task goes back to waiting so event 7 resends it with the fresh token after
            // registration.
            if (data.code == mErrorCode) {// 重鉴权
                httpGet.setQueueStatus(true);
                authOverd(data, dratetoHttpParams2);
            } else if (isNetworkAvailable(Network.context)) {
                // Takes the text after the last "/v" lookup point as the version, e.g. "h/v2"
                // gives "v2"; with no "/v" indexOf returns -1, so the whole IP is used.
                String ver = dratetoHttpParams2.ip.substring(dratetoHttpParams2.ip.indexOf("/v") + 1);
                if (dratetoHttpParams2.api.contains("/v1/service/ping")) {
                    try {
                        data.requestCallback.exception(data.code, data.message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    if (logs != null) {
                        logs.setLogsData(dratetoHttpParams, data.code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rotates the server list first, then asks for the current IP; getting the same IP
                // back means there is no other site to try.
                Network.getInstance().changeServerIP(
                        dratetoHttpParams2.serverType, dratetoHttpParams2.ip, data);
                String ip = Network.getInstance().getServerIP(dratetoHttpParams2.serverType, ver);
                if (dratetoHttpParams2.ip.equals(ip)) {
                    try {
                        data.requestCallback.exception(data.code, data.message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    queue.remove(data.key);
                    ThreadPoolManager.removeQueue(httpGet);
                } else {//change the {@see DratetoHttpParams.ip}
                    // A new IP retries the same task with reconnectCount raised by one; a null IP
                    // ends the request with an error.
                    if (ip != null) {
                        dratetoHttpParams2.ip = ip;
                        dratetoHttpParams2.reconnectCount++;
                        ThreadPoolManager.execute(runnable);
                    } else {
                        queue.remove(data.key);
                        ThreadPoolManager.removeQueue(httpGet);

                        try {
                            data.requestCallback.exception(data.code, data.message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Offline: the task is dropped and the error reported without switching sites.
                queue.remove(data.key);
                ThreadPoolManager.removeQueue(httpGet);
                try {
                    data.requestCallback.exception(data.code, data.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never added to queue, so the auth flush, authFail and cancel do not reach POSTs; it is sent
     * at once whatever the auth status, and the key or null is returned.
     */
    public String post(final DratetoHttpParams dratetoHttpParams) {

        final Network network = Network.getInstance();
        String ip = network.getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
        // 如果ip为空, 则从本地保存的站点中恢复
        if (TextUtils.isEmpty(ip)) {
            // Sites for this market are rebuilt from the locally saved server list and the lookup
            // is tried once more before giving up with -1006.
            String echos = XmlModel.getInstance().getAllServerIp();
            Network.getInstance().restoreSiteByMarket(dratetoHttpParams.serverType, echos);
            ip = network.getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
        }
        if (ip == null) {
            dratetoHttpParams.requestCallback.exception(-1006,
                    "未获取到站点信息");
            return null;
        }

        final DratetoHttpPost httpPost = new DratetoHttpPost(dratetoHttpParams);
        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;
        dratetoHttpParams.ip = ip;

        // Success forwards the data and removes the task from the thread pool.
        dratetoHttpParams.callback = new IHttpCallback() {
            @Override
            public void callback(HttpData data) {

                data.requestCallback.callback(data);
                ThreadPoolManager.removeQueue(httpPost);
            }

            @Override
            public void exception(HttpData data) {
                try {
                    // Rotates the site list with no response data, then retries only if the new IP
                    // is non-empty and different from the one that failed; otherwise the caller
                    // gets the error.
                    Network.getInstance().changeServerIP(dratetoHttpParams.serverType, dratetoHttpParams.ip, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ip = network.getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
                try {
                    if (!TextUtils.isEmpty(ip) && !ip.equals(dratetoHttpParams.ip)) {
                        dratetoHttpParams.ip = ip;
                        ThreadPoolManager.execute(httpPost);
                    } else {
                        data.requestCallback.exception(data.code, data.message);
                        ThreadPoolManager.removeQueue(httpPost);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data.requestCallback.exception(data.code, data.message);
                    ThreadPoolManager.removeQueue(httpPost);
                }
            }
        };

        ThreadPoolManager.execute(httpPost);
        return httpPost.getKey();
    }

    /**
     * True for any echo request or for codes 404 and 444; such failures are reported right away
     * with no retry or re-auth.
     */
    private boolean isFail(HttpData data,
                           DratetoHttpParams dratetoHttpParams) {
        boolean flag = false;
        if (!TextUtils.isEmpty(dratetoHttpParams.api)) {
            flag = (dratetoHttpParams.api.contains("/v1/service/echo") || data.code == 404 || data.code == 444);
        } else {
            flag = (data.code == 404 || data.code == 444);
        }
        return flag;

    }

    /**
     * Static, so the most recent setIPush call on any instance receives all pushes.
     */
    private static IPush push;

    public void setIPush(IPush p) {
        push = p;
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the singleton, so
     * handleMessage runs on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries TCPManager.PushData; nothing is forwarded while push is null, and
            // the logging only reports the buy-price list size.
            if (msg.what == 1) {
                TCPManager.PushData data = (TCPManager.PushData) msg.obj;
                QuoteItem item = data.item;
                if (push != null) {
                    if (item != null) {
                        String i = item.id;
                        if (i != null) {
                            if (item.buyPrices != null && item.buyPrices.size() > 0) {
                                if (isDebug) Log.e("TCPLog", "PUSH!!!!!!:" + i + ":买十档长度" + item.buyPrices.size());
                            } else {
                                if (isDebug) Log.e("TCPLog", "PUSH!!!!!!:" + i + ":买十档长度0");
                            }
                        } else {
                            if (isDebug) Log.e("TCPLog", "PUSH!!!!!!:" + i + ":买十档长度0");
                        }
                    } else {
                        if (isDebug) Log.e("TCPLog", "PUSH!!!!!!:null:买十档长度0");
                    }
                    // orderItems is passed as the buy list and bidItems as the sell list of
                    // IPush.push.
                    push.push(data.item, data.orderItems, data.bidItems);
                }
            } else if (msg.what == 3) {
                // Message 3 carries a QuoteResponse; the debug log is in a try because entity or
                // its quoteItems may be null.
                QuoteResponse entity = (QuoteResponse) msg.obj;
                if (push != null) push.pushHttp(entity);
                if (isDebug)
                    try {
                        Log.e(TAG, "PUSH!!!!!!: Http:补静态栏位!!! quotesize:" + entity.quoteItems.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // Messages other than 1 and 3 reach only the default Handler handling.
            super.handleMessage(msg);
        }

    };
}
