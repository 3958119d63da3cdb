/*
 * Loads today's subscribable new shares from the info server, lists them, and on one tap sends a
 * buy order for each available share at its issue price and maximum allotment. loadToday fetches
 * the rows, toItem turns each into an item, and showItems fills the list on the UI thread. onClick
 * counts the orders it sends in pending, and done gathers each answer into results until the last
 * one arrives. The button stays disabled while loading and while orders are outstanding.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.cylelor.trade.market.MarketType;
import com.cylelor.trade.newshare.adapter.PurchaseConfirmAdapter;
import com.cylelor.trade.newshare.model.NewSharePurchaseItem;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.json.JsonArray2;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.NewShareRequest;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * One-key subscription: lists the new shares that can be subscribed today, each for its most
 * shares, and sends one subscription order per share with a single tap.
 */
public class NewShareOneKeyPurchaseActivity extends BaseTradeActivity implements View.OnClickListener {
    /** secu_market codes of the info server */
    private static final String SECU_MARKET_SH = "83";
    private static final String SECU_MARKET_SZ = "90";
    private final List<NewSharePurchaseItem> items = new ArrayList<>();
    private PurchaseConfirmAdapter adapter;
    private TextView emptyText;
    private Button purchaseButton;
    /**
     * Orders of the current round still waiting for an answer; it is decremented only on the UI
     * thread, inside done.
     */
    private int pending;
    /**
     * One line per answered order, shown together in a single toast once pending reaches zero.
     */
    private final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle("一键申购");
        root.addView(titleView);
        emptyText = new TextView(this);
        emptyText.setText("今日暂无可申购新股");
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText);
        ListView listView = new ListView(this);
        adapter = new PurchaseConfirmAdapter(this);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        purchaseButton = new Button(this);
        purchaseButton.setText("一键申购");
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(this);
        root.addView(purchaseButton);
        setContentView(root);
        // Loading starts only after the views exist, because showItems writes into the adapter,
        // the empty text and the button.
        loadToday();
    }

    private void loadToday() {
        NewShareRequest request = new NewShareRequest("purchase_today");
        request.setPageCount("200");
        RequestSender.send(request, new ResponseListener() {
            @Override
            public void onResponse(HttpResponse response) {
                final List<NewSharePurchaseItem> loaded = new ArrayList<>();
                try {
                    // The rows sit in an array under the first key of the first object in data; a
                    // parse failure keeps the rows read so far, possibly none.
                    JsonObject2 product = new NewShareRequest(response).getResult().getJsonArray("data").getJsonObject(0);
                    JsonArray2 rows = product.getJsonArray(product.names().getString(0));
                    for (int i = 0; i < rows.length(); i++) {
                        loaded.add(toItem(rows.getJsonObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The views are updated only through runOnUiThread, whatever thread delivers the
                // response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showItems(loaded);
                    }
                });
            }
        });
    }

    private static NewSharePurchaseItem toItem(JsonObject2 row) throws Exception {
        NewSharePurchaseItem item = new NewSharePurchaseItem();
        String code = row.getString("prod_code");
        item.setStockCode(code);
        item.setStockName(row.getString("prod_name"));
        item.setIssuePrice(row.getString("issue_price"));
        String market = row.getString("secu_market");
        // Info-server market 83 maps to Shanghai exchange type 1 and 90 to Shenzhen 2; any other
        // value is passed on unchanged.
        item.setExchangeType(SECU_MARKET_SH.equals(market) ? MarketType.ShangHai.getCode()
                : SECU_MARKET_SZ.equals(market) ? MarketType.ShenZhen.getCode() : market);
        // board types of the icons: 6 SME board, 13 ChiNext
        item.setStockType(code != null && code.startsWith("002") ? "6" : code != null && code.startsWith("30") ? "13" : "0");
        // allot_max is both the order amount and, together with the issue price, the availability
        // test: 10000 at 12.5 is available, while a zero, blank or unparsable amount or price
        // makes the row unavailable.
        String allotMax = row.getString("allot_max");
        item.setPurchaseAmount(allotMax);
        item.setAvailable(isPositive(allotMax) && isPositive(item.getIssuePrice()));
        return item;
    }

    private static boolean isPositive(String value) {
        try {
            return Double.parseDouble(value) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void showItems(List<NewSharePurchaseItem> loaded) {
        items.clear();
        items.addAll(loaded);
        // The adapter gets its own copy, so later changes to items only reach it through the next
        // setItems.
        adapter.setItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The button is enabled only when at least one row is available, so a tap finds at least
        // one order to send.
        boolean any = false;
        for (NewSharePurchaseItem item : items) {
            any |= item.isAvailable();
        }
        purchaseButton.setEnabled(any);
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first stops a second tap from starting another round while this
        // round's answers are still being counted.
        purchaseButton.setEnabled(false);
        results.clear();
        pending = 0;
        for (final NewSharePurchaseItem item : items) {
            if (!item.isAvailable()) {
                continue;
            }
            // Counted before the order is sent, so done can tell when every order of this round
            // has answered.
            pending++;
            TradePacket request = new TradePacket(103, 302);
            request.put("exchange_type", item.getExchangeType());
            request.put("stock_code", item.getStockCode());
            request.put("entrust_amount", item.getPurchaseAmount());
            request.put("entrust_price", item.getIssuePrice());
            request.put("entrust_bs", "1");
            request.put("entrust_prop", "P");
            RequestSender.sendRequest(request, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseMessage response) {
                    done(item.getStockName() + "：已提交");
                }

                @Override
                public void onFailure(ResponseMessage response) {
                    // A null failure response gives a generic failure text instead of the
                    // counter's error info.
                    done(item.getStockName() + "：" + (response == null ? "申购失败" : response.getErrorInfo()));
                }
            }, null);
        }
    }

    private void done(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                results.add(result);
                // The last answer of the round shows all result lines in one toast, e.g. two
                // orders give two lines, and then re-enables the button.
                if (--pending <= 0) {
                    StringBuilder text = new StringBuilder();
                    for (String line : results) {
                        text.append(line).append('\n');
                    }
                    Toast.makeText(NewShareOneKeyPurchaseActivity.this, text.toString().trim(), Toast.LENGTH_LONG).show();
                    purchaseButton.setEnabled(true);
                }
            }
        });
    }
}
