/*
 * Shows a stock's tick-by-tick trade list and keeps it live. setStock, or becoming visible,
 * requests a snapshot through RequestSender. The handler receives the tick reply, and appendMingxi
 * loads it into the adapter on the UI thread and opens the dataLoaded gate; after that, onPush
 * appends matching pushes. Push registration follows both the view's own visibility and its
 * window's visibility, and a fresh snapshot is requested each time it resumes.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.ListViewWithScrollViewParent;
import com.cylelor.trade.detail.widget.level2mingxi.MingxiClickedListener;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.realtime.TickPushData;
import com.wellebex.armo.sdk.common.packet.realtime.MingxiPacket;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.constant.quote.QuoteConstants;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class ChengjiaomingxiLayout extends LinearLayout implements PushListener {

	private ListViewWithScrollViewParent listView;
	private MingxiAdapter adapter;
	private TextView moreButton;
	private StockInfo2 stock;
	private MingxiClickedListener mingxiClickListener;
	/**
	 * Gate for pushes: false until a snapshot for the current stock reaches the adapter, and reset
	 * whenever a new stock is set.
	 */
	private boolean dataLoaded = false;

	public ChengjiaomingxiLayout(Context context) {
		super(context);
		initView();
	}

	public ChengjiaomingxiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setMingXiClickedListener(MingxiClickedListener listener) {
		this.mingxiClickListener = listener;
	}

	/**
	 * Called by both constructors. Inflating with this as the root attaches the layout directly
	 * under this view.
	 */
	public void initView() {

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);

		View view = inflate(getContext(), R.layout.mingxi_layout_view, this);
		view.setBackground(null);
		moreButton = (TextView) view.findViewById(R.id.more_mingxi);
		moreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stock != null) {
					// A per-hand size of 0 opens the stock detail screen. Otherwise the full
					// trade-detail activity starts with the stock, its per-hand size and the FA
					// site tag.
					if (stock.getPerHand() == 0) {
						ActivityRouter.openStockDetail(getContext(), stock);
					}
					else {
						final Intent chengjiaomingxiActivity = new Intent(getContext(), ChengjiaomingxiActivity.class);
						chengjiaomingxiActivity.putExtra("stock_key", stock);
						chengjiaomingxiActivity.putExtra("info_site", "FA");
						chengjiaomingxiActivity.putExtra("per_hand", stock.getPerHand());
						ActivityRouter.startActivity(getContext(), "1-6-4", chengjiaomingxiActivity);
					}
				}
			}
		});

		listView = (ListViewWithScrollViewParent) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps and taps on empty list space both reach the same listener, which may be
				// unset.
				if (ChengjiaomingxiLayout.this.mingxiClickListener != null) {
					ChengjiaomingxiLayout.this.mingxiClickListener.onMingxiClicked();
				}
			}

		});
		listView.setEmptySpaceClickListener(new ListViewWithScrollViewParent.EmptySpaceClickListener() {

			@Override
			public void onEmptySpaceClick() {
				if (ChengjiaomingxiLayout.this.mingxiClickListener != null) {
					ChengjiaomingxiLayout.this.mingxiClickListener.onMingxiClicked();
				}
			}
		});

		adapter = new MingxiAdapter(getContext());
		listView.setAdapter(adapter);
		// Always-scroll transcript mode keeps the newest appended rows in view.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	private void requestMingxi() {
		// Needs a non-null stock, and every caller checks this first. Replies go to the handler
		// below.
		RequestSender.requestTickDetail(stock.getCodeInfo(), handler, QuoteConstants.MINGXI_REQUEST_PARAM);
	}

	public void showMoreButton() {
		moreButton.setVisibility(View.VISIBLE);
	}

	public void setBackgroundColorSkin(int color) {
		listView.setBackgroundColor(color);
	}

	public void setStock(StockInfo2 stock) {
		// A null stock is ignored and the previous one kept. The snapshot is requested even while
		// hidden, but pushes are registered only when the view is visible.
		if (stock != null) {
			this.stock = stock;
			dataLoaded = false;
			requestMingxi();
			if (this.getVisibility() == VISIBLE) {
				PushRegistry.register(this);
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding the view, or having no stock, stops pushes; showing it with a stock requests a
		// new snapshot and registers again.
		if (visibility != VISIBLE || stock == null) {
			PushRegistry.unregister(this);
		}
		else {
			requestMingxi();
			PushRegistry.register(this);
		}
	}

	private void updateAdapter(final TickPushData data) {
		// Adapter changes are posted so that they run on the UI thread.
		post(new Runnable() {

			@Override
			public void run() {
				MingxiAdapter adapter = (MingxiAdapter) listView.getAdapter();
				if (adapter == null) {
					adapter = new MingxiAdapter(getContext());
				} 
				adapter.appendPushData(data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The window was hidden while this view is still VISIBLE. Pushes resume, after a fresh
		// snapshot request, when the window is shown again.
		if (visibility != VISIBLE && getVisibility() == VISIBLE) {
			if (stock != null) {
				PushRegistry.unregister(this);
			}
		}
		else if (visibility == VISIBLE && getVisibility() == VISIBLE && stock != null) {
			requestMingxi();
			PushRegistry.register(this);
		}
	}

	@Override
	public void onPush(PushData pushData) {
		try{
			// Pushes that arrive before the snapshot, or that carry another code, are dropped. Any
			// exception, including one from a push that is not tick data, is printed and
			// swallowed.
			if (dataLoaded && pushData.matches(stock.getCodeInfo())) {
				stock.setRealtimeData(null);
				stock.setRealtimeData(pushData.getRealtimeData());
				updateAdapter((TickPushData) pushData);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Empty without a stock; otherwise a single entry for the current stock.
		ArrayList<CodeInfo> codeInfoList = new ArrayList<CodeInfo>();
		if (stock != null) {
			codeInfoList.add(stock.getCodeInfo());
		}
		return codeInfoList;
	}

	public void appendMingxi(final MingxiPacket mingxi, final StockInfo2 target) {
		post(new Runnable() {

			@Override
			public void run() {
				// target is the stock that the reply was located for, captured when the reply
				// arrived.
				adapter.setMingxiData(mingxi, target);
				adapter.notifyDataSetChanged();
				// Set only after the snapshot is in the adapter, which opens the gate in
				// onPush.
				dataLoaded = true;
			}
		});
	}

	public Handler handler = new MessageCallback() {

		@Override
		public void handleResponse(Message msg) {
			// Replies are ignored while there is no stock. Only packets in which locate finds the
			// current stock's code are shown, so a reply for a previous stock is skipped.
			if (stock != null && msg != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage message = (ResponseMessage) msg.obj;
				switch (message.getFunctionId()) {
				case RequestSender.FN_TICK:
					MingxiPacket mingxi = new MingxiPacket(message.getData());
					if (mingxi.getData() != null) {
						if (mingxi.locate(stock.getCodeInfo())) {
							appendMingxi(mingxi, stock);
							postInvalidate();
						}
					}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onStart() {

		}

		@Override
		public boolean isCancelled() {
			return false;
		}
	};

	@SuppressWarnings("deprecation")
	public void refreshSkin() {
		listView.setBackground(null);
		listView.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
		moreButton.setBackgroundColor(ResourceManager.getColorValue("more_mingxi_background"));
		adapter.applySkin();
	}
}
