/*
 * Runs the authentication stage of a reconnect. sendAuth encrypts device and app details with
 * ThreeDES, sends them to the auth server and posts the decoded reply to RegisterRequest on the
 * bus as event 3. sendDesData takes the server's answer as JSON text and stores the token, market
 * info and server addresses, then starts pings. The instance stays registered on DratetoBus from
 * construction until event 0 arrives or a failure path unregisters it. mMarketInfo carries market
 * data from sendDesData to that event.
 */
package com.drateto.core.controller;

import android.text.TextUtils;
import android.util.Base64;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.DratetoBusMethod;
import com.drateto.core.model.DratetoDbModel;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.network.TCPThreadPoolManager;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.request.Request;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.sqlite.table.HkCodes;
import com.drateto.core.util.DratetoPingSet;
import com.drateto.core.util.ThreeDES;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卖重连逻辑过程中，发送auth的时候，调用发送auth请求
 * 一旦验证成功，发送注册请求
 */

public class AuthController {

    private final String TAG = AuthController.class.getSimpleName();
    private final boolean isEncode = true;
    /**
     * Market info text cached by sendDesData, then used and cleared by the event 0 handler; null
     * or empty means none was received.
     */
    String mMarketInfo;

    /**
     * Registering here lets onDratetoEvent receive bus messages, so the instance must exist before
     * any event it should answer is posted.
     */
    public AuthController() {
        DratetoBus.getDefaut().register(this);
    }

    /**
     * Returns true for market names containing tcp or equal to auth or echo.
     */
    private boolean isMarketNotAblePing(String market) {
        return market.contains("tcp") || market.equals("auth") || market.equals("echo");
    }

    /**
     * Only a successful event 0 is handled. With no cached market info it asks
     * MarketInfoController to fetch it; otherwise it hands over the cached text and reports
     * registration as done by posting event 5 with a successful RegisterResponse. Either way the
     * controller then unregisters, so it reacts to event 0 once.
     */
    @DratetoBusMethod
    public void onDratetoEvent(HttpMessage message) {
        if (message.success) {
            switch (message.event) {
                case 0:
                    L.i(TAG, "AuthController:onDratetoEvent: [message_AUTH_PING]= " + mMarketInfo);
                    MarketInfoController marketInfoController = new MarketInfoController();
                    if (TextUtils.isEmpty(mMarketInfo)) {
                        marketInfoController.sendMarketInfo();
                    } else {
                        marketInfoController.getMarketInfoSucess(mMarketInfo);

                        RegisterResponse response = new RegisterResponse();
                        response.sucess = true;
                        DratetoBus.getDefaut().post(new HttpMessage(5, true, response));
                        mMarketInfo = null;
                    }
                    DratetoBus.getDefaut().unRegister(this);
                    break;
            }
        }
    }

