/*
 * Sends trade and quote requests to the server and turns each reply into app entities handed to a
 * caller-supplied callback. Every public method builds a request packet, sends it either through
 * the application's network manager or through RequestSender with an anonymous Handler, and that
 * Handler passes the reply to one private parse or fill method. The handlers pass null when
 * message.obj is not a ResponseMessage, and most parsers send null or unsuccessful replies to
 * onFailure with MessageCallback's error text. Each Handler uses the no-argument constructor, so
 * callers must be on a thread with a Looper, and callbacks run on that thread. The class keeps no
 * mutable fields, but order methods write reply data back into the caller's own entrust objects.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.trade.stock.model.StockAccountInfo;
import com.cylelor.utilities.log.LogUtils;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.protocol.dataset.common.impl.RecordSet;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.macs.StockSearchRequest;
import com.wellebex.armo.sdk.common.busi.macs.SystemTimeRequest;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.busi.quote.BatchQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.PriceUnitManager;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.armo.sdk.common.busi.quote.model.price.PriceUnitInfo;
import com.wellebex.armo.sdk.common.busi.quote.parser.ResponseParser;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.busi.trade.RichEntrustQueryMessage;
import com.wellebex.armo.sdk.common.busi.trade.TradeRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountListMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.BuyableAmountResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustOrderMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.MarketStatusMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockBuyableAmount;
import com.wellebex.armo.sdk.common.message.MessageFactory;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.Functions;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class EntrustRequests {

    private static final String TAG = EntrustRequests.class.getSimpleName();

    /**
     * Private so that the only instance is the one InstanceHolder creates.
     */
    private EntrustRequests() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is built lazily and the
     * JVM's class initialisation makes that creation happen once even with concurrent callers.
     */
    public static EntrustRequests getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Tests the bits of a market code in order and returns the first matching letter or digit.
     * High byte 0x11 gives "D" when the low nibble is 2, else "1"; high byte 0x12 gives "H" or "2"
     * the same way; high byte 0x1C gives "9" whatever the low bits. Example: 0x1102 gives "D",
     * 0x1105 gives "1", 0x1C02 gives "9".
     */
    public static String marketCodeToType(int market) {
        if ((market & 0xff00) == 0x1100) {
            return (market & 0x0f) == 0x2 ? "D" : "1";
        } else if ((market & 0xff00) == 0x1200) {
            return (market & 0x0f) == 0x2 ? "H" : "2";
        } else if ((market & 0xff00) == 0x1c00) {
            return "9";
        } else if ((market & 0x0f) == 0xd) {
            return "8";
        }
        return "0";
    }

    private static class InstanceHolder {
        private static final EntrustRequests INSTANCE = new EntrustRequests();
    }

    /**
     * An empty or null keyword ends with onEmpty and sends nothing. Otherwise the search asks for
     * up to 100 matches in the given market, and parseStockNameList turns the reply rows into
     * StockInfo entries.
     */
    public void queryStockInfo(long market, String keyword, final ListCallback<StockInfo> callback) {
        if (TextUtils.isEmpty(keyword)) {
            callback.onEmpty();
            return;
        } else if (keyword.matches("^[0-9]]*$")) {
            if (keyword.length() < 0) {
                callback.onEmpty();
                return;
            }
        }
        final StockSearchRequest request = new StockSearchRequest();
        request.setMarketType(market);
        request.setKeyword(keyword);
        request.setMaxCount(100);

        // This search is wrapped in a MessageFactory message and sent straight through the network
        // manager instead of RequestSender.
        ResponseMessage responseMessage = MessageFactory.createMessage();
        responseMessage.setPacket(request);
        WinnerApplication.getInstance()
                .getNetworkManager()
                .sendMessage(responseMessage, new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        ResponseMessage response = null;
                        // Any other obj type leaves response null, which parseStockNameList
                        // reports through onFailure.
                        if (message.obj instanceof ResponseMessage) {
                            response = (ResponseMessage) message.obj;
                        }
                        parseStockNameList(response, callback);
                    }
                });
    }

    /**
     * The request carries no arguments; parseSystemTime reads the time from the first reply row
     * and reports it as a long.
     */
    public void queryServerTime(final ResultCallback<Long> callback) {
        SystemTimeRequest request = new SystemTimeRequest();
        RequestSender
                .sendRequest(request, new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        ResponseMessage response = null;
                        if (message.obj instanceof ResponseMessage) {
                            response = (ResponseMessage) message.obj;
                        }
                        parseSystemTime(response, callback);
                    }
                });
    }

    /**
     * Answers from the current account's cached stock accounts when that list is non-empty and
     * only asks the server otherwise. With no current account it fails at once with "session
     * timeout" and sends nothing.
     */
    public void queryHoldings(final ApiResultCallback<List<StockAccountInfo>> callback) {
        AccountInfo accountInfo = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        if (accountInfo == null) {
            callback.onFailure("session timeout");
            return;
        }
        List<StockAccountInfo> accountInfoList = accountInfo.getStockAccounts();
        if (accountInfoList != null && !accountInfoList.isEmpty()) {
            callback.onSuccess(accountInfoList);
        } else {
            // The fetched accounts go to this callback only; nothing here stores them on
            // accountInfo.
            RequestSender.sendRequest(new AccountListMessage(), new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    ResponseMessage response = null;
                    if (message.obj instanceof ResponseMessage) {
                        response = (ResponseMessage) message.obj;
                    }
                    if (response != null && MessageCallback.isSuccess(response)) {
                        List<StockAccountInfo> entities = new ArrayList<StockAccountInfo>();
                        AccountListMessage accounts = new AccountListMessage(response.getMessageBody());
                        // The cursor starts before the first row, so each next() in the loop moves
                        // it onto row i before the StockAccountInfo reads from it.
                        accounts.beforeFirst();
                        int row = accounts.getRowCount();
                        for (int i = 0; i < row; ++i) {
                            accounts.next();
                            entities.add(new StockAccountInfo(accounts));
                        }
                        // A reply with zero rows still reaches onSuccess, with an empty list
                        // rather than a failure.
                        callback.onSuccess(entities);
                    } else if (callback != null) {
                        callback.onFailure(MessageCallback.getErrorInfo(response));
                    }
                }
            });
        }
    }

    /**
     * The buy/sell flag chooses the packet type: "1" uses BuyableAmountResponse, any other value,
     * null included, uses StockBuyableAmount. Both get the same six fields from entrustInfo.
     */
    public void queryCanEntrust(RichEntrustInfo entrustInfo, final ResultCallback<CanEntrustInfo> callback) {
        // Kept final so the Handler can pass it on, and parseCanEntrust decodes the reply with the
        // same packet type that sent it.
        final String entrustBs = entrustInfo.getEntrustBs();
        TradeRequest request;
        if ("1".equals(entrustBs)) {
            BuyableAmountResponse request1 = new BuyableAmountResponse();
            request1.setStockAccount(entrustInfo.getStockAccount());
            request1.setStockCode(entrustInfo.getStockCode());
            request1.setExchangeType(entrustInfo.getExchangeType());
            request1.setEntrustPrice(entrustInfo.getEntrustPrice());
            request1.setEntrustProp(entrustInfo.getEntrustProp());
            request1.setEntrustBs(entrustInfo.getEntrustBs());
            request = request1;
        } else {
            StockBuyableAmount request2 = new StockBuyableAmount();
            request2.setStockAccount(entrustInfo.getStockAccount());
            request2.setStockCode(entrustInfo.getStockCode());
            request2.setExchangeType(entrustInfo.getExchangeType());
            request2.setEntrustPrice(entrustInfo.getEntrustPrice());
            request2.setEntrustProp(entrustInfo.getEntrustProp());
            request2.setEntrustBs(entrustInfo.getEntrustBs());
            request = request2;
        }
        RequestSender.sendRequest(request, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                ResponseMessage response = null;
                if (message.obj instanceof ResponseMessage) {
                    response = (ResponseMessage) message.obj;
                }
                parseCanEntrust(response, entrustBs, callback);
            }
        });
    }

    /**
     * A null entrustInfo fails without sending. Otherwise nine fields are copied into the order
     * packet, and fillRichEntrustInfo later writes the server's answer back into this same
     * entrustInfo object, which is what the callback receives.
     */
    public void submitEntrust(final RichEntrustInfo entrustInfo, final ApiResultCallback<RichEntrustInfo> callback) {
        if (entrustInfo == null) {
            callback.onFailure("entrustInfo is null or empty");
            return;
        }
        EntrustOrderMessage request = new EntrustOrderMessage();
        request.setExchangeType(entrustInfo.getExchangeType());
        request.setStockCode(entrustInfo.getStockCode());
        request.setEntrustAmount(entrustInfo.getEntrustAmount());
        request.setEntrustPrice(entrustInfo.getEntrustPrice());
        request.setEntrustBs(entrustInfo.getEntrustBs());
        request.setEntrustProp(entrustInfo.getEntrustProp());
        request.setStockAccount(entrustInfo.getStockAccount());
        request.setEligRiskmatchFlag(entrustInfo.getEligRiskmatchFlag());
        request.setConfirmFlag(entrustInfo.getConfirmFlag());
        RequestSender.sendRequest(request, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                ResponseMessage response = null;
                if (message.obj instanceof ResponseMessage) {
                    response = (ResponseMessage) message.obj;
                }
                fillRichEntrustInfo(entrustInfo, response, callback);
            }
        });
    }

    /**
     * Looks up orders for one account, stock and exchange, starting from entrustInfo's entrust
     * number as locate_entrust_no. All paging values are sent as strings; position_str goes under
     * the key query_type.
     */
    public void queryEntrustList(RichEntrustInfo entrustInfo, String position_str, String sort_direction, String request_num, final ListCallback<RichEntrustInfo> callback) {
        RichEntrustQueryMessage request = new RichEntrustQueryMessage(103, RichEntrustQueryMessage.FUNCTION_ID);
        request.insertString("stock_account", entrustInfo.getStockAccount());
        request.insertString("stock_code", entrustInfo.getStockCode());
        request.insertString("exchange_type", entrustInfo.getExchangeType());
        request.insertString("locate_entrust_no", entrustInfo.getEntrustNo());
        request.insertString("query_type", position_str);
        request.insertString("sort_direction", sort_direction);
        request.insertString("request_num", request_num);

        // Sent with postRequest and false, unlike most methods here, which call sendRequest.
        RequestSender.postRequest(request, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                ResponseMessage response = null;
                if (message.obj instanceof ResponseMessage) {
                    response = (ResponseMessage) message.obj;
                }
                parseRichEntrustList(response, callback);
            }
        }, false);
    }

    /**
     * Asks for one stock's quote with a fixed set of field ids. fillStockQuote moves to the same
     * CodeInfo in the reply, so the object passed here is also the lookup key.
     */
    public void queryStockQuote(CodeInfo stockCodeInfo, final ResultCallback<StockInfo2> callback) {
        QuoteRequest2 request = new QuoteRequest2();
        request.addCodeInfo(stockCodeInfo);
        // quote field ids
        request.addField((byte) 1);
        request.addField((byte) 49);
        request.addField((byte) 72);
        request.addField((byte) 2);
        request.addField((byte) 4);
        request.addField((byte) 5);
        request.addField((byte) 62);
        request.addField((byte) 52);
        request.addField((byte) 118);

        ResponseMessage responseMessage = MessageFactory.createMessage();
        responseMessage.setPacket(request);
        WinnerApplication.getInstance()
                .getNetworkManager()
                .sendMessage(responseMessage, new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        ResponseMessage response = null;
                        if (message.obj instanceof ResponseMessage) {
                            response = (ResponseMessage) message.obj;
                        }
                        fillStockQuote(stockCodeInfo, response, callback);
                    }
                });
    }

    /**
     * Sends all orders in one packet and marks them from the reply. Null or empty entrustInfos
     * fail before any request. The ids and the two times are not sent; they are only stamped onto
     * matched orders in handleBatchEntrustResult.
     */
    public void submitBatchEntrust(final String clientId, final String strategyId, final long recommendedTime, final long entrustTime, final List<EntrustInfo> entrustInfos, final ApiResultCallback<List<EntrustInfo>> callback) {
        if (entrustInfos == null || entrustInfos.isEmpty()) {
            callback.onFailure("entrustInfos is null or empty");
            return;
        }
        TradePacket request = new TradePacket(103, 1731);
        StringBuilder entrustInfosBuilder = new StringBuilder();
        // Joins the entries with ";" and no trailing separator: three entries A, B, C give
        // "A;B;C". A null entry adds an empty string, so [A, null] gives "A;".
        for (int i = 0, size = entrustInfos.size(); i < size; ++i) {
            entrustInfosBuilder.append(entrustToString(entrustInfos.get(i)));
            if (i != size - 1) {
                entrustInfosBuilder.append(";");
            }
        }
        request.insertString("batch_entrust_info", entrustInfosBuilder.toString());
        RequestSender.sendRequest(request, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                ResponseMessage response = null;
                if (message.obj instanceof ResponseMessage) {
                    response = (ResponseMessage) message.obj;
                }
                handleBatchEntrustResult(clientId, strategyId, recommendedTime, entrustTime, entrustInfos, response, callback);
            }
        });
    }

    /**
     * One batch carries two packets holding the same codes in the same order: a RankData for name
     * and price fields and a QuoteRequest2 for field 118. parseStockList merges both into one
     * StockInfo per stock. Null or empty codes end with onEmpty and send nothing.
     */
    public void queryStockQuotes(List<CodeInfo> codes, final ListCallback<StockInfo> callback) {
        if (codes != null && !codes.isEmpty()) {
            RankData request1 = new RankData();
            QuoteRequest2 request2 = new QuoteRequest2();
            for (CodeInfo code : codes) {
                request1.addCodeInfo(code);
                request2.addCodeInfo(code);
            }
            request1.setFields(new byte[] {1, 49, 2, 4, 5, 79});
            // The (short) cast keeps only the low 16 bits of the list size.
            request1.setRequestCount((short) codes.size());
            request2.addField((byte) 118);
            BatchQuoteRequest batchRequest = new BatchQuoteRequest();
            batchRequest.addPacket(request1);
            batchRequest.addPacket(request2);
            ResponseMessage responseMessage = MessageFactory.createMessage();
            responseMessage.setPacket(batchRequest);

            WinnerApplication.getInstance().getNetworkManager()
                    .sendMessage(responseMessage, new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            ResponseMessage response = null;
                            if (message.obj instanceof ResponseMessage) {
                                response = (ResponseMessage) message.obj;
                            }
                            parseStockList(response, callback);
                        }
                    });
        } else {
            callback.onEmpty();
        }
    }

    /**
     * Sent with postRequest and true; parseFirstMatchValue picks one value from the reply rows.
     */
    public void queryMarketStatus(final ResultCallback<String> callback) {
        RequestSender
                .postRequest(new MarketStatusMessage(), new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        ResponseMessage response = null;
                        if (message.obj instanceof ResponseMessage) {
                            response = (ResponseMessage) message.obj;
                        }
                        parseFirstMatchValue(response, callback);
                    }
                }, true);
    }

    /**
     * Only account, exchange type and entrust number identify the order to cancel; parseEntrustNo
     * passes the entrust_no from the reply on as the result.
     */
    public void cancelEntrust(RichEntrustInfo entrustInfo, final ApiResultCallback<String> callback) {
        CancelEntrustMessage request = new CancelEntrustMessage();
        request.setStockAccount(entrustInfo.getStockAccount());
        request.setExchangeType(entrustInfo.getExchangeType());
        request.setEntrustNo(entrustInfo.getEntrustNo());
        RequestSender
                .sendRequest(request, new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        ResponseMessage response = null;
                        if (message.obj instanceof ResponseMessage) {
                            response = (ResponseMessage) message.obj;
                        }
                        parseEntrustNo(response, callback);
                    }
                });
    }

    /**
     * 查找StockInfo
     *
     * @param stockInfos 来源
     * @param codeInfo   待查找的
     * @return StockInfo索引
     */
    private int findStockIndex(List<StockInfo> stockInfos, CodeInfo codeInfo) {
        // Matches on the market as String.valueOf(getCodeType()) plus the code. This is the same
        // form the add methods store, so both sides must change together. Returns the first match,
        // or -1 when codeInfo is null or nothing matches.
        int ret = -1;
        if (codeInfo != null) {
            for (int i = 0, size = stockInfos.size(); i < size; ++i) {
                StockInfo info = stockInfos.get(i);
                // Entries with a null market or code are skipped rather than throwing.
                if (info.getMarket() != null && info.getMarket().equals(String.valueOf(codeInfo.getCodeType()))) {
                    if (info.getStockCode() != null && info.getStockCode().equals(codeInfo.getCode())) {
                        return i;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first entrust whose code equals stockCode, or null for a null or empty list or
     * an empty code. If two entrusts share a code, only the first can ever be found.
     */
    private EntrustInfo findEntrustByStockCode(List<EntrustInfo> entrusts, String stockCode) {
        if (entrusts != null && !entrusts.isEmpty() && !TextUtils.isEmpty(stockCode)) {
            for (EntrustInfo entrustInfo : entrusts) {
                if (stockCode.equals(entrustInfo.getStockCode())) {
                    return entrustInfo;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the digits before the first '.', so "123.45" gives 123 and "-3.9" gives -3; null or
     * empty gives 0. A string like ".5" leaves an empty prefix and Long.parseLong throws
     * NumberFormatException, which nothing here catches.
     */
    private long parseLeadingLong(String source) {
        long ret = 0L;
        if (!TextUtils.isEmpty(source)) {
            if (source.contains(".")) {
                int index = source.indexOf('.');
                ret = Long.parseLong(source.substring(0, index));
            } else {
                ret = Long.parseLong(source);
            }
        }
        return ret;
    }

    /**
     * Picks one stock account for an exchange type. Accounts whose exchange type equals sourceCode
     * are collected first; an empty sourceCode or empty holdings give "".
     */
    public static String selectHoldingCode(String sourceCode, List<StockAccountInfo> holdings) {
        if (!TextUtils.isEmpty(sourceCode) && holdings != null && !holdings.isEmpty()) {
            StockAccountInfo gshk = null;
            StockAccountInfo xy = null;
            StockAccountInfo zy = null;
            List<StockAccountInfo> tempList = new ArrayList<>();
            for (StockAccountInfo v : holdings) {
                if (sourceCode.equals(v.getExchangeType())) {
                    tempList.add(v);
                }
            }
            // Exactly one match wins outright, without looking at its flags.
            if (tempList.size() == 1 && tempList.get(0) != null) {
                return tempList.get(0).getStockAccount();
            } else {
                // Each account lands in one group: main flag "1" goes to zy, else secondary flag
                // "1" to xy, else gshk. Each assignment overwrites, so in every group the last
                // matching account wins.
                for (StockAccountInfo v : tempList) {
                    String dlxs = v.getMainFlag();
                    String gzlx = v.getSecondaryFlag();
                    if ("1".equals(dlxs)) {
                        zy = v;
                    } else if ("1".equals(gzlx)) {
                        xy = v;
                    } else {
                        gshk = v;
                    }
                }
                // Priority is zy, then xy, then gshk. Example: [A main "1", B secondary "1", C
                // neither] gives A's account; [B, C] gives B's. No matches leave all three null
                // and give "".
                return zy != null ? zy.getStockAccount() : (xy != null ? xy.getStockAccount() : (gshk == null ? "" : gshk.getStockAccount()));
            }
        } else {
            return "";
        }
    }

    /**
     * Builds one RichEntrustInfo per reply row by copying 19 named columns. moveToRow(i) must come
     * before the reads because getString reads the current row.
     */
    private void parseRichEntrustList(ResponseMessage response, ListCallback<RichEntrustInfo> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            RichEntrustQueryMessage responseMessage = new RichEntrustQueryMessage(response.getMessageBody());
            List<RichEntrustInfo> records = new ArrayList<>();
            RecordSet stockRecordSet = responseMessage.getRecordSet();
            int row = stockRecordSet.getRowCount();
            for (int i = 0; i < row; ++i) {
                stockRecordSet.moveToRow(i);
                RichEntrustInfo entrustStockInfo = new RichEntrustInfo();
                entrustStockInfo.setStockName(stockRecordSet.getString("stock_name"));
                entrustStockInfo.setEntrustTime(stockRecordSet.getString("entrust_time"));
                entrustStockInfo.setBusinessPrice(stockRecordSet.getString("business_price"));
                entrustStockInfo.setEntrustPrice(stockRecordSet.getString("entrust_price"));
                entrustStockInfo.setBusinessAmount(stockRecordSet.getString("business_amount"));
                entrustStockInfo.setEntrustAmount(stockRecordSet.getString("entrust_amount"));
                entrustStockInfo.setEntrustBs(stockRecordSet.getString("entrust_bs"));
                entrustStockInfo.setStockCode(stockRecordSet.getString("stock_code"));
                entrustStockInfo.setEntrustStatus(stockRecordSet.getString("entrust_status"));
                entrustStockInfo.setEntrustNo(stockRecordSet.getString("entrust_no"));
                entrustStockInfo.setEntrustType(stockRecordSet.getString("entrust_type"));
                entrustStockInfo.setEntrustDate(stockRecordSet.getString("entrust_date"));
                entrustStockInfo.setStockAccount(stockRecordSet.getString("stock_account"));
                entrustStockInfo.setCancelInfo(stockRecordSet.getString("cancel_info"));
                entrustStockInfo.setEntrustProp(stockRecordSet.getString("entrust_prop"));
                entrustStockInfo.setPositionStr(stockRecordSet.getString("position_str"));
                entrustStockInfo.setExchangeType(stockRecordSet.getString("exchange_type"));
                entrustStockInfo.setReportTime(stockRecordSet.getString("report_time"));
                entrustStockInfo.setInitDate(stockRecordSet.getString("init_date"));
                records.add(entrustStockInfo);
            }

            // An empty result is reported as onEmpty, not onSuccess with an empty list; a null
            // callback drops the result.
            if (callback != null) {
                if (records.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(records);
                }
            }
        } else if (callback != null) {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * For every code in the quote packet, finds or creates the StockInfo keyed by market and code
     * and sets only its stop flag. Integer.parseInt runs outside any try, so a null or non-numeric
     * stop flag throws out of parseStockList.
     */
    private void addStocksFromQuoteBlock(List<StockInfo> stockInfos, QuoteRequest2 request2) {
        for (int i = 0, size = request2.getCodeCount(); i < size; ++i) {
            // setIndex moves the packet's cursor; getCodeInfo and getStopFlag read the entry at
            // that index.
            request2.setIndex(i);
            CodeInfo codeInfo = request2.getCodeInfo();
            if (codeInfo != null) {
                StockInfo stockInfo;
                int stockIndex = findStockIndex(stockInfos, codeInfo);
                if (stockIndex == -1) {
                    stockInfo = new StockInfo();
                    stockInfo.setMarket(String.valueOf(codeInfo.getCodeType()));
                    stockInfo.setStockCode(codeInfo.getCode());
                    stockInfos.add(stockInfo);
                } else {
                    stockInfo = stockInfos.get(stockIndex);
                }
                stockInfo.setStopFlag(Integer.parseInt(request2.getStopFlag()));
            }
        }
    }

    /**
     * Finds or creates each stock's entry like addStocksFromQuoteBlock, then fills name, price and
     * limit fields from the RankData packet.
     */
    private void addStocksFromPriceBlock(List<StockInfo> stockInfos, RankData request1) {
        for (int i = 0, size = request1.getCodeCount(); i < size; ++i) {
            request1.setIndex(i);
            CodeInfo codeInfo = request1.getCodeInfo();
            if (codeInfo != null) {
                StockInfo stockInfo;
                int stockIndex = findStockIndex(stockInfos, codeInfo);
                if (stockIndex == -1) {
                    stockInfo = new StockInfo();
                    stockInfo.setMarket(String.valueOf(codeInfo.getCodeType()));
                    stockInfo.setStockCode(codeInfo.getCode());
                    stockInfos.add(stockInfo);
                } else {
                    stockInfo = stockInfos.get(stockIndex);
                }

                try {
                    PriceUnitManager priceUnitManager = PriceUnitManager.getInstance();
                    // Prices arrive as scaled whole numbers and are divided by the market's price
                    // unit, 1000 when PriceUnitManager has no info. Example: "12340" with unit
                    // 1000 gives 12.34; with unit 100 it gives 123.4.
                    float unit = 1000;
                    PriceUnitInfo priceUnitInfo = priceUnitManager.getPriceUnitInfo(codeInfo.getMarketType());
                    if (priceUnitInfo != null) {
                        unit = priceUnitInfo.priceUnit;
                    }

                    stockInfo.setNewPrice(Float.parseFloat(request1.getFieldValue((byte) 49)) / unit);
                    stockInfo.setYesterdayPrice(Float.parseFloat(request1.getFieldValue((byte) 2)) / unit);
                    stockInfo.setStockName(request1.getFieldValue((byte) 1));
                    stockInfo.setUpLimit(Float.parseFloat(request1.getFieldValue((byte) 4)) / unit);
                    stockInfo.setDownLimit(Float.parseFloat(request1.getFieldValue((byte) 5)) / unit);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    private void parseStockNameList(ResponseMessage response, ListCallback<StockInfo> listCallback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            StockSearchRequest responseMessage = new StockSearchRequest(response.getMessageBody());
            // A reply with at most one row and an empty stock name is reported as onEmpty, not as
            // a list.
            if (responseMessage.getRowCount() <= 1 && "".equals(responseMessage.getStockName())) {
                if (listCallback != null) {
                    listCallback.onEmpty();
                }
            } else {
                List<StockInfo> records = new ArrayList<>();
                responseMessage.beforeFirst();
                while (responseMessage.next()) {
                    String stockCode = responseMessage.getStockCode();
                    String stockName = responseMessage.getStockName();
                    // Parsing and re-printing the market drops leading zeros ("0123" becomes
                    // "123"); a non-numeric market throws NumberFormatException here.
                    long stockMarket = Long.parseLong(responseMessage.getMarketType());
                    StockInfo stockInfo = new StockInfo();
                    stockInfo.setMarket(String.valueOf(stockMarket));
                    stockInfo.setStockCode(stockCode);
                    // Names pass through Functions.formatStockName and are then trimmed before
                    // they are stored.
                    stockInfo.setStockName(Functions.formatStockName(stockName).trim());
                    records.add(stockInfo);
                }

                if (listCallback != null) {
                    listCallback.onSuccess(records);
                }
            }
        } else if (listCallback != null) {
            listCallback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Reads the time from row 0 only. A non-numeric value fails with the parse exception's
     * message, and zero rows fail with a fixed text. The callback is used without a null check, so
     * it must be non-null.
     */
    private void parseSystemTime(ResponseMessage response, ResultCallback<Long> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            SystemTimeRequest responseMessage = new SystemTimeRequest(response.getMessageBody());
            int count = responseMessage.getRowCount();
            long systemTime = 0L;
            if (count >= 1) {
                responseMessage.setIndex(0);
                try {
                    systemTime = Long.parseLong(responseMessage.getSystemTime());
                    callback.onSuccess(systemTime);
                } catch (NumberFormatException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                    callback.onFailure(e.getMessage());
                }
            } else {
                callback.onFailure("load macs system time unknown error");
            }
        } else {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    private void parseEntrustNo(ResponseMessage response, ApiResultCallback<String> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            CancelEntrustMessage responseMessage = new CancelEntrustMessage(response.getMessageBody());
            // Only row 0 is read; the entrust number there is the result of the cancel request.
            responseMessage.setIndex(0);
            String entrustNo = responseMessage.getString("entrust_no");
            if (callback != null) {
                callback.onSuccess(entrustNo);
            }
        } else if (callback != null) {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Decodes the reply with the packet type queryCanEntrust chose for the same entrustBs. Zero
     * rows still reach onSuccess with an object to which nothing from the reply was copied.
     */
    private void parseCanEntrust(ResponseMessage response, String entrustBs, ResultCallback<CanEntrustInfo> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            int row;
            CanEntrustInfo entrustInfo = new CanEntrustInfo(entrustBs);
            if ("1".equals(entrustBs)) {
                BuyableAmountResponse responseMessage = new BuyableAmountResponse(response.getMessageBody());
                row = responseMessage.getRowCount();
                if (row >= 1) {
                    responseMessage.setIndex(0);
                    // Enable amount may come with a fraction; parseLeadingLong keeps the whole
                    // part, so "1500.00" becomes 1500.
                    entrustInfo.setEnableAmount(parseLeadingLong(responseMessage.getEnableAmount()));
                    entrustInfo.setEligRiskmatchFlag(responseMessage.getEligRiskmatchFlag());
                    entrustInfo.setDelistDate(responseMessage.getDelistDate());
                    entrustInfo.setStockPlate(responseMessage.getStockPlate());
                    entrustInfo.setWarningInfo(responseMessage.getWarningInfo());
                }
            } else {
                StockBuyableAmount responseMessage = new StockBuyableAmount(response.getMessageBody());
                row = responseMessage.getRowCount();
                if (row >= 1) {
                    responseMessage.setIndex(0);
                    entrustInfo.setEnableAmount(parseLeadingLong(responseMessage.getEnableAmount()));
                }
            }
            callback.onSuccess(entrustInfo);
        } else {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Parses each packet in the batch and sends it to the matching add method by its runtime type;
     * other packet types are ignored. Both add methods find entries by market and code, so one
     * stock's quote and price data merge into one entry in whichever order the packets arrive.
     */
    private void parseStockList(ResponseMessage response, final ListCallback<StockInfo> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            BatchQuoteRequest batchRequest = new BatchQuoteRequest(response.getMessageBody());
            int count = batchRequest.getPacketCount();
            List<StockInfo> stockInfoList = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                BaseResponse responseEntry = ResponseParser.parse(batchRequest.getPacketData(i));
                if (responseEntry instanceof QuoteRequest2) {
                    QuoteRequest2 request2 = (QuoteRequest2) responseEntry;
                    addStocksFromQuoteBlock(stockInfoList, request2);
                } else if (responseEntry instanceof RankData) {
                    RankData requestV1 = (RankData) responseEntry;
                    addStocksFromPriceBlock(stockInfoList, requestV1);
                }
            }
            if (callback != null) {
                if (stockInfoList.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(stockInfoList);
                }
            }
        } else if (callback != null) {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    private void parseFirstMatchValue(ResponseMessage response, ResultCallback<String> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            MarketStatusMessage responseMessage = new MarketStatusMessage(response.getMessageBody());
            String status = null;
            int row = responseMessage.getRowCount();
            for (int i = 0; i < row; ++i) {
                responseMessage.setIndex(i);
                // Stops at the first row whose type is "0". Example: rows with types "1", "0", "0"
                // return the second row's value.
                if ("0".equals(responseMessage.getString("type"))) {
                    status = responseMessage.getValue();
                    break;
                }
            }
            // With no matching row or an empty value the caller gets "0.00".
            callback.onSuccess(TextUtils.isEmpty(status) ? "0.00" : status);
        } else {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    private void fillStockQuote(CodeInfo codeInfo, ResponseMessage response, ResultCallback<StockInfo2> callback) {
        if (MessageCallback.isSuccess(response)) {
            QuoteRequest2 request2 = new QuoteRequest2(response.getMessageBody());
            StockInfo2 stockInfo = new StockInfo2(codeInfo);
            // With no quote data the caller still gets onSuccess, with a StockInfo2 holding only
            // the requested CodeInfo.
            if (request2.getQuoteData() != null) {
                request2.moveToCode(codeInfo);
                stockInfo.setStockName(request2.getStockName());
                stockInfo.setNewPrice(request2.getNewPrice());
                stockInfo.setStockStatus(request2.getStockStatus());
                stockInfo.setPrevClosePrice(request2.getPrevClosePrice());
                // Only the two limit prices are scaled here, by 100 when
                // Functions.usesHundredPriceUnit says so for the market, else by 1000: a raw 12340
                // gives 123.4 or 12.34. addStocksFromPriceBlock scales with PriceUnitManager
                // instead, so changing one rule leaves the other as it is.
                float unit = 1000;
                if (Functions.usesHundredPriceUnit(codeInfo.getMarketType())) {
                    unit = 100;
                }
                stockInfo.setUpperLimitPrice(request2.getUpperLimitPrice() / unit);
                stockInfo.setLowerLimitPrice(request2.getLowerLimitPrice() / unit);
                stockInfo.setTradeFlag(request2.getTradeFlag());
                stockInfo.setBuyVolume(request2.getBuyVolume());
                stockInfo.setStopFlag(request2.getStopFlag());
            }
            callback.onSuccess(stockInfo);
        } else {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Writes reply fields into the caller's entrustInfo, which submitEntrust guarantees is
     * non-null.
     */
    private void fillRichEntrustInfo(RichEntrustInfo entrustInfo, ResponseMessage response, ApiResultCallback<RichEntrustInfo> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            EntrustOrderMessage responseMessage = new EntrustOrderMessage(response.getMessageBody());
            int row = responseMessage.getRowCount();
            for (int i = 0; i < row; ++i) {
                responseMessage.setIndex(i);
                String stockCode = responseMessage.getString("stock_code");
                // Only rows whose stock code equals the submitted one are copied; if several
                // match, the last row's values stay. With no match the success callback gets the
                // object unchanged.
                if (!TextUtils.isEmpty(stockCode) && stockCode.equals(entrustInfo.getStockCode())) {
                    entrustInfo.setEntrustNo(responseMessage.getString("entrust_no"));
                    entrustInfo.setInitDate(responseMessage.getString("init_date"));
                    entrustInfo.setBatchNo(responseMessage.getString("batch_no"));
                    entrustInfo.setEntrustTime(responseMessage.getString("entrust_time"));
                    entrustInfo.setEntrustPrice(responseMessage.getString("entrust_price"));
                    entrustInfo.setEntrustAmount(responseMessage.getString("entrust_amount"));
                    entrustInfo.setEntrustBs(responseMessage.getString("entrust_bs"));
                    entrustInfo.setEntrustType(responseMessage.getString("entrust_type"));
                    entrustInfo.setEntrustStatus(responseMessage.getString("entrust_status"));
                    entrustInfo.setErrorNo(responseMessage.getErrorNo());
                    entrustInfo.setErrorInfo(responseMessage.getErrorInfo());
                }
            }
            if (callback != null) {
                callback.onSuccess(entrustInfo);
            }
        } else if (callback != null) {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Matches each reply row to an input order by stock code, stamps the order, saves the accepted
     * ones and reports back.
     */
    private void handleBatchEntrustResult(String clientId, String strategyId, long recommendedTime, long entrustTime, List<EntrustInfo> entrustInfos, ResponseMessage response, ApiResultCallback<List<EntrustInfo>> callback) {
        if (response != null && MessageCallback.isSuccess(response)) {
            TradePacket request2 = new TradePacket(response.getMessageBody());

            List<EntrustInfo> results = new ArrayList<>();
            for (int i = 0, size = request2.getRowCount(); i < size; ++i) {
                request2.setIndex(i);
                // Rows whose code matches no input order are skipped, and duplicate codes always
                // update the first input order with that code.
                EntrustInfo oldEntrustInfo = findEntrustByStockCode(entrustInfos, request2.getString("stock_code"));
                if (oldEntrustInfo != null) {
                    String entrustNo = request2.getString("entrust_no");
                    String entrustResult = request2.getString("entrust_result");

                    oldEntrustInfo.setEntrustNo(entrustNo);
                    oldEntrustInfo.setClientId(clientId);
                    oldEntrustInfo.setStrategyId(strategyId);
                    oldEntrustInfo.setRecommendedTime(String.valueOf(recommendedTime));
                    oldEntrustInfo.setEntrustTime(String.valueOf(entrustTime));
                    // Entrust number "-1" marks a rejected order: status "0", and the entrust
                    // result text is kept as its error. Any other number gives status "1".
                    oldEntrustInfo.setEntrustStatus("-1".equals(entrustNo) ? "0" : "1");
                    oldEntrustInfo.setErrorResult(entrustResult);

                    // Only accepted orders are saved, so a batch where all are rejected passes an
                    // empty list to insert.
                    if (!"-1".equals(entrustNo)) {
                        results.add(oldEntrustInfo);
                    }
                }
            }
            // Saving comes before starting the uploader, so the uploader can see these rows when
            // it starts; both run on every successful reply.
            EntrustInfoStore.getInstance(WinnerApplication.getInstance()).insert(results);
            EntrustInfoUploader.getInstance().start();
            if (callback != null) {
                // The callback gets the full input list, rejected and unmatched orders included,
                // with the matched ones changed in place, not only the saved results.
                callback.onSuccess(entrustInfos);
            }
        } else if (callback != null) {
            callback.onFailure(MessageCallback.getErrorInfo(response));
        }
    }

    /**
     * Joins seven fields with commas in a fixed order: exchange type, account, code, buy/sell
     * flag, price, amount, prop. Values e, a, c, b, p, n, r give "e,a,c,b,p,n,r"; string
     * concatenation writes a null field as "null". The server reads fields by position, so the
     * order must stay as it is.
     */
    private String entrustToString(EntrustInfo entrustInfo) {
        if (entrustInfo == null) {
            return "";
        } else {
            return entrustInfo.getExchangeType() + "," +
                    entrustInfo.getStockAccount() + "," +
                    entrustInfo.getStockCode() + "," +
                    entrustInfo.getEntrustBs() + "," +
                    entrustInfo.getEntrustPrice() + "," +
                    entrustInfo.getEntrustAmount() + "," +
                    entrustInfo.getEntrustProp();
        }
    }
}
