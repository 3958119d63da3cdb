/*
 * Fetches structured-fund data over the "nf" category; the path constants are the sub-requests a
 * caller passes as subID. Each sender wraps the caller's IResponseCallback in an IRequestCallback
 * that passes transport errors on unchanged and runs the body through F10V2Parser.parseF10V2,
 * turning a JSONException into error -1003. The senders differ only in version tag and headers:
 * sendV1 sends token and symbol under "v1", while both sendV2 forms go under "v2", one building
 * headers through getCommand and the other adding a caller-given source.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/*
 * 结构性基金
 */
public class StructuredFundRequest extends F10Request{
	
	/*
	 * 基金运作及开放
	 */
	public static final String INFO = "/fndclassinfo";
	
	/*
	 * 结构性分级转换
	 */
	public static final String CONVERTED = "/fndclassconverted";
	
	/*
	 * 母基份额变化
	 */
	public static final String MASTERRATE = "/fndclassmasterrate";
	
	/*
	 * 长盈基金的合久必分
	 */
	public static final String MERGESPLIT = "/fndclassmergesplit";
	
	/*
	 * 其他派生字母
	 */
	public static final String SUBREDINFO = "/fndclasssubredinfo";
	
	/*
	 * 母基收益预测
	 */
	public static final String FORCAST = "/fndclassforcast";
	
	/*
	 * 请求母基分红公告和非交易过户公告
	 */
	public static final String STOCKPRE = "/fndclassstockpre";
	
	public StructuredFundRequest(){
		
	}
	
	/**
	 * switchType and key go to F10Request unchanged; their effect is decided there.
	 */
	public StructuredFundRequest(String switchType,String key) {
		super(switchType, key);
	}

	/**
	 * 发送请求
	 * @param subID         子请求项
	 * @param stockCode     股票代码
	 * @param callback      请求结果
	 */
	public void sendV1(final String subID, final String stockCode, final IResponseCallback callback) {
		// get does not return the data, so results reach the caller only through this adapter.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					// data.data is the raw body; if parseF10V2 throws JSONException, the catch
					// below still answers the caller, through exception instead of callback.
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					// -1003 means a body arrived but could not be parsed, kept apart from the
					// codes forwarded by exception().
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", subID, new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockCode}}, requestCallback, "v1");
	}

	/**
	 * 发送新数据源
	 * 
	 * @param subID
	 *            子请求项
	 * @param stockCode
	 *            股票代码
	 * @param callback
	 *            请求结果
	 */
	public void sendV2(final String subID, final String stockCode, final IResponseCallback callback) {
		// Same path and parser as sendV1, but tagged "v2" and adding an SRC header: this request's
		// source, or the inherited SRC field.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", subID, getCommand(stockCode), requestCallback, "v2");
	}

	/*
	 * 自定义源请求
	 */
	public void sendV2(final String subID,final String stockCode,final String src,final IResponseCallback callback){
		// The src argument fills the SRC header directly, so one request object can query
		// different sources call by call.
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}
		};
		get("nf", subID, new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockCode},{HeaderType.SRC,src}}, requestCallback, "v2");
	}
}
