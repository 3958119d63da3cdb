/*
 * Turns the query part of a URL into a key-to-value map. It takes the text after the first "?",
 * splits it on "&", and then splits each piece on its first "=".
 */
package com.wellebex.winner.helper;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {
	public static Map<String, String> parseQuery(String url) {
		Map<String, String> map = new HashMap<String, String>();
		url = extractQuery(url);
		if (url != null) {
			
			String[] strs = url.split("[&]");
			for(String s : strs){
				// The limit of 2 keeps any later "=" in the value, so "a=b=c" maps a to "b=c". A
				// bare "flag" maps to "", and the empty pieces produced by "&&" are skipped.
				String[] datas = s.split("[=]", 2);
				if (datas.length > 1)
					map.put(datas[0], datas[1]);
				else if (!"".equals(datas[0]))
					map.put(datas[0], "");
			}
		}
		return map;
	}

	/**
	 * Returns null when there is no "?" or nothing follows it. Text after a second "?" is dropped,
	 * because only array[1] is kept.
	 */
	private static String extractQuery(String url) {
		url = url.trim();
		String[] array = url.split("[?]");
		if (url.length() <= 1 || array.length <= 1 || array[1] == null)
			return null;
		return array[1];
	}
}
