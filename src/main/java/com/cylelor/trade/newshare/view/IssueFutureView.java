/*
 * Lists new shares that are issued but not yet listed, loaded once when the view is built.
 * initView inflates the layout and sends one NewShareRequest through MacsRequestSender. The
 * callback parses the JSON rows into NewShareIssue objects, appends them to issueList and posts
 * updateList to the UI thread, which fills the adapter or shows the empty view. Tapping a row
 * opens NewShareIssueDetailActivity with that issue.
 */
package com.cylelor.trade.newshare.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.MacsRequestSender;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.NewShareIssueAdapter;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.json.JsonArray2;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.RequestCallback;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.net.request.NewShareRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发行View
 */
public class IssueFutureView extends LinearLayout {

    private Context context;
    private MovePageListView listView;
    private LinearLayout emptyLayout;// 空的View
    private NewShareIssueAdapter adapter;// 查询列表数据
    private List<NewShareIssue> issueList;// 新股发行的集合
    private ProgressDialog progressDialog;// 等待动画
    private JsonArray2 resultArray;
    protected DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Parsing runs on whichever thread delivers the response; parseIssueResponse posts the view
     * update back to the UI thread.
     */
    protected RequestCallback callback = new RequestCallback() {
        @Override
        public void onResponse(HttpResponse response) {
            NewShareRequest newShareRequest = new NewShareRequest(response);
            parseIssueResponse(newShareRequest);
        }
    };

    /**
     * 待发行的ItemCick监听事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // position indexes issueList directly. The tapped issue gets status "3" before it is
        // wrapped with type "2", and that status change stays on the object held in issueList.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            NewShareSubscribe newShareSubscribe = new NewShareSubscribe();
            NewShareIssue newShareIssue = issueList.get(position);
            newShareIssue.setStatus("3");
            newShareSubscribe.setType("2");
            newShareSubscribe.setIssue(newShareIssue);
            // 传递参数
            intent.setClass(context, NewShareIssueDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("newShareSubscribe", newShareSubscribe);
            context.startActivity(intent);
        }
    };

    /**
     * 更新待发行集合的填充
     *
     * @param list
     */
    private void updateList(List list) {
        // Both callers pass issueList itself, so the emptiness test and the adapter data refer to
        // the same list.
        hideProgress();
        if (list.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setIssues(issueList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 新股发行的接口请求
     */
    private void requestIssueFutureList() {
        // Shows a progress dialog, then asks for issued_not_listed rows with a page count of 200.
        showProgress();
        NewShareRequest newShareRequest = new NewShareRequest("issued_not_listed");
        newShareRequest.setPageCount("200");
        MacsRequestSender.send(newShareRequest, callback);
    }

    public IssueFutureView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * issueList is created before the request is sent, so the callback always has a list to append
     * to.
     */
    public void initView() {
        progressDialog = ButtonStyler.createProgressDialog(context);
        issueList = new ArrayList<NewShareIssue>();
        View v = inflate(getContext(),
                R.layout.new_share_issue_future,
                this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) v.findViewById(R.id.lv_issue_future);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new NewShareIssueAdapter(
                context, R.layout.new_share_issue_future_item);
        requestIssueFutureList();
    }

    /**
     * 解析待发行的新股的接口
     *
     * @param result json的封装类
     */
    protected void parseIssueResponse(NewShareRequest result) {
        List<NewShareIssue> tempList = new ArrayList<NewShareIssue>();
        JsonObject2 root = result.getResult();
        // Rows are collected in tempList and reach issueList only when every row parses.
        try {
            // Expects data to be an array whose first object holds a named array, and reads the
            // rows under that object's first name. A missing key or an empty array throws and ends
            // in the catch block.
            JsonObject2 product = root.getJsonArray("data").getJsonObject(0);
            resultArray = product.getJsonArray(product.names().getString(0));
            for (int i = 0; i < resultArray.length(); i++) {
                JsonObject2 jsonObject = resultArray.getJsonObject(i);
                NewShareIssue entry = new NewShareIssue();
                entry.setProdName(jsonObject
                        .getString("prod_name"));
                entry.setProdCode(jsonObject
                        .getString("prod_code"));
                entry.setIssuePrice(NewShareDialogUtil.formatPrice(
                        jsonObject.getString("issue_price"), 2));
                entry.setPeRatio(ButtonStyler.formatByPattern(
                        jsonObject.getString("diluted_pe_ratio"), "###.##"));
                entry.setAllotMax(jsonObject.getString("allot_max"));
                // 立案日期
                entry.setProspectusDate(ButtonStyler.formatDate(jsonObject
                        .getString("prospectus_date")));
                entry.setBriefIntroduction(jsonObject
                        .getString("brief_introduction"));
                // 判断上海还是深圳
                entry.setMarket(ButtonStyler.getMarketName(
                        jsonObject.getString("secu_market")));
                entry.setIssueVolume(jsonObject.getString("issue_vol"));
                entry.setWorthValue(jsonObject
                        .getString("worth_value"));
                // 行业
                entry.setIndustry(jsonObject
                        .getString("indurstry"));
                // 添加到集合中
                tempList.add(entry);

            }
            // Rows are appended to issueList rather than replacing it.
            issueList.addAll(tempList);
        } catch (Exception e) {

            // After a parse failure, the list is still refreshed with whatever issueList already
            // held, which shows the empty view when nothing had been loaded.
            post(new Runnable() {

                @Override
                public void run() {
                    // 刷新页面
                    updateList(issueList);
                }
            });
            e.printStackTrace();
            return;
        }
        // This runs only after a successful parse, so the list is refreshed with the complete rows.
        post(new Runnable() {

            @Override
            public void run() {
                // 刷新页面
                updateList(issueList);
            }
        });
    }

    public void showProgress() {
        // Each call builds a new dialog and replaces the field, so hideProgress can dismiss only
        // the most recent one.
        progressDialog = ButtonStyler.createProgressDialog(context);
        if (context != null && progressDialog != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (context != null && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
