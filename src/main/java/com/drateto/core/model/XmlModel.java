/*
 * Stores and reads small settings through a process-wide singleton. These include the token with
 * its status and time, server addresses, traffic counters, versions, market data and per-group
 * download times. Each method builds a new XmlPreferencesUtil on a named store and writes or reads
 * one key, with reads passing a default value. Most methods use Network.context as it is at the
 * time of the call, while the server-IP timestamp pair takes a Context from the caller. Some
 * stores hold more than one key, so clearing a store removes all of them.
 */
package com.drateto.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.util.XmlPreferencesUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XmlModel {
    private static XmlModel mXmlModel;
    private final String TAG = XmlModel.class.getSimpleName();
    private XmlModel() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check keeps two racing threads from each creating one.
     */
    public static XmlModel getInstance() {
        if (mXmlModel == null) {
            synchronized (XmlModel.class) {
                if (mXmlModel == null) {
                    mXmlModel = new XmlModel();
                }
            }
        }
        return mXmlModel;
    }

    public void putTokenStatus(boolean tokenStatus){
        new XmlPreferencesUtil(Network.context, "TokenStatus").write("TokenStatus", tokenStatus);
    }
    /**
     * 返回token状态
     * @return
     */
    public boolean getTokenStatus(){
        // Passes true as the default value for the status.
        return new XmlPreferencesUtil(Network.context, "TokenStatus").read("TokenStatus", true);
    }
    /**
     * 保存token
     *
     * @param token
     */
    public void putToken(String token) {
        new XmlPreferencesUtil(Network.context, "Token").write("Token", token);
    }

    /**
     * 返回保存token
     *
     * @return
     */
    public String getToken() {
        return new XmlPreferencesUtil(Network.context, "Token").read("Token", "");
    }

    /**
     * Clears the whole tokentime store, which in this class is written only by putTokenTime.
     */
    public void clearTokenTime() {
        new XmlPreferencesUtil(Network.context, "tokentime").clear();
    }

    public void putTokenTime(String timeStamp) {
        new XmlPreferencesUtil(Network.context, "tokentime").write("tokentime", timeStamp);
    }

    public String getTokenTime() {
        return new XmlPreferencesUtil(Network.context, "tokentime").read("tokentime", "20160101 000000");
    }

    /**
     * 保存IpIsc值
     *
     * @param print
     */
    public void saveIpIsc(String print) {
        new XmlPreferencesUtil(Network.context, "y").write("y", print);
    }

    /**
     * 返回保存的IpIsc值
     *
     * @return
     */
    public String getIpIsc() {
        return new XmlPreferencesUtil(Network.context, "y").read("y", "notc");
    }

    /**
     * 保存大盘数据
     *
     * @param indexData
     */
    public void putIndexData(String indexData) {
        new XmlPreferencesUtil(Network.context, "INDEX").write("INDEX", indexData);
    }

    /**
     * 返回保存大盘数据
     *
     * @return
     */
    public String getIndexData() {
        return new XmlPreferencesUtil(Network.context, "INDEX").read("INDEX", "");
    }

    /**
     * 保存所有服务器
     *
     * @param ipsquote
     */
    public void putAllServerIp(String ipsquote) {
        L.e(TAG, "putAllServerIp: [context, ipsquote===]=" + ipsquote);
        new XmlPreferencesUtil(Network.context, "All_ServerIP").write("All_ServerIP", ipsquote);
    }

    /**
     * 返回所有服务器
     *
     * @return
     */
    public String getAllServerIp() {
        XmlPreferencesUtil xmlPreferencesUtil = new XmlPreferencesUtil(Network.context, "All_ServerIP");
        // Reads the store twice, once for the log line and once for the value returned.
        L.e(TAG, "getAllServerIp: [contextquoterrr===]=" + xmlPreferencesUtil.read("All_ServerIP", ""));
        return xmlPreferencesUtil.read("All_ServerIP", "");
    }

    /**
     * The HTTP and TCP counters are two keys in the same tcpflow store, so clearFlow resets both.
     */
    public void putHttpFlow(String flow) {
        L.e(TAG, "putTcpFlow: [context, ipsquote===]=");
        new XmlPreferencesUtil(Network.context, "tcpflow").write("httpflow", flow);
    }

    public String getHttpFlow() {
        L.e(TAG, "putTcpFlow: [context, ipsquote===]=");
        return new XmlPreferencesUtil(Network.context, "tcpflow").read("httpflow", "0");
    }

    public void clearFlow() {
        L.e(TAG, "clearFlow: [context, clearFlow===]=");
        new XmlPreferencesUtil(Network.context, "tcpflow").clear();
    }
    public void putTcpFlow(String flow) {
        L.e(TAG, "putTcpFlow: [context, ipsquote===]=");
        new XmlPreferencesUtil(Network.context, "tcpflow").write("tcpflow", flow);
    }

    public String getTcpFlow() {
        L.e(TAG, "putTcpFlow: [context, ipsquote===]=");
        return new XmlPreferencesUtil(Network.context, "tcpflow").read("tcpflow", "0");
    }

    /**
     * 保存App版本
     *
     * @param appVersion
     */
    public void putAppVersion(String appVersion) {
        // Null or empty versions are ignored, leaving any saved value in place. putSdkVersion has
        // no such check.
        if (!TextUtils.isEmpty(appVersion))
            new XmlPreferencesUtil(Network.context, "Version").write("AppVersion", appVersion);
    }

    /**
     * 返回保存的App版本
     *
     * @return
     */
    public String getAppVersion() {
        return new XmlPreferencesUtil(Network.context, "Version").read("AppVersion", "");
    }

    /**
     * 保存SDK版本
     *
     * @param sdkVersion
     */
    public void putSdkVersion(String sdkVersion) {
        new XmlPreferencesUtil(Network.context, "Version").write("SdkVersion", sdkVersion);
    }

    /**
     * 返回保存的SDK版本
     *
     * @return
     */
    public String getSdkVersion() {
        return new XmlPreferencesUtil(Network.context, "Version").read("SdkVersion", "");
    }

    /**
     * 保存市场信息
     *
     * @param marketInfo
     */
    public void putMarketInfo(String marketInfo) {
        new XmlPreferencesUtil(Network.context, "All_MarketInfo").write("All_MarketInfo", marketInfo);
    }

    /**
     * 返回保存的市场信息
     *
     * @return
     */
    public String getMarketInfo() {
        return new XmlPreferencesUtil(Network.context, "All_MarketInfo").read("All_MarketInfo", "");
    }

    /**
     * 保存所有港股券商数据
     *
     * @param participant
     */
    public void putAllHkParticipant(String participant) {
        new XmlPreferencesUtil(Network.context, "All_HK_Participant").write("All_HK_Participant", participant);
    }

    public String getAllHkParticipant() {
        return new XmlPreferencesUtil(Network.context, "All_HK_Participant").read("All_HK_Participant", "");
    }

    /**
     * 保存 auth
     *
     * @param auth
     */
    public void putAuth(String auth) {
        new XmlPreferencesUtil(Network.context, "auth").write("auth", auth);
    }

    public String getAuth() {
        return new XmlPreferencesUtil(Network.context, "auth").read("auth", "");
    }

    /**
     * Uses the Context passed in rather than Network.context.
     */
    public void putServerIpTime(Context context , String serverIpTime) {
        new XmlPreferencesUtil(context, "ServerIP_TimeStamp").write("ServerIP_TimeStamp", serverIpTime);
    }

    public String getServerIpTime(Context context) {
        return new XmlPreferencesUtil(context, "ServerIP_TimeStamp").read("ServerIP_TimeStamp", "");
    }

    /**
     * 保存codesTime，保存下载时间
     *
     * @param codesTimes
     *
     * 13_20161219
     *
     * groupid_times
     */
    public void saveDownloadTime(ConcurrentHashMap<String, String> codesTimes) {
        // Only the entry under key "t" is used; it is a comma list of group_time pairs. For
        // example, "13_100,14_200" writes "100" under key "13" and "200" under key "14" in the
        // codesTime store.
        String all = codesTimes.get("t");

        // Returns without writing when the t entry is missing or empty.
        if (codesTimes == null || TextUtils.isEmpty(all)) {
            return;
        }

        XmlPreferencesUtil xmlPreferencesUtil = new XmlPreferencesUtil(Network.context, "codesTime");
        String[] split = all.split(",");
        for (String s1 : split) {
            String[] split1 = s1.split("_");
            // Pieces without an underscore are skipped. When a piece has more than one underscore,
            // only the first two parts are used.
            if (split1.length > 1) {
                xmlPreferencesUtil.write(split1[0], split1[1]);
            }
        }
    }

    /**
     * 获取缓存中所有的分类上次下载情况 13_20161220,14_20161222
     * @return
     */
    public String loadDownloadAllMarketTime() {
        // Rebuilds the format saveDownloadTime accepts from every saved group. For example, keys
        // 13→100 and 14→200 give "13_100,14_200" or the reverse, since entry order follows the
        // map's iteration rather than save order. Entries with an empty key or value are left out,
        // and an empty store yields an empty string.
        Map<String, String> all = new XmlPreferencesUtil(Network.context, "codesTime").getAll();
        StringBuffer sb = new StringBuffer();
        if (all != null && all.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = all.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sb.append(key).append("_").append(value).append(",");
                }
            }
        }
        String s = sb.toString();
        // Drops the comma appended after the last pair.
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        L.i(TAG, "XmlModel:loadDownloadAllMarketTime: []=" + s);
        return s;
    }

    /**
     * 返回codesTime
     * @param groupId
     * @return
     */
    public String loadDownloadTime(String groupId) {
        // Reads the time saved for one group id, passing an empty string as the default.
        return new XmlPreferencesUtil(Network.context, "codesTime").read(groupId, "");
    }
}
