/*
 * A tab page listing trade query entries, where tapping an entry routes to that item's target
 * through ActivityRouter. loadData takes the items from the TradeBusiness when one is set,
 * otherwise it uses those given to setItems. It then binds them to a new TradeQueryAdapter each
 * time. setHasMacsStatusView must be called before initViews for the status view to be attached.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.MacsStatusHost;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.trade.model.TradeQueryItem;
import com.wellebex.winner.views.tab.TabContentView;

import java.util.List;

public class TradeQueryListView extends TabContentView {

	private TradeBusiness business;
	private List<TradeQueryItem> items;

	private ListView listView;
	private boolean hasMacsStatus = false;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the same list that loadData handed to the adapter.
			TradeQueryItem item = items.get(position);
			ActivityRouter.route(getContext(), item.getRoute());
		}
	};

	public TradeQueryListView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		inflate(getContext(), R.layout.trade_query_listview, this);

		listView = (ListView) findViewById(R.id.list);

		listView.setOnItemClickListener(itemClickListener);

		// The flag is read only here, so changing it after initViews has no effect.
		if (hasMacsStatus) {
			MacsStatusHost tradeMacsStatus = (MacsStatusHost) findViewById(R.id.trade_macs_status);
			attachMacsStatus(tradeMacsStatus);
		}
	}

	@Override
	protected void loadData() {
		super.loadData();

		// A set business replaces any items passed through setItems.
		if (business != null) {
			items = business.loadItems();
		}

		TradeQueryAdapter adapter = new TradeQueryAdapter(getContext());
		adapter.setItems(items);
		listView.setAdapter(adapter);
	}

	public void setBusiness(TradeBusiness business) {
		this.business = business;
	}

	public void setHasMacsStatusView(boolean b) {
		this.hasMacsStatus = b;
	}

	public void setItems(List<TradeQueryItem> items) {
		this.items = items;
	}

}
