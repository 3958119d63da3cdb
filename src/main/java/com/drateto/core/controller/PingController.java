/*
 * Runs one round of pings against server IPs and reorders or prunes each market's list in
 * Network.server by the results. Callers first size the round with initGetServerPingIp or
 * initPingIp, then pass each SiteFilterBean to pingGetServerIp or pingIpFromAuthOrEcho. Each
 * reply, and each empty IP, leads to a check of mCounterUtil. When the counter reports the round
 * finished, the get-server path marks every server type pingfinish and may ask TCPManager to
 * reconnect, while the auth path posts either a register success or an auth request. An instance
 * serves a single get-server round, since connectTcp drops its counter.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.ViewMessage;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.PingRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PingController {
    private final  String TAG = PingController.class.getSimpleName();
    /**
     * Tracks the results the round awaits; connectTcp sets it to null so that later results cannot
     * start a second TCP step.
     */
    private CounterUtil mCounterUtil = new CounterUtil();
    /**
     * Set by initPingIp; it decides which message authFinished posts.
     */
    boolean mIsHaveToken;
    /**
     * Set by initGetServerPingIp; when true, connectTcp posts the reconnect even if no level-2
     * market kept servers.
     */
    boolean mVersionChanged; //版本更换了没有


    //ping全部 switch
    private void authFinished(){
        // Nothing happens until the counter reports the round done. With a token, registration is
        // reported complete and server-IP polling starts; without one, AuthController is asked to
        // authenticate.
        if(mCounterUtil.isDecrementFinished()){
            if(mIsHaveToken){
                RegisterResponse registerResponse = new RegisterResponse();
                registerResponse.sucess = true;
                DratetoBus.getDefaut().post(new HttpMessage(5, true, registerResponse), RegisterRequest.class);
                GetServerIpController.getInstance().checkServerIP();
            }else{
                DratetoBus.getDefaut().post(new HttpMessage(0, true), AuthController.class);
            }
        }
    }

    //tcp建立连接
    private void connectTcp(){
       try {
            L.i(TAG, "PingController:connectTcp: []= "+Network.getInstance().changgServerType.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean haveTCPl2 = false;
        Iterator iterator = Network.getInstance().changgServerType.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry =(Map.Entry) iterator.next();
            String key = entry.getKey();

            // A level-2 key counts only at info level "2", and only if Network.server still holds
            // a non-empty list under the key without its tcp marker.
            if(key.contains("l2")&&"2".equals(AppInfo.getInfoLevel())){
                L.i(TAG, "PingController:connectTcp: [ggggggg]= "+key);
                String[] strings =  Network.getInstance().server.get(key.replace("tcp",""));
                if(strings != null && strings.length > 0){
                    haveTCPl2 = true;
                }

            }
            // Every key in the type map is marked pingfinish, whether or not it was pinged this
            // round.
            Network.getInstance().changeServerTypeOrLevel(key, "pingfinish");
            try {

                L.i(TAG,": connetTcpAfterSendIp: [quoteffff1111]Ds2="+entry.getValue()+"  "+entry.getKey()+"  " + AppInfo.getInfoLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        L.i(TAG, "PingController:connectTcp: [nnnnnn]= "+haveTCPl2 + " "+mVersionChanged);
        // Message 6 goes to TCPManager only if a level-2 market kept servers or the round came
        // from a new server list.
        if(haveTCPl2 || mVersionChanged){
            DratetoBus.getDefaut().post(new ViewMessage(6,""),TCPManager.class);
        }
        // With the counter gone, connetTcpAfterSendIp returns at once for any result that arrives
        // later.
        mCounterUtil = null;

    }

    //发ip  提前tcp链接
    private void connetTcpAfterSendIp(){
        try {
            L.i(TAG, "PingController:connettcpAfterSendIp: [------]=");
            // Returns when the round has already ended or the counter's count is not positive,
            // e.g. after initGetServerPingIp(0, ...).
            if(mCounterUtil == null || mCounterUtil.getmCount() <= 0){
                return;
            }
            if(!mCounterUtil.isDecrementFinished()){
                return;
                        }else {
                L.i(TAG, "PingController:connettcpAfterSendIp: [*******]=");
                connectTcp(); //发tcp连接
                        }
        } catch (Exception e) {
            // If the check throws, the TCP step still runs so the round ends, and the counter is
            // dropped.
            e.printStackTrace();
            connectTcp();
            mCounterUtil = null;
        }
    }


    /**
     * 根据ping的结果 对server的ip做相应的调整
     * @param market   市场
     * @param serverIPArray  服务ip列表
     * @param ip      ping的ip地址
     */

    private void findIPIndex(String market, String[] serverIPArray, String  ip){
        // Moves the answering ip to the end of the market's list and marks the market pingsuccess.
        // For example, ["a","b","c"] with ip "a" becomes ["b","c","a"], ["b","c"] with "a" becomes
        // ["b","c","a"], and a null list becomes ["a"].
        String[] ips;
        if(serverIPArray == null){
            ips = new String[0];
        }else {
            ips = serverIPArray;
        }
        List<String> arrayList = new ArrayList<>(Arrays.asList(ips));
        // List.remove drops only the first copy of a repeated ip.
        arrayList.remove(ip);
        arrayList.add(arrayList.size(),ip);
        ips = arrayList.toArray(new String[arrayList.size()]);
            L.i(TAG, "PingController:findIPIndex: [market, ip, randomIP]= "+market+" "+arrayList);

        // The new array replaces the market's entry in the shared Network.server map.
        Network.getInstance().server.put(market,ips);

       Network.getInstance().changeServerTypeOrLevel(market,"pingsuccess");

    }
    //ping auth ip return
    private synchronized void getAuthPingIP2(final SiteFilterBean bean, boolean isSuccess){

        // Synchronized so that results reaching this instance together apply their list edits and
        // the finish check one at a time; a bean can name several markets, and each one gets the
        // same ip.
        L.i(TAG, "PingController:getAuthPingIP2: [SiteFilterBeanping]= "+isSuccess+ " "+bean.getMarket()+" "+bean.getIp() + " "+mCounterUtil.getmCount());
        if(isSuccess){
        for (String market : bean.getMarket()){
            String[] serverIPArray = Network.getInstance().server.get(market);
            findIPIndex(market, serverIPArray, bean.getIp());
        }
        }else {
            for (String market : bean.getMarket()){
                removeIPIndex(bean.getIp(), market);
            }
        }
        // Runs after every result, success or failure, so the last result closes the round.
        authFinished();
    }

    //ping get serverIP return
    private synchronized void getServerPingIP2(SiteFilterBean bean, boolean isSuccess){

     L.e(TAG, "PingController:getServerPingIP2: [SiteFilterBeanping]= " + isSuccess + " " + bean.getMarket() + " " + bean.getIp() + " " + mCounterUtil.getmCount());
     // Errors while editing the lists are logged, and finally still reports the result, so one bad
     // market cannot stall the round.
     try {
       if (isSuccess) {
          for (String market : bean.getMarket()){
           String[] serverIPArray = Network.getInstance().server.get(market);
           findIPIndex(market, serverIPArray, bean.getIp());
         }
        } else {
              for (String market : bean.getMarket()){
              removeIPIndex(bean.getIp(), market);
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
       L.i(TAG, "PingController:getServerPingIP2: [m555555]="+e);
          } finally {
      L.i(TAG, "PingController:getServerPingIP2: [999999");
            connetTcpAfterSendIp();
        }


    }


    public static boolean isIpAblePing(String ip){
        // An empty ip, or one containing tcp, is not pingable.
        if(TextUtils.isEmpty(ip)){
            return false;
        }
        if(ip.contains("tcp")){
            return false;
        }
        return true;
    }

    public static boolean isMarketAblePing(String market){
        // Markets containing tcp, and the auth and echo entries, are excluded from pinging.
        if(market.contains("tcp") || market.equals("auth") || market.equals("echo")){
            return false;
        }
        return true;
    }

    private String[] removeIPIndex(String badIp ,String market){
        // Drops badIp from the market's list with rules that differ for level-2 markets. It
        // returns the array it stored, or null if an error happens before one is built.
        String[] validServers = null;
        try {
            String[] servers = Network.getInstance().server.get(market);
                List<String> serversL = servers == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(servers));    //总的服务器ip列表
            try {
                L.i(TAG, "PingController:removeIPIndex: []="+market+" "+badIp+" "+serversL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!market.contains("l2")){

                // A market that is not level-2 and has no servers is rebuilt from the stored
                // address string. Only the first restored server is kept; if none is restored, an
                // empty array is stored.
                if(serversL == null || serversL.size() == 0){
                        String serverIP = XmlModel.getInstance().getAllServerIp();
                        Network.getInstance().restoreSiteByMarket(market, serverIP);            //从存储的全部服务器ip中恢复该市场
                    servers = Network.getInstance().server.get(market);
                        if(servers != null && servers.length > 0){
                            validServers = new String[1];
                            validServers[0] = servers[0];
                        }else {
                            validServers = new String[0];
                            L.i(TAG, "PingController:removeIPIndex: [nnnnnn]="+market+" "+badIp);
                        }
                    } else {
                    // The last remaining server is kept even when it failed, and the market is
                    // marked pingfail: ["x"] with badIp "x" stays ["x"], while ["x","y"] becomes
                    // ["y"].
                    if(serversL.size() == 1 && serversL.contains(badIp)){
                        L.i(TAG, "PingController:removeIPIndex: [3333333]="+market+" "+badIp);
                       Network.getInstance().changeServerTypeOrLevel(market, "pingfail");
                        validServers = serversL.toArray(new String[serversL.size()]);
                } else {
                    serversL.remove(badIp);

                        validServers = serversL.toArray(new String[serversL.size()]);
                    }
                }
            } else {
                // Level-2 markets may end up empty: ["x"] with badIp "x" becomes [], the
                // tcp-prefixed entry is cleared, and the market is marked pingfail.
                if(serversL == null ){
                    validServers = new String[0];
                }else {
                serversL.remove(badIp);
                    validServers = serversL.toArray(new String[serversL.size()]);
                }
                if(serversL == null ||serversL.isEmpty()){
                       Network.getInstance().server.put("tcp" + market,new String[0]);
                       Network.getInstance().changeServerTypeOrLevel(market, "pingfail");
                }

            }

            // Written in every branch, replacing the list that was read at the start.
            Network.getInstance().server.put(market, validServers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return validServers;

    }

    private void sendAuthPingIPRequest(final SiteFilterBean bean){
        // Both the reply path and the failure path report to getAuthPingIP2, so a failed ping
        // still counts toward the round.
        new PingRequest().send(bean.getIp(),new IResponseCallback() {
            @Override
            public void callback(Response response) {
                getAuthPingIP2(bean,true);
            }

            @Override
            public void exception(int type, String message) {
                getAuthPingIP2(bean,false);
            }

        });
    }

    private void sendGetSererPingIPRequest(final SiteFilterBean bean){
        // As with auth pings, both outcomes go to getServerPingIP2, whose finally step checks
        // whether the round is done.
        new PingRequest().send(bean.getIp(),new IResponseCallback() {
            @Override
            public void callback(Response response) {
                getServerPingIP2(bean,true);
            }

            @Override
            public void exception(int type, String message) {
                getServerPingIP2(bean,false);
            }

        });
    }

    public void initGetServerPingIp(int count, boolean versionChanged){
        L.i(TAG, "PingController:initGetServerPingIp: [count]="+count);
        // Must run before the round's first ping, since every result checks the counter set here.
        mCounterUtil.setCount(count);
        mVersionChanged = versionChanged;
    }

    public void initPingIp(int count, boolean isHaveToken){
        // Sizes an auth round; like initGetServerPingIp, it must come before pingIpFromAuthOrEcho.
        mCounterUtil.setCount(count);
        mIsHaveToken = isHaveToken;
    }

    public void pingGetServerIp(SiteFilterBean bean){
        L.i(TAG, "PingController:pingGetServerIp: [market, ips]="+bean.getMarket()+" "+bean.getIp());
        // An empty IP is not pinged. The bean is counted through connetTcpAfterSendIp, so the
        // round can still finish.
        if(TextUtils.isEmpty(bean.getIp())){
            connetTcpAfterSendIp();
            return;
        }else{
            // 向串接的Get Server发送Ping请求
            sendGetSererPingIPRequest(bean);
        }
        //ping完成的判断逻辑放于GetServerIP Ping的请求中

    }


    public void pingIpFromAuthOrEcho(SiteFilterBean bean){
        L.i(TAG, "PingController:pingIpFromAuthOrEcho: [market]="+bean.getMarket()+" "+bean.getIp());

        // An empty IP triggers the finish check and is not pinged.
        if(TextUtils.isEmpty(bean.getIp())){
            authFinished();  //发register请求或auth
            return;
        }
        // A non-empty IP is pinged, and its result comes back through getAuthPingIP2.
        sendAuthPingIPRequest(bean);

    }

}
