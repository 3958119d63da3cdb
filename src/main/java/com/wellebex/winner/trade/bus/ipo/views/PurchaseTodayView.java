/*
 * Lists the new shares that can be subscribed today and opens a detail screen for a tapped row.
 * loadData sends a "purchase_today" request. onDataLoaded does all parsing inside one Runnable
 * posted to the handler. For each JSON item it builds a display IpoRow and an IpoPurchaseItem
 * summary, and it reports through the activity whether any shares are available. Rows are added in
 * data order without filtering, so a clicked row position is used directly as the index into data.
 * getIpoPurchaseItems exposes the summaries, and setActivity supplies the screen that receives the
 * availability flag.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.json.JsonArray;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.request.NewShareRequest;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.ListCell;
import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.ListItemClickListener;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.trade.views.listview.TableListAdapter;
import com.wellebex.winner.trade.views.listview.TextCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股日历 - > 今日可申购
 */
public class PurchaseTodayView extends IpoBaseView {
    /**
     * When set, this is cast to IPOCalendarActivity to report availability, so it must be that
     * type.
     */
    protected Activity activity;
    protected List<IpoPurchaseItem> ipoPurchaseItems = new ArrayList<IpoPurchaseItem>();
    protected JsonArray data;
    protected TableListAdapter adapter;
    /**
     * Created lazily inside the posted Runnable on the first load.
     */
    protected ArrayList<ListRow> rows;

    public PurchaseTodayView(Context context){
        super(context);
    }

    @Override
    protected void onDataLoaded(NewShareRequest req) {
        // Parsing runs on the handler together with the field and adapter updates, so data, rows
        // and the adapter always change on the same thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rows == null)
                    rows = new ArrayList<ListRow>();

                JsonObject2 json = req.getResult();
                try {
                    JsonObject2 object = json.getArray("data").getObject(0);
                    String key = object.getKeys().getKey(0);
                    // The new data array is in place before any row is built, so click lookups use
                    // it from here on.
                    data = object.getArray(key);

                    // A missing or empty list only reports that purchase is unavailable; the
                    // adapter is still refreshed below.
                    if(data == null || data.size() == 0) {
                        if(activity != null) {
                            ((IPOCalendarActivity)activity).setPurchaseAvailable(false);
                        }
                    }else {
                        if(activity != null) {
                            ((IPOCalendarActivity)activity).setPurchaseAvailable(true);
                        }
                        for (int i = 0; i < data.size(); i++) {
                            IpoPurchaseItem item = new IpoPurchaseItem();

                            JsonObject2 obj = data.getObject(i);

                            IpoRow ipoRow = new IpoRow();

                            TextCell name = new TextCell(obj.getString("prod_name"));//产品名称
                            item.setName(obj.getString("prod_name"));
                            ipoRow.setName(name);

                            TextCell code = new TextCell(obj.getString("prod_code"));//产品代码
                            item.setCode(obj.getString("prod_code"));
                            ipoRow.setCode(code);

                            String issuePrice = obj.getString("issue_price");//发行价格
                            // The summary gets the price through ButtonStyler.formatNumber, while
                            // the cell uses numberFormat, both from the same raw string.
                            item.setIssuePrice(ButtonStyler.formatNumber(issuePrice, 2));
                            // A non-numeric price makes Double.valueOf throw; the outer catch then
                            // ends the loop, skips setRows and marks purchase unavailable.
                            issuePrice = numberFormat.format(Double.valueOf(issuePrice));

                            TextCell price = new TextCell(issuePrice);
                            ipoRow.setIssuePrice(price);

                            String peRatio = obj.getString("diluted_pe_ratio");//摊薄市盈率
                            peRatio = numberFormat.format(Double.valueOf(peRatio));
                            TextCell pe = new TextCell(peRatio);
                            ipoRow.setPeRatio(pe);

                            String allotMax = obj.getString("allot_max");
                            // The summary keeps the raw allot_max before it is formatted.
                            item.setAllotMax(allotMax);

                            allotMax = ButtonStyler.formatNumber(allotMax, 0);
                            TextCell quota = new TextCell(allotMax);

                            String worthValue = obj.getString("worth_value");//打新市值
                            worthValue = ButtonStyler.formatNumber(worthValue, 2);
                            TextCell wValue = new TextCell(worthValue);

                            String issueVal = obj.getString("issue_vol");//发行数量
                            issueVal = ButtonStyler.formatNumber(issueVal, 2);
                            TextCell value = new TextCell(issueVal);

                            String date = obj.getString("prospectus_date");//发行公告日期
                            // An empty converted date is shown as "--".
                            date = ButtonStyler.convertDate(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                            if(TextUtils.isEmpty(date))
                                date = "--";
                            TextCell listedDate = new TextCell(date);

                            String market = obj.getString("secu_market");
                            // The summary stores a market name derived from the secu_market code
                            // by ButtonStyler.getMarketName, not the code itself.
                            item.setMarket(ButtonStyler.getMarketName(market));
                            // This date fills the column headed 申购日期 (subscription date) in
                            // initView.
                            ipoRow.setProspectusDate(listedDate);

                            rows.add(ipoRow);
                            ipoPurchaseItems.add(item);
                        }
                    }

                    // Runs for both the empty and the filled case, so the list view always
                    // refreshes after a successful parse.
                    adapter.setRows(rows);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any JSON or number-format failure inside the Runnable also marks purchase as
                    // unavailable.
                    e.printStackTrace();
                    ((IPOCalendarActivity)activity).setPurchaseAvailable(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        NewShareRequest req = new NewShareRequest("purchase_today");
        req.setPageCount("200");
        RequestSender.send(req, callback);
    }

    @Override
    protected void initView() {
        // The empty-list text (no new issues today) is set only if the view found with that id is
        // a TextView.
        View empty = listView.findViewById(R.id.empty);
        if(empty instanceof  TextView) {
            ((TextView)empty).setText("今日暂无新股发行");
        }

        adapter = new TableListAdapter(getContext());
        adapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(TableListAdapter adapter, ListCell cell, int position, int index) {
            }
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), IPOStockDetailActivity.class);
                // The extra key is sent exactly as spelled, with the string "true" as its value
                // rather than a boolean.
                intent.putExtra("is_purcahse", "true");
                try {
                    // Uses position directly as the data index, which holds because every JSON
                    // item adds exactly one row in order.
                    intent.putExtra("detail", data.getObject(position));
                    intent.putExtra("activity_id", "1-94-1");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setHeader(new ListHeader("申购代码", null, "发行价",null, "",null, "申购日期",null));
        listView.setAdapter(adapter);
    }

    /**
     * Returns the live list held by this view, not a copy.
     */
    public List<IpoPurchaseItem> getIpoPurchaseItems(){
        return ipoPurchaseItems;
    }

    /**
     * Must be called before results arrive for availability to reach the screen; without it the
     * success path skips the report.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }
}
