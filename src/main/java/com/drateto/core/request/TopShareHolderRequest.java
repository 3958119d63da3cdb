/*
 * Requests the top-ten shareholder list at "/holdashareurnew10" in the "nf" category and passes
 * the result of F10Parser.parseTopShareHolder to the caller. Each sender builds the same adapter,
 * forwarding errors as they come and mapping a JSONException to -1003. The plain send has no
 * version tag and sends only token and symbol, while both sendV2 forms tag "v2" and add SRC, one
 * from the inherited field and one from the argument.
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
 * 十大股东请求
 */
public class TopShareHolderRequest extends F10Request{
	
	/**
	 * 发送请求
	 * @param stockCode		股票代码
	 * @param callback		请求结果
	 */
	public void send(final String stockCode, final IResponseCallback callback){
		// The adapter is created per call, so concurrent sends on one object each keep their own
		// callback.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					// Parsing happens inside the network callback; a JSONException is turned into
					// an exception call with -1003.
					callback.callback(F10Parser.parseTopShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", "/holdashareurnew10", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode}}, requestCallback);
	}
	
	/**
	 * 发送新数据源
	 * @param stockCode		股票代码
	 * @param callback		请求结果
	 */
	public void sendV2(final String stockCode, final IResponseCallback callback){
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10Parser.parseTopShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", "/holdashareurnew10", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode},{HeaderType.SRC,SRC}}, requestCallback, "v2");
	}

	/*
	 * 自定义源请求
	 */
	public void sendV2(String stockCode,String src,final IResponseCallback callback){
		// A caller-chosen src overrides the inherited SRC field for this call only.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error,message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10Parser.parseTopShareHolder(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf","/holdashareurnew10",new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL,stockCode},{HeaderType.SRC,src}}, requestCallback, "v2");
	}
}
