/*
 * Turns an app identifier into a four-digit channel code, then turns that code into a localized
 * channel name and a hotline number. toChannelCode maps two app IDs each to codes 0001 to 0004 and
 * one to 0005. The other two methods accept only those five codes. Any other input, including
 * null, gives null at every step, so callers must check each result before passing it on.
 */
package com.jalvirex.mobile.account.open;

import android.content.Context;

import com.cylelor.app.res.AppResources;

public class ChannelHelper {
	
	/**
	 * Example: "LQ_APP" matches the second branch and returns "0002". A null appId fails every
	 * equals check and returns null.
	 */
	public String toChannelCode(String appId) {
		String channelCode = null;
		if("WOSHOP_APP".equals(appId) || "AMAZON_APP".equals(appId)){
			channelCode = "0001";
		}else if("CUCCSKY_APP".equals(appId) || "LQ_APP".equals(appId)){
			channelCode = "0002";
		}else if("CMCC_APP".equals(appId) || "ND_APP".equals(appId)){
			channelCode = "0003";
		}else if("MUMAYI_APP".equals(appId) || "3G_APP".equals(appId)){
			channelCode = "0004";
		}else if("NGB_APP".equals(appId)){
			channelCode = "0005";
		}else{
			channelCode = null;
		}
		return channelCode;
	}
	
	/**
	 * context is read only when the code matches, so an unknown code with a null context still
	 * returns null without error.
	 */
	public String getChannelName(String channelCode, Context context) {
		String channelName = null;
		if("0001".equals(channelCode)){
			channelName = context.getResources().getString(AppResources.StringIds.operate_channel_gzxsl_name);
		}else if("0002".equals(channelCode)){
			channelName = context.getResources().getString(AppResources.StringIds.operate_channel_shyaxl_name);
		}else if("0003".equals(channelCode)){
			channelName = context.getResources().getString(AppResources.StringIds.operate_channel_nnhyxl_name);
		}else if("0004".equals(channelCode)){
			channelName = context.getResources().getString(AppResources.StringIds.operate_channel_cssnl_name);
		}else if("0005".equals(channelCode)){
			channelName = context.getResources().getString(AppResources.StringIds.operate_channel_cssnl_ngb_name);
		}else{
			channelName = null;
		}
		return channelName;
	}
	
	/**
	 * Same five codes as getChannelName. Anything else, including null, returns null.
	 */
	public String getHotline(String channelCode) {
		String hotline = null;
		if("0001".equals(channelCode)){
			hotline = "13000000001";
		}else if("0002".equals(channelCode)){
			hotline = "13000000002";
		}else if("0003".equals(channelCode)){
			hotline = "13000000003";
		}else if("0004".equals(channelCode)){
			hotline = "13000000004";
		}else if("0005".equals(channelCode)){
			hotline = "13000000005";
		}else{
			hotline = null;
		}
		return hotline;
	}

}
