/*
 * Polls for the server IP list and re-pings the servers it names. checkServerIP registers a
 * refresh listener with DratetoMonitorServerIP, and each refresh sends a GetServerIPRequest
 * through one lazily built callback. A reply with a new timestamp causes the callback to store
 * that timestamp and the merged address string in XmlModel, update the auth servers, and ping the
 * restored set with a fresh PingController flagged as a version change. On a development build, an
 * unchanged or missing timestamp, or a failed request, pingIp instead re-pings the main servers of
 * the markets in Network.changgServerType, taken from the stored address string.
 */
package com.drateto.core.controller;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.DratetoMonitorServerIP;
import com.drateto.core.network.Network;
import com.drateto.core.request.GetServerIPRequest;
import com.drateto.core.response.GetServerIPResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.DratetoPingSet;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetServerIpController {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GetServerIpController mGetServerIpController;
    GetServerIPRequest mGetServerIPRequest = new GetServerIPRequest();
    /**
     * Built on the first sendServerIp call and reused by every later request, so all replies pass
     * through the same handler.
     */
    IResponseCallback mIResponseCallback;
    private final  String TAG = GetServerIpController.class.getSimpleName();

    private GetServerIpController(){

    }

    public static GetServerIpController getInstance(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if(mGetServerIpController == null){
            synchronized (GetServerIpController.class){
                if(mGetServerIpController == null){
                    mGetServerIpController = new GetServerIpController();
                }
            }
        }
        return mGetServerIpController;
    }

    /**
     * 初始化未切服与主子站数据
     * @param ips ip
     * @param set set
     * @param map map
     */
    private void initLevel(String ips, DratetoPingSet set, ConcurrentHashMap<String ,String> map ){
        // Fills set with the main servers of each market named in map, looked up in the ips
        // string; a null or empty map leaves set empty, so pingIp then pings nothing.
        if(map == null ) return;
        if(map.isEmpty() ) return;
        Iterator iterator = map.entrySet().iterator();
        Map.Entry entry = null;
        while (iterator.hasNext()){
            entry = (Map.Entry)iterator.next();
            // Entries whose value is null or empty are skipped, so only markets with a current
            // type or level are pinged.
            if(entry == null) continue;
            if(entry.getValue() == null){
                continue;
            }else  if(entry.getValue().equals("")){
                continue;
            }

            // A tcp marker in the key is removed so the lookup uses the plain market name, e.g.
            // key "tcpsh" becomes "sh".
            String market = entry.getKey().toString();
            if(market.contains("tcp")){
                market = market.replace("tcp","");
            }
            // Markets for which getIPByMarket returns null or an empty array are left out of the
            // set.
            String[] mainS = Network.getInstance().getIPByMarket(market, ips); //查询选中未切服站/备份服务器(主子站)的主服务器
            if(mainS != null && mainS.length > 0){
                set.add(market, mainS);
            }

            // The log call is wrapped so that an error while building the message cannot end the
            // loop.
            try {
                L.i(TAG, "GetServerIpController:initLevel: [ips, map, size, infoLevelStatusMap]=" + map.size() + " " + entry.getValue() + "  " + entry.getKey() + "  "+ AppInfo.getInfoLevel());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //ping请求[market, ip]
    private void pingIp(){
        //获取所有市场的主子市场
        String ips = XmlModel.getInstance().getAllServerIp();
        L.i(TAG, "GetServerIpController:pingIp: [lllll]=" + AppInfo.getInfoLevel());
        //ping IP
        DratetoPingSet set = new DratetoPingSet();  //通过目前的市场站点以及当前的子服务类型 找到加入到MitakePingSet中
        // The live map from Network is read directly; ConcurrentHashMap iteration does not throw
        // if other code changes it meanwhile.
        ConcurrentHashMap<String, String> map = Network.getInstance().changgServerType;
        initLevel(ips, set, map); //初始化写入ip
        L.i(TAG, "GetServerIpControll[per:pingIp: [1111]="+set.size());
        // When nothing was added, no PingController is created, and no ping or TCP step follows
        // for this round.
        if(set.size() > 0){
            L.i(TAG, "GetServerIpController:pingIp: [222]="+set.size());
            PingController pingController = new PingController();
            // The counter is sized to the number of beans so the PingController can tell when the
            // round is done; false means TCP reconnect depends only on level-2 markets.
            pingController.initGetServerPingIp(set.size(), false);
            for (SiteFilterBean bean : set) {
                pingController.pingGetServerIp(bean);  //通过PingSet去对GetServerIp对方服务器进行Ping
            }
        }

    }



    //发送服务ip，并ping ip
    private void sendServerIp(){
        if(mIResponseCallback == null) {
            mIResponseCallback = new IResponseCallback() {
                @Override
                public void callback(Response response) {

                    // On a development build the reply is ignored and the existing list is only
                    // re-pinged.
                    if(AppInfo.isDevVerison){

                        pingIp();
                    }else {
//更新ip列表
                        GetServerIPResponse getServerIPResponse =(GetServerIPResponse) response;
                        String oldTimestamp = XmlModel.getInstance().getServerIpTime(Network.context);
                        try {
                            L.i(TAG, "GetServerIpController: callback: [quotehhh66666]= " + oldTimestamp + " " + getServerIPResponse.timestamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                // A missing reply or timestamp, or one equal to the stored timestamp, means the
                // list is unchanged: the current servers are re-pinged and nothing is stored.
                if (getServerIPResponse == null || getServerIPResponse.timestamp == null || oldTimestamp.equals(getServerIPResponse.timestamp)) {

                    L.i(TAG, "GetServerIpController: callback: [quote====]=");
                    pingIp();
                    return;
                } else {


                        try {
                            L.i(TAG, "GetServerIpController: callback: [quotehhhsssz]=" + Network.getInstance().changgServerType.size() + "  ttt  " + oldTimestamp.equals(getServerIPResponse.timestamp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Hashtable<String, String[]> hssh = ((GetServerIPResponse) response).serverIP;

                        // Auth servers come from the "auth" key of the reply's table; when that
                        // key is absent, the auth list stays as it was.
                        String[] authIPs = hssh != null ? hssh.get("auth") : null;
                        //更新auth
                        if (authIPs != null) {
                            Network.getInstance().addAuthServerIP(authIPs);  //authip 更新
                        }

                        //更新ip列表到socket ip
                        if (response != null) {
                            if (hssh != null) {
                                Hashtable<String, String[]> serverIPs = hssh;
                                // The timestamp is stored only when the table is present, so a
                                // reply without a table does not mark its timestamp as seen.
                                XmlModel.getInstance().putServerIpTime(Network.context, getServerIPResponse.timestamp); //存储时间戳
                                String allServerIp = Network.getInstance().getAllServerIP(serverIPs);
                                XmlModel.getInstance().putAllServerIp(allServerIp); //存储新的地址

                                // Rebuilds the working server lists from the new address string
                                // and returns the set to ping; true makes the PingController post
                                // the TCP reconnect once the round ends, whatever the level-2
                                // outcome.
                                DratetoPingSet set = Network.getInstance().restoreAllServerIPWithReturn(allServerIp, true);  //更换可用的ip
                                PingController pingController = new PingController();
                                pingController.initGetServerPingIp(set.size(), true);
                                for (SiteFilterBean bean : set) {
                                    pingController.pingGetServerIp(bean);
                                }
                            }
                        }
                    }
                    }
                }

                @Override
                public void exception(int type, String message) {
                    // A failed request falls back to re-pinging the stored list; the try keeps an
                    // error there from leaving the callback.
                    try {
                        pingIp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        mGetServerIPRequest.send(mIResponseCallback); //ip 轮询最终发送这个
    }


    /**
     * 轮询监听ip地址
     * addNotificationListener 增加监听者
     */
    public void checkServerIP(){
        L.i(TAG, "GetServerIpController:checkServerIP: []=");
        // Registers under a fixed key; only refresh acts, and networkStatus is ignored.
        DratetoMonitorServerIP.getInstance().addNotificationListener("Polling_GetServerIPRequest", new DratetoMonitorServerIP.INotificationListener() {
            @Override
            public void networkStatus(int type) {

            }

            @Override
            public void refresh() {
                L.i(TAG, "GetServerIpController:refresh: [rrrrrrrrr]=");
                sendServerIp();
            }
        });
    }
}
