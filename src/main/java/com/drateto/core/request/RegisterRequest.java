/*
 * Runs the sign-in handshake and then warms two shared caches, the market index map and the
 * participant data. A caller creates an instance, which registers itself on the event bus, and
 * then calls send(); events 3 and 4 hand data on to AuthController objects and event 5 ends the
 * handshake with a RegisterResponse. Success and failure both unregister the instance and drop the
 * stored callback, so each instance serves one handshake. Progress is shared through the static
 * Network.authStatus: 1 while running, 0 after success and 2 after failure.
 */
package com.drateto.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HKParticipantInfo;
import com.drateto.core.SearchResultItem;
import com.drateto.core.controller.AuthController;
import com.drateto.core.controller.EchoController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.DratetoBusMethod;
import com.drateto.core.mitakebus.ViewMessage;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.parser.HKParticipantPasrer;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.HKParticipantResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.util.ThreeDES;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Drives the authentication handshake over DratetoBus. send() starts it, onDratetoEvent() moves it
 * on through events 3, 4 and 5, and the instance unregisters itself once the handshake ends either
 * way.
 */
public class RegisterRequest {
    private final String TAG = RegisterRequest.class.getSimpleName();
    /**
     * Set by send() and nulled when the handshake ends, so it only serves one handshake.
     */
    IResponseCallback mIResponseCallback;

