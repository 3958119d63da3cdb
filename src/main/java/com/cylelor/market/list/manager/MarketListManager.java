/*
 * Reads the market overview config XML into one MarketListModel per market tag, each with its
 * index grid and list configs. load picks the source, with the stored config text first and the
 * raw resource otherwise, then clears the tabs and parses; getMarkets and getMarket read the
 * result. The three public methods are synchronized on the manager, so a reader waits while load
 * runs. decode turns attribute text into numbers, taking decimal or 0x hex and falling back to a
 * default.
 */
package com.cylelor.market.list.manager;

import android.content.Context;
import android.util.Xml;

import com.cylelor.app.config.ConfigStore;
import com.cylelor.market.list.data.QuoteRequest2;
import com.cylelor.market.list.model.IndexItemModel;
import com.cylelor.market.list.model.MarketListModel;
import com.cylelor.market.list.model.QuoteListConfig;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the market overview tabs from XML: the downloaded config string "market_list_config_str"
 * if present, otherwise the bundled raw file market_list_config. The form is
 * <pre>
 * &lt;markets&gt;
 *   &lt;market title="沪深"&gt;
 *     &lt;index code="000001" code_type="0x1100" name="上证指数"/&gt;
 *     &lt;list type="stock" title="涨幅榜" count="10" grid="f" show_field="12" market_name="沪深A股"
 *       market_type="0x1100" up_down_type="1" sequence_id="10057" sort_field="..." title_type="..."
 *       request_type="..."/&gt;
 *   &lt;/market&gt;
 * &lt;/markets&gt;
 * </pre>
 */
public class MarketListManager {
    private final Context context;
    private final List<MarketListModel> markets = new ArrayList<MarketListModel>();

    public MarketListManager(Context context) {
        this.context = context;
    }

    public synchronized void load() throws IOException, XmlPullParserException {
        // Cleared before the source check, so when neither the stored text nor the raw resource
        // exists the manager ends with no tabs; a parse error leaves only the tabs read before it.
        markets.clear();
        String configStr = ConfigStore.getInstance(context).getString("market_list_config_str");
        InputStream in;
        // Stored text wins even when the raw file exists; it is read as UTF-8 bytes to match the
        // encoding given to the parser.
        if (!ButtonStyler.isEmpty(configStr)) {
            in = new ByteArrayInputStream(configStr.getBytes("UTF-8"));
        } else {
            int id = context.getResources().getIdentifier("market_list_config", "raw", context.getPackageName());
            // getIdentifier returns 0 for a missing resource, and load then returns with no tabs.
            if (id == 0) {
                return;
            }
            in = context.getResources().openRawResource(id);
        }
        try {
            parse(in);
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            in.close();
        }
    }

    public synchronized List<MarketListModel> getMarkets() {
        return new ArrayList<MarketListModel>(markets);
    }

    /** The tab of the given title, or null. */
    public synchronized MarketListModel getMarket(String title) {
        for (MarketListModel model : markets) {
            if (model.getTitle().equals(title)) {
                return model;
            }
        }
        return null;
    }

    private void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser xp = Xml.newPullParser();
        xp.setInput(in, "UTF-8");
        MarketListModel market = null;
        // Only start tags are acted on and nesting is not checked: an index or list tag joins the
        // latest market tag before it, and one before any market tag is dropped.
        for (int event = xp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = xp.getName();
                if ("market".equalsIgnoreCase(name)) {
                    market = new MarketListModel(xp.getAttributeValue(null, "title"));
                    markets.add(market);
                } else if ("index".equalsIgnoreCase(name) && market != null) {
                    // The grid is created on the first index tag, so a market without index tags
                    // keeps a null index item.
                    if (market.getIndexItem() == null) {
                        market.setIndexItem(new IndexItemModel());
                    }
                    CodeInfo code = new CodeInfo(xp.getAttributeValue(null, "code"),
                            decode(xp.getAttributeValue(null, "code_type"), 0));
                    market.getIndexItem().add(new StockInfo2(code, xp.getAttributeValue(null, "name")));
                } else if ("list".equalsIgnoreCase(name) && market != null) {
                    // Each list tag appends one config, so the file's order is the order of the
                    // lists in the tab.
                    market.getQuoteConfigs().add(readList(xp));
                }
            }
        }
    }

    private static QuoteListConfig readList(XmlPullParser xp) {
        QuoteListConfig config = new QuoteListConfig();
        config.setType(xp.getAttributeValue(null, "type"));
        config.setTitle(xp.getAttributeValue(null, "title"));
        config.setName(xp.getAttributeValue(null, "name"));
        // count defaults to 10; grid is true only for the exact text "t", so "f", "true" or a
        // missing grid all mean list style.
        config.setCount(decode(xp.getAttributeValue(null, "count"), 10));
        config.setGridStyle("t".equals(xp.getAttributeValue(null, "grid")));
        String showField = xp.getAttributeValue(null, "show_field");
        // A missing show_field stays null, non-numeric text becomes 0, and values above 127 wrap
        // in the byte cast, e.g. 200 becomes -56.
        config.setShowField(ButtonStyler.isEmpty(showField) ? null : (byte) decode(showField, 0));
        QuoteRequest2 request = new QuoteRequest2();
        request.setMarketName(xp.getAttributeValue(null, "market_name"));
        request.setMarketType(decode(xp.getAttributeValue(null, "market_type"), 0));
        String upDown = xp.getAttributeValue(null, "up_down_type");
        // A missing up_down_type stays null, so StockDataSource falls back to direction 1;
        // non-numeric text also becomes 1.
        request.setUpDownType(ButtonStyler.isEmpty(upDown) ? null : (byte) decode(upDown, 1));
        request.setSequenceId(optional(xp.getAttributeValue(null, "sequence_id")));
        request.setSortField(optional(xp.getAttributeValue(null, "sort_field")));
        request.setTitleType(optional(xp.getAttributeValue(null, "title_type")));
        request.setRequestType(optional(xp.getAttributeValue(null, "request_type")));
        config.setRequest(request);
        return config;
    }

    /** Decimal or hex ("0x1100") text; def when missing or not a number. */
    private static int decode(String value, int def) {
        try {
            // Integer.decode also reads "#" hex and a leading 0 as octal, so "010" gives 8;
            // surrounding spaces are trimmed first.
            return ButtonStyler.isEmpty(value) ? def : Integer.decode(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Integer optional(String value) {
        // Missing text gives null, which leaves the request field unset; non-numeric text gives 0,
        // not null.
        return ButtonStyler.isEmpty(value) ? null : decode(value, 0);
    }
}
