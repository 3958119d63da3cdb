/*
 * Builds a new Gson on each call with EnumTypeAdapter registered for MsgType, so MsgType values
 * are converted by that adapter.
 */
package com.cylelor.app.im.util;

import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.table.MsgType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
	
	public static Gson createGson(){
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(MsgType.class, new EnumTypeAdapter<MsgType>());
		return builder.create();
	}
	
}
