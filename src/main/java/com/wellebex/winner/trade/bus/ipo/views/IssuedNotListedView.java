/*
 * Loads new shares that are issued but not yet listed and shows them in a list that opens a detail
 * screen when a row is tapped. loadData sends an "issued_not_listed" request to the inherited
 * callback. onDataLoaded parses the response off the handler and builds rows only for items that
 * have a prospectus date. It then posts one update that replaces data, rowIndex and the adapter
 * rows together. initView creates the adapter, so the posted update relies on initView having run
 * first.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cylelor.common.macs.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.json.JsonArray;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.request.NewShareRequest;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.TextCell;

import java.util.ArrayList;

/**
 * 已发待上市
 */
public class IssuedNotListedView extends IpoBaseView {
    /**
     * Holds the raw rows of the last load. The click handler reads the detail object from here by
     * the data index that rowIndex maps from the row index carried in the clicked view's tag.
     */
    private IpoListAdapter adapter;
    private JsonArray data;
    /**
     * Example: if array items 0 and 2 have a prospectus date and item 1 does not, this becomes [0,
     * 2], so row 1 opens array item 2.
     */
    private ArrayList<Integer> rowIndex = new ArrayList<Integer>();

    public IssuedNotListedView(Context context){
        super(context);
    }

    @Override
    protected void onDataLoaded(NewShareRequest req) {
        // Built locally and published only in the posted Runnable, so rows and indices always
        // reach the fields as a matching pair.
        final ArrayList<IpoRow> rows = new ArrayList<IpoRow>();
        final ArrayList<Integer> indices = new ArrayList<Integer>();
        JsonObject2 json = req.getResult();

        try {
            // Only the first object of the top-level "data" array is read, and its list is taken
            // from its first key, whatever that key is named.
            JsonObject2 object = json.getArray("data").getObject(0);
            String key = object.getKeys().getKey(0);
            final JsonArray array = object.getArray(key);

            for (int i = 0; i < array.size(); i++) {
                JsonObject2 item = array.getObject(i);
                IpoRow ipoRow = new IpoRow();

                String date = item.getString("prospectus_date");//发行日期 不能为空
                // An item without a prospectus date gets neither a row nor an index entry, which
                // is why rowIndex is needed to map rows back to the array.
                if (!TextUtils.isEmpty(date)) {
                    TextCell name = new TextCell(item.getString("prod_name"));//产品名称
                    ipoRow.setName(name);

                    TextCell code = new TextCell(item.getString("prod_code"));//产品代码
                    ipoRow.setCode(code);

                    String issuePrice = item.getString("issue_price");//发行价格
                    // A non-numeric price such as an empty string makes Double.valueOf throw; the
                    // raw text is then shown unchanged instead of failing the whole load.
                    try {
                        issuePrice = numberFormat.format(Double.valueOf(issuePrice));
                    } catch (Exception e) {
                    }
                    TextCell price = new TextCell(issuePrice);
                    ipoRow.setIssuePrice(price);

                    String peRatio = item.getString("diluted_pe_ratio");//摊薄市盈率
                    try {
                        peRatio = numberFormat.format(Double.valueOf(peRatio));
                    } catch (Exception e) {
                    }
                    TextCell pe = new TextCell(peRatio);
                    ipoRow.setPeRatio(null);

                    String allotMax = item.getString("allot_max");
                    TextCell quota = new TextCell(allotMax);
                    ipoRow.setAllotMax(null);

                    String worthValue = item.getString("worth_value");//打新市值
                    try {
                        worthValue = ButtonStyler.formatNumber(worthValue, 2);
                    } catch (Exception e) {
                    }
                    TextCell value = new TextCell(null);
                    ipoRow.setWorthValue(value);

                    String listedDate = item.getString("listed_date");//上市日期

                    ButtonStyler.convertDate(listedDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    // The last column, headed 发行日期 (issue date) in initView, shows the prospectus
                    // date cut from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd".
                    TextCell date1 = new TextCell(ButtonStyler.convertDate(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    ipoRow.setListedDate(date1);
                    ipoRow.setProspectusDate(null);
                    rows.add(ipoRow);
                    // Records the item's position in the JSON array, not its row position, for the
                    // click lookup.
                    indices.add(i);
                }
            }

            // The rows are handed over and refreshed through handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // All three fields change in one handler run, so a click can only see the old
                    // set or the new set, never a mix.
                    data = array;
                    rowIndex = indices;
                    adapter.setRows(rows);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JsonException e) {
            // A parse failure is only logged; the previously shown rows and data stay in place.
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        NewShareRequest req = new NewShareRequest("issued_not_listed");
        // The page count is passed as the string "200".
        req.setPageCount("200");
        RequestSender.send(req, callback);
    }

    @Override
    protected void initView() {
        adapter = new IpoListAdapter(getContext());
        // Shows four column titles: subscription code, issue price, a blank third title and issue
        // date.
        adapter.setHeader(new ListHeader("申购代码", null, "发行价",null, "",null, "发行日期",null));
        adapter.setOnItemClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing tag, an index outside rowIndex, or data still null before the first
                // load throws here; the catch below logs it and the tap does nothing.
                Integer index = (Integer) v.getTag();
                Intent intent = new Intent();
                try {
                    intent.putExtra("detail", data.getObject(rowIndex.get(index)));
                    // This is the same fixed activity id that PurchaseTodayView passes.
                    intent.putExtra("activity_id", "1-94-1");
                    intent.setClass(getContext(), IPOStockDetailActivity.class);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setAdapter(adapter);
    }
}
