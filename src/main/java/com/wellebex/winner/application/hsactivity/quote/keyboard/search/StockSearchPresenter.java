/*
 * Drives the stock search screen. loadWatchList shows recent stocks and, when logged in, fires an
 * HTTP search whose hits reach onResponse. scheduleSearch debounces keystrokes into a code-search
 * request (function 237), whose rows become deduplicated items; a field-quote request (1039) then
 * fetches status flags before the list is shown. pendingRequestId ties each reply to the latest
 * request, and the callback also stores holdings (218). loadWatchList, selectStock and
 * scheduleSearch lock on the presenter, and the Handler field needs a Looper thread at
 * construction.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import android.os.Handler;
import android.os.Message;

import com.cylelor.common.macs.MacsRequestExecutor;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.query.CodeSearchPacket;
import com.wellebex.armo.sdk.common.packet.query.HoldingStockPacket;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.ResponseCallback;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class StockSearchPresenter implements ResponseCallback{

	private SearchView view;
	private List<StockSearchItem> watchList;
	private List<StockSearchItem> searchResults;
	private StockInfo2 selectedStock;
	/**
	 * Event id of the newest code-search or field-quote request. Replies with any other id are
	 * ignored, so a late reply to an older keyword cannot overwrite newer results.
	 */
	private int pendingRequestId;
	/**
	 * True when the stored preference show_all_hkcode is "0"; rows whose code is already listed
	 * are then merged instead of appended. It is read once, at construction.
	 */
	private boolean filterHkCode;
	
	public StockSearchPresenter(SearchView view) {
		watchList = new ArrayList<StockSearchItem>();
		searchResults = new ArrayList<StockSearchItem>();
		this.view = view;
		if (WinnerApplication.getInstance().getPreferenceStore().getString("show_all_hkcode").equals("0")) {
			filterHkCode = true;
		}
	}

	public void loadWatchList() {

		synchronized (this) {
			view.showLoading();

			if (view.isLoggedIn()) {
				sendSearchRequest();
			}
			else {
				view.requestLogin();
			}
			ArrayList<String> recent = WinnerApplication.getInstance().getTrafficStore().getRecentStocks();
			// Recent stocks fill the list only when it is empty, so repeated calls do not
			// duplicate entries. Walking from the end reverses the stored order, and entries
			// missing a code or name are dropped.
			if (watchList.isEmpty() && recent != null && !recent.isEmpty()) {
				for (int i = recent.size() - 1; i >= 0; i--) {
					final StockInfo2 stockInfo2 = StockUtils.parseStock(recent.get(i));
					if (stockInfo2 != null && !StockUtils.isEmpty(stockInfo2.getStockCode()) && !StockUtils.isEmpty(stockInfo2.getStockName())) {
						final StockSearchItem item = new StockSearchItem(stockInfo2.getCodeInfo());
						item.setName(stockInfo2.getStockName());
						watchList.add(item);
					}
				}
			}

			if (!watchList.isEmpty()) { //从缓存信息中恢复名字
				for (StockSearchItem item : watchList) {
					item.setName(WinnerApplication.getInstance().getTrafficStore().getStockName(item.getQuote()));
				}
				// Nothing is shown while the list stays empty.
				view.showWatchList(watchList);
			}
		}
	}

	private void sendSearchRequest() {
		// The reply returns through onResponse, which parses it with the response constructor of
		// StockSearchRequest.
		MacsRequestExecutor.execute(new StockSearchRequest(), this);
	}

	public void selectStock(SearchItem metaItem) {
		synchronized (this) {
			SearchItem item = metaItem;
			// A null item or an empty code is ignored, and a code with no quote info only produces
			// a message.
			if (item != null && !StockUtils.isEmpty(item.getCode())) {
				if (item.getQuote() == null) {
					String errorNotice = "代码" + item.getCode() + "不存在!";
					view.showMessage(errorNotice);
				}
				else {
					selectedStock = new StockInfo2(item.getQuote());
					selectedStock.setStockName(item.getName());
					// The selection is recorded among the recent stocks, which later seed the
					// watch list.
					WinnerApplication.getInstance().getTrafficStore().addRecentStock(item.getQuote(), item.getName());
					view.showSelectedStock(selectedStock);
					RequestSender.requestStockInfo(selectedStock, callback);
				}
			}

		}
	}

	/**
	 * Runs on the thread whose Looper was current at construction. Message -2 carries the
	 * debounced keyword, and the id of the request it sends becomes pendingRequestId.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case -2:
					String keyword = (String) msg.obj;
					pendingRequestId = RequestSender.requestCodeSearch(callback, 0L, keyword);
					view.refreshResults();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onResponse(HttpResponse response) {
		StockSearchRequest request = new StockSearchRequest(response);
		if (request.getResults() != null && !request.getResults().isEmpty()) {
			// At most five hits are shown: 8 results give subList(0, 5), and 3 give subList(0, 3).
			int count = request.getResults().size() <= 5 ? request.getResults().size() : 5;
			view.showSearchHits(request.getResults().subList(0, count));
		}
	}

	private MessageCallback callback = new MessageCallback() {

		@Override
		public void handleResponse(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			int responseFuncId = message.getFunctionId();
			if (isSuccess(message)) {
				if (responseFuncId == 237 && message.getEventId() == pendingRequestId) {
					CodeSearchPacket data = new CodeSearchPacket(message.getData());
					searchResults.clear();
					ArrayList<CodeInfo> quotes = new ArrayList<CodeInfo>();
					// A single row with an empty name is treated as no match, which leaves the
					// list empty.
					boolean emptyDeleteBlank = data.getRowCount() == 1 && "".equals(data.getStockName());
					if (!emptyDeleteBlank) {
						while (data.nextRow()) {
							StockSearchItem item = new StockSearchItem(new CodeInfo(data.getStockCode(), (short) data.getCodeType()));
							item.setName(StockUtils.formatStockName(data.getStockName()).trim());
							// Names are cached by quote, and the field-quote step reads them back
							// from this cache.
							WinnerApplication.getInstance().getTrafficStore().putStockName(item.getQuote(), item.getName());
							item.setMarketFlag(data.getString("market_flag"));
							if (filterHkCode) {
								boolean equal = false;
								// Only the first listed item with the same code is compared,
								// because every branch ends in the break below.
								for (int i = 0; i < searchResults.size(); i++) {
									final CodeInfo codeInfo = searchResults.get(i).getQuote();
									if (codeInfo != null && codeInfo.getCode() != null && codeInfo.getCode().equals(item.getCode())) {
										//如果有相同港股港股代码但市场类别不同，显示沪港通和深港通
										if (StockUtils.isHongKong(codeInfo.getCodeType()) && !StockUtils.isShenzhenHkConnect(codeInfo.getCodeType())
												&& !StockUtils.isShanghaiHkConnect(codeInfo.getCodeType())) {
											// A plain Hong Kong entry is replaced only by a
											// Shanghai or Shenzhen connect row; any other
											// duplicate of it is dropped.
											if (StockUtils.isShanghaiHkConnect(item.getMarketType())
													|| StockUtils.isShenzhenHkConnect(item.getMarketType())) {
												searchResults.set(i, item);
												quotes.add(item.getQuote());
											}
											equal = true;
										}
										else if (StockUtils.isShanghaiHkConnect(codeInfo.getCodeType())
												&& StockUtils.isShenzhenHkConnect(item.getMarketType())) {
											// Shanghai connect wins over Shenzhen connect: the
											// newer row replaces the entry but keeps the existing
											// Shanghai code and type.
											item.setQuote(new CodeInfo(codeInfo.getCode(), (short) codeInfo.getCodeType()));
											searchResults.set(i, item);
											equal = true;
										}
										else if (StockUtils.isShanghaiHkConnect(item.getMarketType())
												&& StockUtils.isShenzhenHkConnect(codeInfo.getCodeType())) {
											// A Shanghai connect row likewise replaces a listed
											// Shenzhen connect entry.
											searchResults.set(i, item);
											equal = true;
										}
										else {
											// Otherwise the row is dropped when the listed entry
											// is Hong Kong or has the row's market type, and it is
											// appended when the market differs.
											equal = StockUtils.isHongKong(codeInfo.getCodeType())
													|| codeInfo.getCodeType() == item.getMarketType();
										}
										break;
									}
								}
								// `quotes` gains entries for newly appended items and for connect
								// items replacing a plain HK entry.
								if (equal) {
									continue;
								} 
								else {
									searchResults.add(item);
									quotes.add(item.getQuote());
								}
							}
							else {
								searchResults.add(item);
								quotes.add(item.getQuote());
							}
						}
					}
					if (!searchResults.isEmpty()) {
						// Status flags for the collected quotes come next. The new event id
						// replaces pendingRequestId, so only the 1039 reply matches from now on.
						pendingRequestId = RequestSender.requestFieldQuote(quotes, new byte[] { -9 }, this, null);
					}
					else {
						// An empty search is shown at once, with no quote request.
						view.showSearchResults(searchResults);
					}
				}
				else if (responseFuncId == 1039 && message.getEventId() == pendingRequestId) {
					QuoteRequest2 data = new QuoteRequest2(message.getData());
					for (StockSearchItem item : searchResults) {
						// Names are re-read from the cache filled above. Rows that the quote
						// packet cannot locate get no flags set here.
						item.setName(WinnerApplication.getInstance().getTrafficStore().getStockName(item.getQuote()));
						if (data.locate(item.getQuote())) {
							int status = (int) data.getStockFlag();
							if (StockUtils.isMarginStock(status))
								item.setRongFlag(true);
							if (StockUtils.isConnectStock(status)) {
								item.setTongFlag(true);
							}
						}
					}
					view.showSearchResults(searchResults);
				}
				else if (responseFuncId == 218) {
					//holding stock request
					HoldingStockPacket data = new HoldingStockPacket(message.getData());
					// Holdings replies are not matched to a request id, and each one replaces the
					// application's stored holdings list.
					List<StockInfo2> holdings = new ArrayList<StockInfo2>(data.getRowCount());
					while (data.nextRow()) {
						StockInfo2 holding = new StockInfo2(new CodeInfo(data.getStockCode(), (short) data.getCodeType()));
						holding.setStockName(data.getStockName());
						holdings.add(holding);
					}
					WinnerApplication.getInstance().setHoldings(holdings);
				}
			} else {
				handleError(message);
			}
		}

		@Override
		protected void handleError(ResponseMessage msg) {
			int responseFuncId = msg.getFunctionId();
			view.hideLoading();
			// Loading is always hidden, but error text appears only for the current search or
			// quote request, so failures of older requests stay silent.
			if ((responseFuncId == 237 || responseFuncId == 1039) && msg.getEventId() == pendingRequestId) {
				view.showErrorText(msg.getErrorInfo());
			}
		}

		@Override
		public void handleTimeout(ResponseMessage msg) {
			// A timeout hides loading and refreshes the list without showing any error text.
			view.hideLoading();
			view.refreshList();
		}

		@Override
		public void onStart() {

		}

		@Override
		public boolean isCancelled() {
			return false;
		}
	};

	public void scheduleSearch(String keyword) {
		// Debounce: each call drops the queued -2 message and queues a new one 300 ms ahead.
		// Typing 6, 60 and 600 within 300 ms of each other sends a search only for 600, 300 ms
		// after the last call.
		synchronized (this) {
			view.cancelPendingSearch();
			handler.removeMessages(-2);
			Message msg = Message.obtain();
			msg.what = -2;
			msg.obj = keyword;
			handler.sendMessageDelayed(msg, 300);
		}
	}
}
