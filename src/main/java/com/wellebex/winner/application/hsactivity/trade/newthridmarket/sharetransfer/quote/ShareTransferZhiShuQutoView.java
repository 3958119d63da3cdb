/*
 * Shows a row of index quotes, one clickable cell per code passed to setCodeInfos, and keeps them
 * current from a snapshot request and from realtime pushes. setCodeInfos builds the cells, view
 * holders and IndexQuoteItem entries in codeInfos order, so index i in itemHolders and
 * itemDataList refers to code i. startQuote then sends the request through handler and registers
 * for pushes. updateFromResponse and onReceivePush both rewrite the IndexQuoteItem fields under
 * syncLock and call refreshViews, which posts the text and color changes to the UI thread.
 * Clicking a cell opens the detail screen for that code and publishes the whole code list to the
 * application.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.quote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.quote.RealtimePushItem;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndexFieldsPacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.busi.quote.stock.type.StockTypeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.IndexQuoteItem;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class ShareTransferZhiShuQutoView extends LinearLayout implements
		PushListener {

	/**
	 * Passed unchanged, together with codeInfos, to RequestSender.requestQuote in startQuote. It
	 * is public and static, so changing its contents affects every instance.
	 */
	public static byte[] magicBytes = { 0x01, 0x02, 0x4D, 0x31, 0x33 };

	/**
	 * Held while onReceivePush or the handler path through updateFromResponse walks the lists.
	 */
	private byte[] syncLock = new byte[0];
	/**
	 * setCodeInfos stores the caller's list itself, so later changes the caller makes to it are
	 * seen by the push loop and the click handler.
	 */
	private ArrayList<CodeInfo> codeInfos;
	// TextView数组
	private List<ItemViewHolder> itemHolders = new ArrayList<ItemViewHolder>();

	private Context context;
	private List<StockInfo2> quoteInfos = new ArrayList<StockInfo2>();
	/**
	 * Display state per code, matched to codes by the code string. Its name and preClosePrice are
	 * set only by the snapshot branch of updateFromResponse, so pushes that arrive earlier compute
	 * color and change against whatever preClosePrice the new item holds.
	 */
	private List<IndexQuoteItem> itemDataList = new ArrayList<IndexQuoteItem>();

	/**
	 * Receives the quote request's outcome. onTimeout does nothing, and onError shows the error
	 * text as a toast.
	 */
	private Handler handler = new MessageCallback() {

		@Override
		public void onTimeout() {
		}

		@Override
		public void onError(ResponseMessage response) {
			ButtonStyler.showToast(response.getErrorInfo());
		}

		@Override
		public void onReceive(Message msg) {
			if (msg.obj != null) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				// 36862 equals 0x8ffe, the only case updateFromResponse handles, so responses with
				// any other function id are dropped here.
				if (response.getFunctionId() == 36862) {
					updateFromResponse(response);
				}
			}
		}
	};

	OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the code string set in addItemViews.
			String code = v.getTag().toString();// 指数代码
			StockInfo2 stockinfo2 = new StockInfo2();
			List<StockInfo2> list = new ArrayList<StockInfo2>();
			// Builds one StockInfo2 per code, in codeInfos order and carrying the item's current
			// name. For the code matching the tag, it also opens that code's detail screen.
			for (int i = 0; i < codeInfos.size(); i++) {
				CodeInfo codeinfo = codeInfos.get(i);
				StockInfo2 lstock = new StockInfo2();
				lstock.setCodeInfo(codeinfo);
				lstock.setStockName(itemDataList.get(i).name);
				list.add(lstock);
				if (codeinfo.getCode().equals(code)) {
					stockinfo2.setCodeInfo(codeinfo);
					try {
						// "--" is the placeholder written by resetItemData, and skipping it leaves
						// the new price unset. A price string that still fails to parse is logged,
						// and the detail screen opens without a price.
						if (itemDataList.get(i).price != null
								&& !itemDataList.get(i).price.equals("--")) {
							stockinfo2.setNewPrice(Float
									.parseFloat(itemDataList.get(i).price));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					stockinfo2.setStockName(itemDataList.get(i).name);
					stockinfo2.setChangePercent(itemDataList.get(i).changePercent);
					stockinfo2.setPreClosePrice(itemDataList.get(i).preClosePrice);
					// 点击跳转到个股
					ActivityRouter.openStockDetail(context, stockinfo2);
				}
			}
			// Runs after the detail screen was requested, and replaces the application's stock
			// list with every displayed code.
			WinnerApplication.getInstance().setStockList(list);
		}
	};

	public ShareTransferZhiShuQutoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShareTransferZhiShuQutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	// 重置数据
	private void resetItemData(IndexQuoteItem data) {
		data.code = "--";
		data.name = "--";
		data.nameColor = 0x60606;
		data.volume = "--";
		data.volumeColor = 0x4a4848;
		data.priceColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
		data.price = "--";
		data.change = "--";
		data.changePercent = "--";
		data.hasData = false;
	}

	// 初始化
	public void init() {
		// Starts empty, so addItemViews and the push loop do nothing until setCodeInfos is called.
		codeInfos = new ArrayList<CodeInfo>();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
	}

	/**
	 * 更新数据
	 * 
	 * @param response
	 */
	public void updateFromResponse(ResponseMessage response) {
		synchronized (syncLock) {
		switch (response.getFunctionId()) {
		// 0x8ffe carries a combined packet. Its sub-packets are decoded one by one by
		// QuotePacketFactory and handled according to their type.
		case 0x8ffe:
			QuoteComboPacket responses = new QuoteComboPacket(
					response.getMessageBody());
			// An empty body returns at once, and no refresh happens.
			if (responses == null || responses.getBody() == null) {
				return;
			}
			int count = responses.getPacketCount();
			for (int i = 0; i < count; i++) {
				BaseResponse tresponse = QuotePacketFactory
						.createPacket(responses.getPacketData(i));
				if (tresponse instanceof QuoteRequest2) {
					QuoteRequest2 qresponse = (QuoteRequest2) tresponse;

					// Full snapshot path: locate positions the record on each code, and its fields
					// are copied into the item whose code matches.
					for (int k = 0; k < codeInfos.size(); k++) {
						CodeInfo stockcode = codeInfos.get(k);
						// A null record ends this snapshot sub-packet only; later sub-packets and
						// the refresh still run.
						if (qresponse.getRecord() == null) {
							break;
						}
						if (qresponse.locate(stockcode)) {
							for (int j = 0; j < itemDataList.size(); j++) {
								if (itemDataList.get(j).code.equals(stockcode
										.getCode())) {
									// Only this branch sets name and preClosePrice. The field
									// packets and pushes then use that preClosePrice as the
									// reference for color and change.
									itemDataList.get(j).name = qresponse.getStockName();
									itemDataList.get(j).preClosePrice = qresponse.getPreClosePrice();
									itemDataList.get(j).hasData = true;
									itemDataList.get(j).nameColor = 0xFF000000;

									// Volume is scaled by 100 only for codes with kind 0 and
									// market 4096. For example, a total volume of 1234 becomes
									// "123400" before formatNumber.
									int vol = 1;
									if (stockcode.getKind() == 0
											&& stockcode.getMarket() == 4096) {
										vol = 100;
									}
									itemDataList.get(j).volume = ButtonStyler.formatNumber(
											qresponse.getTotalVolume() * vol + "", 2);
									itemDataList.get(j).volumeColor = 0xFF000000;
									itemDataList.get(j).priceColor = ColorUtils
											.compareColor(qresponse.getNewPrice(),
													qresponse.getPreClosePrice());
									itemDataList.get(j).price = QuoteTool
											.getDecimalFormat(stockcode)
											.format(qresponse.getNewPrice());
									itemDataList.get(j).change = ButtonStyler.getChangeText(
											stockcode, qresponse.getNewPrice(),
											qresponse.getPreClosePrice());
									itemDataList.get(j).changePercent = ButtonStyler.getChangePercentText(
											qresponse.getNewPrice(), qresponse.getPreClosePrice());
								}
							}
						}
					}
					refreshViews();
				} else if (tresponse instanceof QuoteFieldsPacket) {
					QuoteFieldsPacket hresponse = (QuoteFieldsPacket) tresponse;
					for (int j = 0; j < itemDataList.size(); j++) {
						if (itemDataList.get(j).code.equals(hresponse.getCodeInfo().getCode())) {
							StockInfo2 stockinfo = new StockInfo2();
							stockinfo.setPreClosePrice(itemDataList.get(j).preClosePrice);
							stockinfo.setNewPrice(hresponse.getNewPrice());
							stockinfo.setCodeInfo(hresponse.getCodeInfo());
							itemDataList.get(j).priceColor = ColorUtils.compareColor(
									hresponse.getNewPrice(), itemDataList.get(j).preClosePrice);
							itemDataList.get(j).volume = ButtonStyler.formatNumber(
									hresponse.getTotalVolume(), 2);
							itemDataList
									.get(j)
									.price = QuoteTool.getDecimalFormat(hresponse.getCodeInfo())
									.format(hresponse.getNewPrice());
							itemDataList.get(j).change = ButtonStyler.getChangeText(
									hresponse.getCodeInfo(), hresponse.getNewPrice(),
									itemDataList.get(j).preClosePrice);
							itemDataList.get(j).changePercent = ButtonStyler.getChangePercentText(
									hresponse.getNewPrice(), itemDataList.get(j).preClosePrice);
						}
					}
					refreshViews();
				} else if (tresponse instanceof IndexFieldsPacket) {
					IndexFieldsPacket qresponse = (IndexFieldsPacket) tresponse;
					for (int j = 0; j < itemDataList.size(); j++) {
						if (itemDataList.get(j).code.equals(qresponse.getCodeInfo().getCode())) {
							StockInfo2 stockinfo = new StockInfo2();
							stockinfo.setPreClosePrice(itemDataList.get(j).preClosePrice);
							stockinfo.setNewPrice(qresponse.getNewPrice());
							stockinfo.setCodeInfo(qresponse.getCodeInfo());
							itemDataList.get(j).priceColor = ColorUtils.compareColor(
									qresponse.getNewPrice(), itemDataList.get(j).preClosePrice);
							itemDataList.get(j).volume = ButtonStyler.formatNumber(
									qresponse.getTotalVolume(), 2);
							itemDataList
									.get(j)
									.price = QuoteTool.getDecimalFormat(qresponse.getCodeInfo())
									.format(qresponse.getNewPrice());
							itemDataList.get(j).change = ButtonStyler.getChangeText(
									qresponse.getCodeInfo(), qresponse.getNewPrice(),
									itemDataList.get(j).preClosePrice);
							itemDataList.get(j).changePercent = ButtonStyler.getChangePercentText(
									qresponse.getNewPrice(), itemDataList.get(j).preClosePrice);
						}
					}
				}
				// Runs once per sub-packet whatever its type, so an unrecognised sub-packet still
				// triggers a redraw.
				refreshViews();
			}
			break;
		default:
			break;
		}
		}
	}

	/**
	 * For each shown code that the push contains, converts the raw price by the code type's
	 * priceUnit and rewrites that item's display fields.
	 */
	@Override
	public void onReceivePush(PushData pushData) {
		// 价格单位在各代码之间沿用上一次取得的值
		float multi = 1000;
		synchronized (syncLock) {
			for (int i = 0; i < codeInfos.size(); i++) {
				CodeInfo stockcode = codeInfos.get(i);
				if (pushData.containsCode(stockcode)) {
					RealtimePushItem qresponse = pushData
							.getRealtimePush(stockcode);
					StockTypeInfo mStockInfo = QuoteTool
							.getStockTypeManager()
							.getStockType(stockcode.getCodeType());
					if (mStockInfo != null) {
						multi = mStockInfo.priceUnit;
					}
					// Example: a raw price of 12345 with a priceUnit of 1000 gives 12.345.
					float newPrice = qresponse.getRealtimeData().getNewPrice()
							/ multi;
					float newDealCount = qresponse.getRealtimeData().getTotalVolume();
					for (int j = 0; j < itemDataList.size(); j++) {
						if (itemDataList.get(j).code.equals(stockcode.getCode())) {
							itemDataList.get(j).priceColor = ColorUtils.compareColor(
									newPrice, itemDataList.get(j).preClosePrice);
							int vol = 1;
							if (stockcode.getKind() == 0
									&& stockcode.getMarket() == 4096) {
								vol = 100;
							}
							// Volume here is a float, so the string has a decimal part. For
							// example, 5 times 100 gives "500.0" before formatNumber.
							itemDataList.get(j).volume = ButtonStyler.formatNumber(vol * newDealCount
									+ "", 2);
							itemDataList.get(j).price = QuoteTool
									.getDecimalFormat(stockcode)
									.format(newPrice);
							itemDataList.get(j).change = ButtonStyler.getChangeText(stockcode,
									newPrice, itemDataList.get(j).preClosePrice);
							itemDataList.get(j).changePercent = ButtonStyler.getChangePercentText(newPrice,
									itemDataList.get(j).preClosePrice);
							StockInfo2 stockinfo = new StockInfo2();
							stockinfo.setPreClosePrice(itemDataList.get(j).preClosePrice);
							stockinfo.setNewPrice(newPrice);
							stockinfo.setCodeInfo(stockcode);
						}
					}
					// Refreshes after each matching code, so one push carrying several codes posts
					// several rounds of UI updates.
					refreshViews();
				}
			}
		}
	}

	/**
	 * 添加指数item以及相关控件
	 */
	public void addItemViews() {
		// Inflates one equally weighted cell per code and tags it with the code for the click
		// handler. Its TextViews go into itemHolders in code order, and calling this again appends
		// further cells.
		for (int i = 0; i < codeInfos.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout item = (LinearLayout) inflater.inflate(
					R.layout.share_transfer_zhi_shu_quote_item, null);
			LayoutParams vlp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			vlp.weight = 1.0f;
			item.setLayoutParams(vlp);
			item.setGravity(Gravity.CENTER);
			item.setTag(codeInfos.get(i).getCode());
			item.setOnClickListener(itemClickListener);

			ItemViewHolder holder = new ItemViewHolder();
			holder.nameText = (TextView) item.findViewById(R.id.zhi_shu_name);
			holder.priceText = (TextView) item.findViewById(R.id.zhi_shu_price);
			holder.valueText = (TextView) item.findViewById(R.id.zhi_shu_value);
			holder.percentText = (TextView) item
					.findViewById(R.id.zhi_shu_percent);

			itemHolders.add(holder);

			addView(item);
		}
	}

	/**
	 * 更新指数item的控件 刷新界面
	 */
	public void refreshViews() {

		// Posts one Runnable per item to the UI thread. Each Runnable reads the item's fields when
		// it runs, so changes made before then are shown. It needs at least as many holders as
		// items, and setCodeInfos adds one of each per code.
		for (int i = 0; i < itemDataList.size(); i++) {
			final ItemViewHolder holder = itemHolders.get(i);
			final IndexQuoteItem itemData = itemDataList.get(i);
			this.post(new Runnable() {
				public void run() {
					holder.nameText.setText(itemData.name);
					// A "--" price leaves the old price text in place. A price that parses to zero
					// shows preClosePrice with two decimals instead.
					if (!"--".equals(itemData.price)) {
						// 价格为0时改为显示昨收价格
						if (ButtonStyler.isZero(Float.valueOf(itemData.price))) {
							holder.priceText.setText(ButtonStyler.formatDecimal(
									String.valueOf(itemData.preClosePrice), 2, true));
						} else {
							holder.priceText.setText(itemData.price);
						}
					}

					if (holder.percentText != null) {
						holder.percentText.setText(itemData.changePercent);
						holder.valueText.setText(itemData.change);
					}
					holder.nameText.setTextColor(ResourceManager
							.getColorValue("zhiShuQutoViewName"));
					holder.priceText.setTextColor(itemData.priceColor);
					holder.percentText.setTextColor(itemData.priceColor);
					holder.valueText.setTextColor(itemData.priceColor);
				}
			});

		}

	}

	/**
	 * 反注册监听对象
	 */
	public void unregister() {
		// Stops push delivery, and is the counterpart of the registration in startQuote.
		PushRegistry.unregister(this);
	}

	/**
	 * startQuote:开始请求行情. <br/>
	 * 
	 */
	public void startQuote() {
		// Call after setCodeInfos, since the request and push matching use codeInfos. The response
		// arrives through handler and pushes arrive through onReceivePush.
		RequestSender
				.requestQuote(codeInfos, magicBytes, handler);
		PushRegistry.register(this);
	}

	/**
	 * 更新指数名称文字颜色
	 */
	public void updateTextColors() {
		// Re-reads the name color resource for each cell, then redraws.
		for (ItemViewHolder holder : itemHolders) {
			holder.nameText.setTextColor(ResourceManager
					.getColorValue("zhiShuQutoViewName"));
		}
		invalidate();
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		return codeInfos;
	}

	/**
	 * setCodeInfos:设置指数代码并生成对应的item. <br/>
	 * 
	 * @param codes
	 */
	public void setCodeInfos(ArrayList<CodeInfo> codes) {
		// codeInfos is replaced, but each call appends new cells, holders and items to the ones
		// already present rather than replacing them.
		codeInfos = codes;
		addItemViews();
		for (int i = 0; i < codeInfos.size(); i++) {
			StockInfo2 stock = new StockInfo2(
					codeInfos.get(i));
			quoteInfos.add(stock);
			IndexQuoteItem value = new IndexQuoteItem();
			resetItemData(value);
			// Set after resetItemData has written "--". Every update finds its item by this code.
			value.code = codeInfos.get(i).getCode();
			itemDataList.add(value);
		}
	}

	/**
	 * 指数item的控件
	 */
	private class ItemViewHolder {
		TextView nameText;
		TextView priceText;
		TextView valueText;
		TextView percentText;
	}
}
