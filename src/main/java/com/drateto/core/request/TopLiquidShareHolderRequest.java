/*
 * Requests the tradable top-ten shareholder list at "/holdashareur10" in the "nf" category and
 * delivers the result of F10Parser.parseTopLiquidShareHolder. All three senders use the same
 * adapter: transport errors pass through, and a JSONException becomes -1003. send calls the
 * four-argument get without a version tag; sendV2 tags "v2" and adds an SRC header, taken from the
 * inherited SRC field or supplied by the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 流通股股东请求
 */
public class TopLiquidShareHolderRequest extends F10Request{
	
	/**
	 * 发送请求
	 * @param stockCode		股票代码
	 * @param callback		请求结果
	 */
	public void send(final String stockCode, final IResponseCallback callback){
		// callback is dereferenced in both branches, so it must not be null.
		IRequestCallback requestCallback = new IRequestCallback() {
		
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					// A malformed body is caught below and reported to the caller instead of
					// escaping the network callback.
					callback.callback(F10Parser.parseTopLiquidShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", "/holdashareur10", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode}}, requestCallback);
	}
	
	/**
	 * 发送新数据源
	 * @param stockCode		股票代码
	 * @param callback		请求结果
	 */
	public void sendV2(final String stockCode, final IResponseCallback callback){
		// The SRC header takes whatever the inherited SRC field holds at the moment of the call.
		IRequestCallback requestCallback = new IRequestCallback() {
		
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10Parser.parseTopLiquidShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", "/holdashareur10", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode},{HeaderType.SRC,SRC}}, requestCallback, "v2");
	}

	/*
	 * 自定义源请求
	 */
	public void sendV2(String stockCode,String src,final IResponseCallback callback){
		// Only callback is captured by the anonymous class, so stockCode and src need not be
		// final.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10Parser.parseTopLiquidShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf","/holdashareur10",new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode},{HeaderType.SRC,src}}, requestCallback, "v2");
	}
}
