/*
 * Displays the available funds and the bond positions, acting as the view that PositionPresenter
 * drives. Loading starts with the position and funds queries. Once both position lists arrive,
 * each item triggers a share-info lookup, that reply triggers a detail lookup, and each detail
 * reply reaches addPosition, which filters by date and refreshes the list. The items list collects
 * results across all these callbacks.
 */
package com.cylelor.trade.state.bond.position;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondDateUtil;
import com.cylelor.trade.state.bond.adapter.PositionAdapter;
import com.cylelor.trade.state.bond.data.BondCodeRepository;
import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.armo.model.CodeInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class GznhgPositionActivity extends Activity implements PositionContract.PositionView {
    /**
     * Cleared at the start of each load so a reload does not keep earlier rows.
     */
    private ArrayList<PositionItem> items = new ArrayList<>();
    private String date;
    private TextView fundsText;
    private MovePageListView listView;
    private RelativeLayout emptyView;
    private RelativeLayout loadingView;
    private PositionPresenter presenter;
    private PositionAdapter adapter;

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("持仓");
        ImageView mBack = (ImageView) findViewById(R.id.at_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fundsText = (TextView) findViewById(R.id.tv_available_funds);
        listView = ((MovePageListView) findViewById(R.id.listview));
        emptyView = ((RelativeLayout) findViewById(R.id.rl_data_empty));
        loadingView = ((RelativeLayout) findViewById(R.id.rl_loading));
        loadData();
    }

    private void loadData() {
        items.clear();
        presenter.loadPositions();
        presenter.loadUsableMoney();
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showUsableMoney(double usableMoney) {
        Log.e("provideUsableMoney: ", "" + usableMoney);
        // "0.00" with HALF_UP always gives two decimals. For example, 1234.567 becomes "1234.57"
        // and 0.5 becomes "0.50", with a leading zero.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String format = df.format(usableMoney);
        fundsText.setText(format);
    }

    @Override
    public void addPosition(OccupyData info, PositionItem item) {
        date = BondDateUtil.format(new Date(), "yyyyMMdd");
        // The maturity clear date from the detail reply becomes the settle date checked below;
        // nothing else from info is kept on the item.
        item.setSettleDate(info.getMaturityClearDate());
        // only positions matching today's date are listed
        if (BondDateUtil.isSameDay(item.getSettleDate(), date)) {
            items.add(item);
        }
        // Runs after every detail reply: while no item has matched, the empty view is shown again,
        // and once one has, a new adapter over the whole list replaces the previous one.
        if (items.size() <= 0) {
            showEmpty();
        } else {
            adapter = new PositionAdapter(items, this);
            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addPositionDetail(CodeInfo codeInfo, PositionItem item) {
        // Uses the OccupyData attached in onPositionsLoaded, passing its maturity settle date as
        // the start and its first clear date, which holds the item's trade date, as the end.
        presenter.queryDetail(codeInfo.getCodeType(), item.getSettlementInfo().getMaturitySettleDate(), item.getSettlementInfo().getFirstClearDate(), item);
    }

    @Override
    public void onPositionsLoaded(ArrayList<PositionItem> items) {
        // The share-info request goes out before the OccupyData is attached, and addPositionDetail
        // reads that OccupyData when the reply arrives, so it must be in place by then.
        for (PositionItem item : items) {
            presenter.queryShareInfo(item.getStockCode(), item);
            OccupyData info = new OccupyData();
            info.setOccupyDays(BondCodeRepository.getInstance().getName(item.getStockCode()));
            info.setFirstClearDate(item.getDate());
            item.setSettlementInfo(info);
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_position);
        // Created before initViews, which ends in loadData and so calls into the presenter.
        presenter = new PositionPresenter(this);
        initViews();
    }


}
