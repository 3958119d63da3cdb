/*
 * Builds the list of tabs and items for a more-menu screen from XML. loadConfig reads the config
 * string stored under quote_config_str, or the raw resource file when that string is empty, and
 * parseConfig pull-parses it into tabs, each holding its own item list. getTabs returns the live
 * list, which is cleared and refilled on the next load.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.cylelor.app.config.ConfigStore;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.resource.ResourceUtil;
import com.wellebex.winner.application.hsactivity.quote.main.view.MoreMenuItem;
import com.wellebex.winner.application.hsactivity.quote.main.view.MoreMenuTab;
import com.wellebex.winner.helper.ButtonStyler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoreMenuConfigLoader {

	private final static String TAG = MoreMenuConfigLoader.class
			.getSimpleName();
	private final List<MoreMenuTab> tabs = new ArrayList<MoreMenuTab>();
	private Context context;

	public MoreMenuConfigLoader(Context context) {
		this.context = context;
	}

	/**
	 * Items outside an open tab are ignored, and a tab is added only at its end tag. A parse error
	 * is logged and stops parsing, so the list keeps the tabs completed before it.
	 */
	private void parseConfig(InputStream in) throws IOException {
		tabs.clear();
		XmlPullParser xp = Xml.newPullParser();

		List<MoreMenuItem> items = null;
		MoreMenuTab tab = null;
		MoreMenuItem item = null;

		try {
			xp.setInput(in, "UTF-8");
			int eventType = xp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xp.getName();
					if ("tab".equalsIgnoreCase(name)) {
						tab = new MoreMenuTab();
						items = new ArrayList<MoreMenuItem>();
						tab.setCaption(xp.getAttributeValue(null, "caption"));
						tab.setName(xp.getAttributeValue(null, "name"));
					} else if ("item".equalsIgnoreCase(name) && tab != null) {
						item = new MoreMenuItem();
						item.setName(xp.getAttributeValue(null, "name"));
						item.setCaption(xp.getAttributeValue(null, "caption"));
						// A missing enable or market_type attribute makes this throw. loadConfig
						// catches and logs the exception, leaving only the tabs added before it.
						item.setEnabled(xp.getAttributeValue(null, "enable").equals("t"));
						// Integer.decode accepts decimal or 0x-prefixed hex, so "0x10" gives 16.
						// shortValue keeps only the low 16 bits, so 0x10000 gives 0.
						item.setMarketType(Integer.decode(
								xp.getAttributeValue(null, "market_type"))
								.shortValue());
					}
					break;
				case XmlPullParser.END_TAG:
					String nametag = xp.getName();
					if ("tab".equalsIgnoreCase(nametag) && tab != null) {
						tab.setItems(items);
						tabs.add(tab);
						tab = null;
					} else if ("item".equalsIgnoreCase(nametag) && item != null) {
						items.add(item);
						item = null;
					}
					break;
				default:
				}
				eventType = xp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// Runs on every path, so the stream is closed even when parsing fails.
			in.close();
		}
	}

	public void loadConfig() {
		try {
			String configStr = ConfigStore
					.getInstance(context).getString("quote_config_str");
			// 没有下发的配置时使用内置的配置文件
			InputStream in = ButtonStyler
					.isEmpty(configStr) ? ResourceUtil.openRaw(
					context, R.raw.quote_more_item_config) : new ByteArrayInputStream(
					configStr.getBytes("UTF-8"));
			parseConfig(in);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public List<MoreMenuTab> getTabs() {
		return tabs;
	}
}
