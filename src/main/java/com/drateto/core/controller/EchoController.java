/*
 * Starts a reconnect. sendEcho either probes every echo server for a timestamp to authenticate
 * with or, while the saved token is still valid, restores the saved server list and pings it
 * directly. tokenIsExpired decides which path runs, and findIPIndex reorders the echo and auth
 * address lists by each probe's result. Results go to RegisterRequest on DratetoBus as event 4.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.request.EchoRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.DratetoPingSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EchoController {
    private final String TAG = EchoController.class.getSimpleName();
    CounterUtil mCounterUtil;
    /**
     * Set by the first echo success and never reset in this class, so one controller forwards a
     * single timestamp and then ignores later successes and failures.
     */
    private boolean flag_Echo = false;

    /**
     * 把ip从echo列表中移除，echo为true时放到列表末尾，
     * 并用新列表覆盖echo和auth的服务器列表
     */

    synchronized private void findIPIndex(String ip, boolean echo) {
        // For example, with an echo list a,b,c, success on a gives b,c,a and failure on a gives
        // b,c. The same new array then serves both echo and auth, and an absent list is treated as
        // empty.
        String[] ips = Network.getInstance().server.get("echo");
        if (ips == null) {
            ips = new String[0];
        }
        List<String> list = new ArrayList<String>(Arrays.asList(ips));

        list.remove(ip);
        if (echo) {
            list.add(list.size(), ip);
        }

        ips = new String[list.size()];
        list.toArray(ips);

        Network.getInstance().server.put("echo", ips);//是url 集合
        Network.getInstance().server.put("auth", ips);
    }

    /**
     * Treats the token as expired when it or its saved time is missing, when its age is at least
     * 17 whole hours, when the saved time can't be parsed, or when MarketInfo is empty and can't
     * be rebuilt from saved text. Expiry is also recorded with putTokenStatus(true); a valid token
     * leaves that status untouched.
     */
    public static boolean tokenIsExpired() {
        boolean isExpired = true;

        try {
            String token = XmlModel.getInstance().getToken();
            String tokenTime = XmlModel.getInstance().getTokenTime();
            if (TextUtils.isEmpty(tokenTime) || TextUtils.isEmpty(token)) {//token时间戳和token为空
                XmlModel.getInstance().putTokenStatus(true);//把token状态设置为失效
                return true;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
                TimeZone tz = TimeZone.getTimeZone("GMT+08");
                sdf.setTimeZone(tz);

                // Formatting and then parsing the current time drops its milliseconds, so both
                // dates are compared at second precision in GMT+08.
                Date systemTime = sdf.parse(sdf.format(new Date()));
                Date tokenDate = sdf.parse(tokenTime);

                long diffms = systemTime.getTime() - tokenDate.getTime();
                // Example: an age of 17 h 30 min gives days 0 and hours 17, so the token is
                // expired; 16 h 59 min gives hours 16 and it is still valid. A token time in the
                // future yields negative values and counts as valid.
                long days = diffms / (24 * 60 * 60 * 1000);
                long hours = (diffms - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

                if (days > 0 || hours > 16) {//时间差大于一天或是token过期了
                    isExpired = true;
                } else {
                    isExpired = false;
                }

                //缓存表被清掉时，也需要重新认证
                if (TextUtils.isEmpty(MarketInfo.getSource())) {
                    String marketInfo = XmlModel.getInstance().getMarketInfo();
                    if (!isExpired && !TextUtils.isEmpty(marketInfo)) {
                        try {
                            MarketInfo.init(marketInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isExpired = true;
                        }
                    } else {
                        isExpired = true;
                    }
                }

            }
        } catch (Exception e) {
            isExpired = true;
        }

        if (isExpired) {
            XmlModel.getInstance().putTokenStatus(true);
        }

        return isExpired;
    }

    /**
     * 卖重连第一步，发送echo
     */
    public void sendEcho() {
        // A null echo list throws here and is reported as failure 99 by the catch below.
        try {
            int echoIpSize = Network.getInstance().server.get("echo").length;
            final boolean needCertification = AppInfo.isDevVerison ? true : tokenIsExpired();

            if (needCertification) {
                EchoRequest echoRequest = new EchoRequest();
                // The loop uses a clone because findIPIndex replaces the stored echo list as
                // results come in.
                String[] echoIP = Network.getInstance().server.get("echo").clone();
                for (int i = 0; i < echoIpSize; i++) {
                    echoRequest.send(echoIP[i], new EchoRequest.EchoListener() {
                        private void echoSuccess(EchoResponse response) {
                            String timeStamp = response.info.timestamp;
                            HttpMessage message = new HttpMessage(4, true, timeStamp);
                            DratetoBus.getDefaut().post(message, RegisterRequest.class);
                        }

                        @Override
                        public void exception(int exceptionCode, String msg) {
                            // The counter is created once, sized to the number of echo ips. When
                            // it reports finished with no success yet, failure 99 is posted and
                            // the counter is dropped so that a later run starts fresh.
                            if (!flag_Echo) {
                                if (mCounterUtil == null) {
                                    synchronized (EchoController.class) {
                                        if (mCounterUtil == null) {
                                            mCounterUtil = new CounterUtil(echoIpSize);
                                        }
                                    }
                                }
                                if (mCounterUtil.isDecrementFinished()) {//echo发送完毕了还是没成功
                                    HttpMessage message = new HttpMessage(4, false, "Echo认证失败", 99);
                                    DratetoBus.getDefaut().post(message, RegisterRequest.class);
                                    mCounterUtil = null;
                                }
                            }
                        }

                        @Override
                        public void httpUrl(String url, boolean isSuccess) {
                            findIPIndex(url, isSuccess);
                        }

                        @Override
                        public void callback(Response response) {
                            if (!flag_Echo) {
                                // The flag is checked again under the lock so that only the
                                // fastest echo reply posts its timestamp.
                                synchronized (RegisterRequest.class) {//哪个快哪个认证
                                    if (!flag_Echo) {
                                        flag_Echo = true;

                                        echoSuccess((EchoResponse) response);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // Valid token: reuse it, rebuild the server lists from the string AuthController
                // saved, and ping them with true as the second argument.
                AppInfo.token = XmlModel.getInstance().getToken();

                String allServerIP = XmlModel.getInstance().getAllServerIp();
                DratetoPingSet dratetoPingSet = Network.getInstance().restoreAllServerIPWithReturn(allServerIP, true);
                PingController pingController = new PingController();
                pingController.initPingIp(dratetoPingSet.size(), true);
                for (SiteFilterBean ip : dratetoPingSet) {
                    pingController.pingIpFromAuthOrEcho(ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpMessage message = new HttpMessage(4, false, "Echo认证失败", 99);
            DratetoBus.getDefaut().post(message, RegisterRequest.class);
            mCounterUtil = null;
        }
    }
}
