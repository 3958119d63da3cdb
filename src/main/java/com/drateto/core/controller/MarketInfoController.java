/*
 * Handles the market-info step. sendMarketInfo sends a MarketInfoRequest and, depending on the
 * outcome, either keeps the token and stores the market data or clears the token, then posts an
 * HttpMessage of type 5 to DratetoBus. On success, getMarketInfoSucess records the time, saves the
 * market info and starts server-IP polling through GetServerIpController, all before the success
 * message is posted.
 */
package com.drateto.core.controller;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.HttpMessage;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.request.MarketInfoRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MarketInfoController {
    private final  String TAG = MarketInfoController.class.getSimpleName();
    //只要执行了GetMarketInfo请求，应答的信息报文处理类
    public void getMarketInfoSucess(String s){
        L.i(TAG, "MarketInfoController:getMarketInfoSucess: [data]="+s);
        // 保存tokenTime值
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd HHmmss" );
        // The time is written in GMT+08 whatever the device zone, as eight date digits, a space
        // and six time digits.
        dateFormat.setTimeZone( TimeZone.getTimeZone( "GMT+08" ) );
        String time = dateFormat.format( new Date() );
        XmlModel.getInstance().putTokenTime( time );

        XmlModel.getInstance().putMarketInfo(s); //把marketInfo储存到私有数据
        // Polling starts only after the token time and market info are stored.
        GetServerIpController.getInstance().checkServerIP(); //发送轮询请求
    }



    /**
     * 发送应答信息  MarketInfoRequest
     */
    public void sendMarketInfo(){
        L.i(TAG, "MarketInfoController:sendMarketInfo: []=");
    new MarketInfoRequest().send(new IResponseCallback() {
        @Override
        public void callback(final Response response) {
            L.i(TAG, "MarketInfoController: callback: [response1111]=");

            // A null reply is handled like a rejected one: the token is cleared in memory and in
            // storage, and failure code -1003 is posted.
            if (response == null){ //请求符合条件，应答为空;按未知错误处理
                AppInfo.token = "";
                XmlModel.getInstance().putToken( AppInfo.token );
                DratetoBus.getDefaut().post( new HttpMessage( 5, false, "应答信息处理失败", -1003 ) );
            }else {
                // The cast assumes this request always delivers a MarketInfoResponse.
                if (((MarketInfoResponse) response).success) { //应答正常，表示非异议报文； 这时,把token信息保存一下，以备后续业务使用。
                    RegisterResponse success = new RegisterResponse();
                    success.sucess = true;
                    // The token is persisted and polling started before the success message, so
                    // its listeners find both in place.
                    XmlModel.getInstance().putToken(AppInfo.token);
                    getMarketInfoSucess(MarketInfo.getSource());
                DratetoBus.getDefaut().post(new HttpMessage(5, true, success));
                }else { //应答信息中，携带了一个异常报文。这时丢出一个错误异常。
                    AppInfo.token = "";
                    XmlModel.getInstance().putToken( AppInfo.token );
                    DratetoBus.getDefaut().post( new HttpMessage( 5, false, "应答信息处理失败", -1003 ) );
                }
            }
        }

        @Override
        public void exception(int errorCode, String errorMsg) {
        L.i(TAG, "MarketInfoController: exception: [code, message]="+errorCode+" "+errorMsg);
            // A request error clears the token as well, but posts the request's own code and
            // message rather than -1003.
            AppInfo.token = "";
            XmlModel.getInstance().putToken( AppInfo.token );
            DratetoBus.getDefaut().post( new HttpMessage( 5, false, errorMsg, errorCode ) ); //把异常信息报文发送给MitakeBus
        }
    });
}



}
