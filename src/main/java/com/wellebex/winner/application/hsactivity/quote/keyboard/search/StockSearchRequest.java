/*
 * HTTP search request whose URL is the shared static keyword, together with the parser that turns
 * a success reply into SearchItem results.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.json.JsonArray;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

import java.util.ArrayList;

public class StockSearchRequest extends SearchBaseRequest {
	/**
	 * Static, so setKeyword must run before the no-argument constructor, which reads it during the
	 * base constructor.
	 */
	private static String keyword;
	private ArrayList<SearchItem> results;

	public static void setKeyword(String keyword) {
		StockSearchRequest.keyword = keyword;
	}

	public StockSearchRequest() {
		super(null, null);
		setRequestFlag(true);
	}

	public StockSearchRequest(HttpResponse response) {
		super(response);
	}

	public ArrayList<SearchItem> getResults() {
		return results;
	}

	@Override
	protected void parseBody(JsonObject2 obj) throws JsonException {
		// results stays null when the base class stops on an error before parsing. Otherwise it is
		// a list, which stays empty unless status is "success" and info has entries.
		results = new ArrayList<SearchItem>();
		String status = obj.getString("status");
		JsonArray info = obj.getArray("info");
		int infoLength = info.length();
		if (status.equals("success") && infoLength > 0) {
			for (int i = 0; i < infoLength; i++) {
				try {
					JsonObject2 item = (JsonObject2) info.get(i);
					SearchItem searchItem = new SearchItem(new CodeInfo(item.getString("stockCode"), item.getShort("codeType")));
					searchItem.setName(item.getString("stockName"));
					results.add(searchItem);
				} catch (Exception e) {
					// entries that fail to parse are skipped
				}

			}
		}
	}

	@Override
	protected void sendRequest() {
		request.setUrl(keyword);
	}
}
