/*
 * Renders each TradeQueryItem in the inherited item list as one row showing its label, reusing
 * recycled row views when the list provides them.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;
import com.wellebex.winner.trade.model.TradeQueryItem;

public class TradeQueryAdapter extends BaseTradeAdapter {

	public TradeQueryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trade_query_listview_item, null);
		}
		// The label view is found by the id text from com.facebook.react.R, so the row layout must
		// contain a TextView with that id.
		TextView textView = (TextView) convertView.findViewById(com.facebook.react.R.id.text);
		TradeQueryItem item = (TradeQueryItem) getItem(position);
		textView.setText(item.getLabel());
		return convertView;
	}

}