    /**
     * timeStamp goes into the request body as given; the reply arrives later through
     * mRequestCallback.
     */
    public void sendAuth(String timeStamp) {
        IRequestCallback mRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // The reply must be a JSON object with a string data field; a parse error, a
                    // missing field or a wrong type falls to the catch below and posts failure
                    // code -1003.
                    final JSONObject json = new JSONObject(httpData.data);
                    try {
                        L.e(TAG, "AuthController:callback: [aaaa]=" + json.get("ip"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String parseData = (String) json.get("data");
                    //这里业务其实容错率更高，即使解析不成功，也不应该走报错流程。
                    TCPThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // json.get throws when a key is absent. A missing isc therefore
                                // skips the code lists as well, and a missing hz or hh skips the
                                // database write; the exception is only printed.
                                String isc = (String) json.get("isc");
                                XmlModel.getInstance().saveIpIsc(isc);

                                //获取海外代码
                                String szhk = (String) json.get("hz");
                                List<HkCodes> szHkCodes = null;
                                if (!TextUtils.isEmpty(szhk)) {
                                    // hz and hh each hold comma-separated codes; for example an hz
                                    // of a,b gives two entries typed SZHK. Codes from both lists
                                    // go into one list, which stays null when both are empty.
                                    String[] szhKList = szhk.split(",");
                                    if (szhKList != null && szhKList.length > 0) {
                                        szHkCodes = new ArrayList<>();
                                        for (String str : szhKList) {
                                            HkCodes hkCodes = new HkCodes();
                                            hkCodes.setCode(str);
                                            hkCodes.setType("SZHK");
                                            szHkCodes.add(hkCodes);
                                        }
                                    }
                                }
                                String shhk = (String) json.get("hh");
                                if (!TextUtils.isEmpty(shhk)) {
                                    String[] shhkList = shhk.split(",");
                                    if (shhkList != null && shhkList.length > 0) {
                                        if (szHkCodes == null) {
                                            szHkCodes = new ArrayList<>();
                                        }
                                        for (String str : shhkList) {
                                            HkCodes hkCodes = new HkCodes();
                                            hkCodes.setCode(str);
                                            hkCodes.setType("SHHK");
                                            szHkCodes.add(hkCodes);
                                        }
                                    }
                                }
                                //把海外的代码插入db
                                DratetoDbModel.getInstance().saveData(szHkCodes, HkCodes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // data is Base64 text. The decoded bytes are posted as event 3, and mOther
                    // lets the receiver reach this controller.
                    byte[] data = Base64.decode(parseData, Base64.NO_WRAP);
                    HttpMessage message = new HttpMessage(3, true, data);
                    message.mOther = AuthController.this;
                    DratetoBus.getDefaut().post(message, RegisterRequest.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed reply the controller unregisters, so it stops reacting to bus
                    // events.
                    DratetoBus.getDefaut().post(new HttpMessage(3, false, "应答信息处理失败", -1003), RegisterRequest.class);
                    DratetoBus.getDefaut().unRegister(AuthController.this);
                }
            }

            @Override
            public void exception(int exceptionCode, String msg) {
                // Network errors pass their own code and message through to RegisterRequest
                // unchanged.
                DratetoBus.getDefaut().post(new HttpMessage(3, false, msg, exceptionCode), RegisterRequest.class);
                DratetoBus.getDefaut().unRegister(AuthController.this);
            }
        };

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", "00024");   //code id
            jsonObject.put("platform", AppInfo.platform);
            jsonObject.put("brand", AppInfo.brand);  //手机品牌
            jsonObject.put("device", AppInfo.device);  //设备号
            jsonObject.put("os", AppInfo.os);
            jsonObject.put("hid", AppInfo.hid);

            // uid is added only when it is non-empty.
            if (AppInfo.uid != null && AppInfo.uid.length() > 0) {
                jsonObject.put("uid", AppInfo.uid);
            }

            jsonObject.put("name", AppInfo.packageName);
            jsonObject.put("ver", AppInfo.versionCode);  //版本号
            jsonObject.put("token", AppInfo.token);

            jsonObject.put("appkey", AppInfo.appKey);
            jsonObject.put("sdk_ver", AppInfo.sdk_version);
            jsonObject.put("timestamp", timeStamp);

            L.teleBack("认证送出原始资料==" + jsonObject.toString());
            L.curlPost(jsonObject.toString());

            // The JSON is UTF-8 encoded, ThreeDES encrypted, then Base64 encoded without line
            // breaks; that text becomes the POST body for the /auth path under the auth key, with
            // version v2.
            ThreeDES _3des = new ThreeDES();
            byte[] source = jsonObject.toString().getBytes("utf-8");
            byte[] target = _3des.encrypt(source);
            String encodeStr = Base64.encodeToString(target, Base64.NO_WRAP);

            L.teleBack("AuthController认证送出资料==" + encodeStr);
            L.curlPost(encodeStr);

            Request authRequest = new Request();
            authRequest.post("auth", "/auth",
                    new String[][]{{HeaderType.PARAM, "M"}},
                    encodeStr.getBytes("utf-8"), mRequestCallback, "v2");

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending the request reports -1003 to RegisterRequest
            // and unregisters.
            DratetoBus.getDefaut().post(new HttpMessage(3, false, "应答信息处理失败", -1003), RegisterRequest.class);
            DratetoBus.getDefaut().unRegister(this);
        }
    }

    /**
     * data must be JSON with token and service; if either is missing the whole call fails with
     * -1003. The token goes into AppInfo and is saved through XmlModel before anything else is
     * parsed.
     */
    public void sendDesData(String data) {
        try {
            L.e("认证资料== ", data);
            JSONObject jsonObject = new JSONObject(data);
            AppInfo.token = jsonObject.getString("token");
            XmlModel.getInstance().putToken(AppInfo.token);//把tonken 放到文件
            JSONObject serverObj = jsonObject.getJSONObject("service");
            //先将service的资料读入，再读入MarketInfo資料
            try {
                // marketinfo is optional. When present it initialises MarketInfo and is cached for
                // the event 0 handler; errors here are logged and ignored.
                if (jsonObject.has("marketinfo")) {
                    JSONObject mMarketObj = jsonObject.getJSONObject("marketinfo");
                    if (mMarketObj != null) {
                        //把市场的信息丢给MarketInfo
                        MarketInfo.init(mMarketObj.toString());
                        mMarketInfo = mMarketObj.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "RegisterRequest: callback: [httpData0022]=" + e);
            }

            // Trade addresses are stored under tp; entries without an ip become empty strings.
            if (!serverObj.isNull("trade")) {
                JSONArray IParray = serverObj.getJSONArray("trade");
                final String[] tp = new String[IParray.length()];
                for (int nIndex = 0; nIndex < IParray.length(); nIndex++) {
                    JSONObject obj = IParray.getJSONObject(nIndex);
                    tp[nIndex] = obj.optString("ip", "");
                }
                Network.getInstance().addServerIP("tp", tp);
            }

            final JSONObject quote;
            // Dev builds use the built-in Network.quoteJson instead of the server's quote list.
            if (AppInfo.isDevVerison) {
                quote = new JSONObject(Network.quoteJson);
            } else {
                quote = serverObj.getJSONObject("quote");
            }
            JSONArray mastersArray = quote.names();
            int athSize = mastersArray.length();
            final DratetoPingSet dratetoPingSet = new DratetoPingSet();
            String key;
            // Each quote key names a server group whose array holds objects with an ip. The auth
            // group only updates the auth addresses, while every other group is stored and also
            // added to the ping set; for example, keys auth and hk give auth addresses plus hk in
            // both addServerIP and the ping set.
            for (Iterator<String> it = quote.keys(); it.hasNext(); ) {
                key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    JSONArray IParray = quote.getJSONArray(key);
                    final String[] hk = new String[IParray.length()];
                    for (int nIndex = 0; nIndex < hk.length; nIndex++) {
                        JSONObject obj = IParray.getJSONObject(nIndex);
                        hk[nIndex] = obj.optString("ip", "");
                    }
                    if (key.equals("auth")) {
                        Network.getInstance().addAuthServerIP(hk);
                    } else {
                        Network.getInstance().addServerIP(key, hk);
                        dratetoPingSet.add(key, hk);
                    }
                }
            }
            try {
                L.i(TAG, "AuthController:sendDesData: [data]=" + dratetoPingSet.size() + " " + dratetoPingSet.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The ping set size is passed before any pings start; the second argument is false
            // here and true in EchoController's cached path.
            PingController pingController = new PingController();
            pingController.initPingIp(dratetoPingSet.size(), false);
            for (SiteFilterBean ip : dratetoPingSet) {
                pingController.pingIpFromAuthOrEcho(ip);
            }

            // The full address list is saved so EchoController can restore it while the token is
            // still valid.
            String allServerIP = Network.getInstance().getAllServerIP();
            L.i(TAG, "AuthController:sendDesData: [data]=" + allServerIP);
            XmlModel.getInstance().putAllServerIp(allServerIP);
        } catch (Exception e) {
            e.printStackTrace();
            DratetoBus.getDefaut().post(new HttpMessage(3, false, "应答信息处理失败", -1003), RegisterRequest.class);
            DratetoBus.getDefaut().unRegister(this);
        }
    }
}