    /**
     * Stand-in for the native JNI_TripleDES library, which can't be had: the same Triple DES in
     * Java (ThreeDES). Gives null when the data does not decrypt.
     */
    public static String TripleDES(byte[] data) {
        try {
            // Any exception from decryption or UTF-8 decoding is printed and swallowed here.
            return new String(new ThreeDES().decrypt(data), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registering in the constructor means the instance receives bus events from creation on, even
     * before send() is called.
     */
    public RegisterRequest() {
        DratetoBus.getDefaut().register(this);
    }

    @DratetoBusMethod
    void onDratetoEvent(HttpMessage message) {
        L.i(TAG, "RegisterRequest:onDratetoEvent: [message]=" + message.event + " " + message.success);
        // Only events 3, 4 and 5 are handled; any other event, successful or not, is ignored and
        // leaves the instance registered.
        if (message.success) {
            switch (message.event) {
                case 3:
                    // mOther carries the AuthController that asked for decryption; nulling it
                    // after use makes this guard skip the same message object if it arrives again.
                    if (message.mOther != null) {
                        // A null result from a failed decryption is still passed to sendDesData
                        // unchanged.
                        String d = TripleDES((byte[]) message.data);
                        AuthController authController = (AuthController) message.mOther;
                        authController.sendDesData(d);
                        message.mOther = null;
                    }
                    break;

                case 4:
                    // Clearing data after sending the auth request keeps a repeated delivery of
                    // the same message object from sending it twice.
                    if (message.data != null) {
                        AuthController controller = new AuthController();
                        controller.sendAuth((String) message.data);
                        message.data = null;
                    }
                    break;

                case 5:
                    L.i(TAG, "RegisterRequest:onDratetoEvent: [0000000]=");
                    // Status 0 is set before the caller's callback runs, so code reacting to the
                    // callback already sees the finished state.
                    Network.authStatus = 0;
                    authEnticationSuccess((RegisterResponse) message.data);
                    DratetoBus.getDefaut().post(new ViewMessage(7, ""), NetworkManager.class);
                    // A set token-status flag is cleared and both caches are fetched again from
                    // the network; otherwise they are loaded from stored data and fetched only
                    // when nothing is stored.
                    if (XmlModel.getInstance().getTokenStatus()) {
                        XmlModel.getInstance().putTokenStatus(false);
                        getHkParticipant();//换token时清除并重新获取一次港交所经纪席位
                        sendSearchSHINDEX();//换token时清除并重新获取一次上海指数
                    } else {
                        initHkParticipant();//初始化港交所经纪席位
                        initIndex();//初始化上海指数
                    }
                    break;
            }
        } else {
            switch (message.event) {
                case 3:
                case 4:
                case 5:
                    // A failure in any of the three steps marks status 2, clears the stored token
                    // time and unregisters before the caller is told, so this instance gets no
                    // further events.
                    Network.authStatus = 2;
                    XmlModel.getInstance().clearTokenTime();
                    DratetoBus.getDefaut().unRegister(this);
                    mIResponseCallback.exception(message.code, message.description);
                    mIResponseCallback = null;
                    // The failed message itself is forwarded as view message 8 after the caller
                    // has been notified.
                    DratetoBus.getDefaut().post(new ViewMessage(8, message), NetworkManager.class);
                    break;
            }
        }
    }

    /**
     * Unregisters first, then delivers the response and drops the callback reference.
     */
    private void authEnticationSuccess(RegisterResponse response) {
        DratetoBus.getDefaut().unRegister(this);
        mIResponseCallback.callback(response);
        mIResponseCallback = null;
    }

    /**
     * The callback is stored even when a handshake is already running (status 1); then nothing new
     * is sent and this instance only hears the bus events of the running handshake. The class lock
     * makes the status test and set atomic between concurrent send() calls, so only one of them
     * starts the echo. App settings and the auth server address are set before the echo request
     * starts the chain.
     */
    public void send(String appKey, String cff_level, Context context, IResponseCallback cEventCallback) {
        mIResponseCallback = cEventCallback;
        synchronized (RegisterRequest.class) {
            if (Network.authStatus != 1) {
                Network.authStatus = 1;
                AppInfo.appKey = appKey;
                AppInfo.setLevel(cff_level);
                Network.getInstance().setContext(context);
                Network.getInstance().getAuthServerIP();
                AppInfo.build();
                new EchoController().sendEcho();
            }
        }
    }

    /**
     * Empty stored index text triggers a network fetch; otherwise the stored text is parsed only
     * while the in-memory map is still empty, so a filled map is left alone. Parse errors are
     * caught and printed.
     */
    private void initIndex() {
        try {
            final String indexStr = XmlModel.getInstance().getIndexData();
            if (TextUtils.isEmpty(indexStr)) {
                sendSearchSHINDEX();
            } else {
                if (NetworkManager.mSHINDEXStock.isEmpty()) {
                    SearchResponse response = SearchParser.parse(indexStr);
                    putIndex(response.results);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendSearchSHINDEX() {
        // download=true asks the server directly for SH1400 with no keyword; size 0 plays no part
        // on that path. Because the callback is an IndexIResponseCallback, the raw response text
        // also comes back through httpData and is stored for the next initIndex.
        new SearchRequest().send(null, "SH1400", 0, true, new IndexIResponseCallback() {
            @Override
            public void callback(Response response) {
                SearchResponse response1 = (SearchResponse) response;
                putIndex(response1.results);
            }

            @Override
            public void exception(int code, String message) {
                L.i(TAG, "RegisterRequest: 注册时获取上海指数商品失败---code：" + code + ";message:" + message);
            }

            @Override
            public void httpData(String data) {
                if (!TextUtils.isEmpty(data))
                    XmlModel.getInstance().putIndexData(data);
            }
        });

    }

    /**
     * Stored participant text is parsed into the shared holder; when none is stored it is fetched
     * from the network instead.
     */
    private void initHkParticipant() {
        try {
            String str = XmlModel.getInstance().getAllHkParticipant();
            if (TextUtils.isEmpty(str)) {
                getHkParticipant();
            } else {
                HKParticipantResponse response = HKParticipantPasrer.parse(str);
                HKParticipantInfo.setHkParticipantResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHkParticipant() {
        HKParticipantRequest request = new HKParticipantRequest();
        // Failures are only logged, so the handshake result does not depend on this fetch.
        request.send(new IResponseCallback() {
            public void callback(Response response) {
                try {
                    HKParticipantInfo.setHkParticipantResponse((HKParticipantResponse) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void exception(int code, String message) {
                L.i("getHkParticipant", "注册时获取经济席位失败---code：" + code + ";message:" + message);
            }
        });
    }

    /**
     * Null results leave the map as it is; nothing is cleared first, so a refetch adds to the
     * entries already there.
     */
    private void putIndex(ArrayList<SearchResultItem> results) {
        if (results != null) {
            Iterator<SearchResultItem> iterator = results.iterator();
            while (iterator.hasNext()) {
                SearchResultItem item = iterator.next();
                NetworkManager.mSHINDEXStock.put(item.getStockID(), item.getName());
            }
        }

    }

    /**
     * 增加hk商品权限码
     *
     * @param pri 权限码
     */
    public RegisterRequest addHkPermission(String pri) {
        MarketPermission.getInstance().addHkPermission(pri);
        // Returns this so the permission and level setters can be chained before send().
        return this;
    }

    /**
     * 设置level等级
     *
     * @param levels level等级
     */
    public RegisterRequest setCffLevel(String levels) {
        MarketPermission.getInstance().setCffLevel(levels);
        return this;
    }
}
