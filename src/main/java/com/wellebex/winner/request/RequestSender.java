/*
 * Builds request packets for the screens and sends each over one of the application's two
 * connectors. The connector is chosen by the packet's system: SYS_QUOTE packets use the quote
 * connector and all others use the trade connector. Every send funnels into post, which returns -1
 * and posts a WHAT_ERROR NetworkEvent when the application or connector is missing; otherwise it
 * returns the connector's result. Trade builders start from trade(), which picks the system from
 * the current account and stamps its accounts; quote builders start from quote(), which attaches
 * the codes. Callback overloads wrap the callback with adapt, and subscribePush routes push
 * answers into PushRegistry.dispatch.
 */
package com.wellebex.winner.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cylelor.common.macs.MacsRequestExecutor;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.base.net.NetworkEvent;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.net.http.RequestCallback;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.RequestSource;
import com.wellebex.winner.push.PushRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The requests of the screens. Quote packets (system 104) go over the quote connection, the others over the trade
 * connection of the application; the answer reaches the handler as a message (see MessageCallback). Requests built
 * here put their fields into the data set of a packet of the system and function the answer is read from.
 */
public final class RequestSender {
    /**
     * These are the system numbers given to BaseResponse. sendRequest compares a packet's system
     * only with SYS_QUOTE, so every other system, these included, travels over the trade
     * connection.
     */
    public static final int SYS_QUOTE = 104, SYS_NORMAL = 103, SYS_MARGIN = 112, SYS_FUTURES = 18, SYS_BANK = 111;
    /**
     * These are the function numbers of the trade requests built below. Each is paired with the
     * system from tradeSystem or businessSystem, or with SYS_BANK for the direct balance.
     */
    public static final int FN_INIT_DATE = 100, FN_TRADE_DATE = 110, FN_STOCK_CODE = 200, FN_ENTRUST_QUERY = 401,
            FN_FUND = 405, FN_HOLD = 403, FN_BANK_ACCOUNTS = 452, FN_BANK_LIST = 9601, FN_BANK_BALANCE = 502,
            FN_DIRECT_BALANCE = 1013, FN_TRADE_PUSH = 28032;
    /**
     * These are the function numbers of the quote requests. They are always sent with SYS_QUOTE,
     * because every quote packet is built through quote().
     */
    public static final int FN_CODE_QUERY = 217, FN_CODE_SEARCH = 237, FN_BOND_INFO = 307, FN_HK_QUOTE = 554,
            FN_TICK = 1539, FN_MARKET_CODES = 2306, FN_RANK = 5009, FN_RANK_FILTER = 5021, FN_FIELDS = 36862,
            FN_SUBSCRIBE = 783, FN_MARKET_PUSH = 656, FN_REALTIME = 1039;
    /**
     * Holds the handlers registered for trade pushes. Being a set, it refuses a handler added
     * twice, so register sends the push request only once per handler. The copy-on-write set lets
     * reads and changes happen without a lock.
     */
    private static final Set<Handler> tradePushHandlers = new CopyOnWriteArraySet<>();

    /**
     * This is the only instance, since the constructor is private. Every method and field is
     * static, so the instance holds no state.
     */
    public static final RequestSender INSTANCE = new RequestSender();

    private RequestSender() {
    }

    // ---- sending ----
    private static com.cylelor.common.macs.RequestSender connection(boolean trade) {
        // Returns null when the application object doesn't exist, and post turns that null into
        // the not-connected error.
        WinnerApplication app = WinnerApplication.getInstance();
        return app == null ? null : trade ? app.getTradeConnector() : app.getQuoteConnector();
    }

    /**
     * Every send below ends here or in sendMessage. It returns the connector's result, or -1 when
     * there is no connection; in that case a null handler simply hears nothing.
     */
    private static int post(BaseResponse packet, Handler handler, boolean trade) {
        com.cylelor.common.macs.RequestSender c = connection(trade);
        if (c == null) {
            if (handler != null) {
                NetworkEvent e = new NetworkEvent();
                // The error uses code -1 with a not-connected text. Because the code is not 0,
                // adapt hands it to onError.
                e.setError(-1, "网络未连接");
                handler.obtainMessage(MessageCallback.WHAT_ERROR, e).sendToTarget();
            }
            return -1;
        }
        return c.send(packet, handler);
    }

    /** Sends a message that already holds its packet, over the trade connection. */
    public static int sendMessage(ResponseMessage message, Handler handler) {
        com.cylelor.common.macs.RequestSender c = connection(true);
        // Without a trade connector, this falls back to post, which normally finds no connector
        // either and reports the not-connected error through the handler. The packet is rebuilt
        // from the message's data only for this path.
        if (c == null) return post(new BaseResponse(message.getData()), handler, true);
        return c.sendMessage(message, handler);
    }

    /** Sends over the connection of the packet's system. */
    public static int sendRequest(BaseResponse packet, Handler handler) {
        // For example, a packet of system 104 (SYS_QUOTE) goes to the quote connector. A packet of
        // 103, 112, 18, 111 or any other system goes to the trade connector.
        return post(packet, handler, packet.getType() != SYS_QUOTE);
    }

    /** With progress, a MessageCallback hears onStart first. */
    public static int sendRequest(BaseResponse packet, Handler handler, boolean progress) {
        // WHAT_START is queued before the send, and any error message from post is queued after it
        // on the same handler, so a MessageCallback sees onStart first. A plain Handler gets no
        // start message.
        if (progress && handler instanceof MessageCallback) handler.sendEmptyMessage(MessageCallback.WHAT_START);
        return sendRequest(packet, handler);
    }

    /**
     * The callback is wrapped by adapt, so onResponse and onError run on the main thread.
     */
    public static int sendRequest(BaseResponse packet, ResponseCallback callback) {
        return sendRequest(packet, adapt(callback));
    }

    public static int sendRequest(BaseResponse packet, ResponseCallback callback, Object tag) {
        return sendRequest(packet, adapt(callback));
    }

    public static int sendPacket(BaseResponse packet, ResponseCallback callback, boolean progress) {
        return sendRequest(packet, adapt(callback), progress);
    }

    /**
     * send and postRequest are other names for the sendRequest overloads and pick the connection
     * the same way, by the packet's system.
     */
    public static int send(BaseResponse packet, Handler handler) {
        return sendRequest(packet, handler);
    }

    public static int send(BaseResponse packet, Handler handler, boolean progress) {
        return sendRequest(packet, handler, progress);
    }

    public static int postRequest(BaseResponse packet, Handler handler, boolean progress) {
        return sendRequest(packet, handler, progress);
    }

    /**
     * Forces the trade connection whatever the packet's system, unlike sendRequest.
     */
    public static int sendTradeRequest(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    /**
     * Uses the same start-message order as sendRequest with progress, but always on the trade
     * connection.
     */
    public static int sendTradeRequest(BaseResponse packet, Handler handler, boolean progress) {
        if (progress && handler instanceof MessageCallback) handler.sendEmptyMessage(MessageCallback.WHAT_START);
        return post(packet, handler, true);
    }

    /**
     * This method and the following ones down to sendDirectBankEntrust all post over the trade
     * connection and differ only by name.
     */
    public static int sendTradeQuery(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendDirectTradeQuery(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendSecondaryRequest(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendRecordRequest(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendAssetQuery(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendBankEntrust(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendBankTransfer(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    public static int sendDirectBankEntrust(BaseResponse packet, Handler handler) {
        return post(packet, handler, true);
    }

    /**
     * Forces the quote connection. Every quote builder below uses it, and so does subscribePush.
     */
    public static int sendQuoteRequest(BaseResponse packet, Handler handler) {
        return post(packet, handler, false);
    }

    /** HTTP requests of the info server. */
    public static void send(RequestSource source, ResponseListener listener) {
        // HTTP requests bypass the connectors and post: the source goes straight to
        // MacsRequestExecutor.
        MacsRequestExecutor.execute(source, listener);
    }

    public static void send(RequestSource source, RequestCallback callback) {
        MacsRequestExecutor.execute(source, callback);
    }

    /** Hands the answer of a request to a callback: onResponse when it succeeded, else onError. */
    private static Handler adapt(final ResponseCallback callback) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread sends the message.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With no callback, every message is dropped.
                if (callback == null) return;
                ResponseMessage rm;
                if (msg.obj instanceof ResponseMessage) {
                    rm = (ResponseMessage) msg.obj;
                } else {
                    rm = new ResponseMessage();
                    NetworkEvent e = msg.obj instanceof NetworkEvent ? (NetworkEvent) msg.obj : null;
                    rm.setError(e == null ? -1 : e.getReturnCode(), e == null ? "网络异常" : e.getErrorInfo());
                }
                // Both a zero return code and WHAT_RESPONSE are needed for onResponse. For
                // example, code 0 arriving under another what, or code 5 under WHAT_RESPONSE, goes
                // to onError.
                if (rm.getReturnCode() == 0 && msg.what == MessageCallback.WHAT_RESPONSE) callback.onResponse(rm);
                else callback.onError(rm);
            }
        };
    }

    /**
     * Null values are left out of the packet, so callers can pass optional fields straight
     * through. String.valueOf results are never null, so those values are always put.
     */
    private static void put(BaseResponse p, String key, String value) {
        if (value != null) p.put(key, value);
    }

    // ---- trade requests ----
    /** The system of the current account: normal, margin or futures. */
    private static int tradeSystem() {
        AccountInfo a = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
        // Without a current account, the normal system is used.
        if (a == null) return SYS_NORMAL;
        // Margin is checked before the account type, so a margin account is sent as SYS_MARGIN
        // even when its type is futures.
        if (a.isMarginAccount()) return SYS_MARGIN;
        return a.getAccountType() == AccountInfo.ACCOUNT_FUTURES ? SYS_FUTURES : SYS_NORMAL;
    }

    private static BaseResponse trade(int function) {
        return trade(tradeSystem(), function);
    }

    /**
     * Stamps client_id and fund_account from the current account when there is one, each only if
     * non-null. With no account, the packet carries neither.
     */
    private static BaseResponse trade(int system, int function) {
        BaseResponse p = new BaseResponse(system, function);
        AccountInfo a = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
        if (a != null) {
            put(p, "client_id", a.getClientId());
            put(p, "fund_account", a.getFundAccount());
        }
        return p;
    }

    /**
     * For example, business type 3 gives SYS_MARGIN, while 0, 1, 5 or any unlisted type gives
     * SYS_NORMAL.
     */
    private static int businessSystem(int businessType) {
        switch (businessType) {
            case 2:
                return SYS_BANK;
            case 3:
                return SYS_MARGIN;
            case 4:
                return SYS_FUTURES;
            default:
                return SYS_NORMAL;
        }
    }

    /** Bank accounts bound to the fund account; types 1 and 4 read the bank list, the others the account query. */
    public static int queryBankAccounts(int businessType, MessageCallback callback) {
        // For example, type 4 sends FN_BANK_LIST under SYS_FUTURES, and type 2 sends
        // FN_BANK_ACCOUNTS under SYS_BANK.
        int fn = businessType == 1 || businessType == 4 ? FN_BANK_LIST : FN_BANK_ACCOUNTS;
        return sendTradeQuery(trade(businessSystem(businessType), fn), callback);
    }

    public static int requestBankList(int queryType, MessageCallback callback) {
        return queryBankAccounts(queryType, callback);
    }

    /** The bank balance; query type 2 goes to the direct bank interface. */
    public static int queryBankBalance(String bankNo, String bankPassword, String fundPassword, String moneyType,
                                       int queryType, MessageCallback callback, int passwordMode, String bizNo, String stockAccount) {
        // For example, query type 2 sends FN_DIRECT_BALANCE under SYS_BANK. Type 3 sends
        // FN_BANK_BALANCE under SYS_MARGIN, chosen through businessSystem.
        BaseResponse p = queryType == 2 ? trade(SYS_BANK, FN_DIRECT_BALANCE) : trade(businessSystem(queryType), FN_BANK_BALANCE);
        put(p, "bank_no", bankNo);
        put(p, "bank_password", bankPassword);
        put(p, "fund_password", fundPassword);
        put(p, "money_type", moneyType);
        // password_mode is always put, because String.valueOf never gives null; null strings among
        // the other fields are left out.
        put(p, "password_mode", String.valueOf(passwordMode));
        put(p, "biz_no", bizNo);
        put(p, "stock_account", stockAccount);
        return sendTradeQuery(p, callback);
    }

    public static int queryEntrust(Handler handler) {
        return sendTradeQuery(trade(FN_ENTRUST_QUERY), handler);
    }

    public static int queryNewShareEntrust(Handler handler) {
        BaseResponse p = trade(FN_ENTRUST_QUERY);
        // Uses the same function as queryEntrust and is told apart only by this query_type field.
        put(p, "query_type", "ipo");
        return sendTradeQuery(p, handler);
    }

    public static int queryInitDate(Handler handler) {
        return sendTradeQuery(trade(FN_INIT_DATE), handler);
    }

    /** The trade date the given number of trade days away from date (yyyyMMdd). */
    public static int queryTradeDate(Handler handler, String date, int days) {
        BaseResponse p = trade(FN_TRADE_DATE);
        put(p, "init_date", date);
        // days goes as its decimal text, so 3 becomes "3"; a null date leaves out init_date.
        put(p, "days", String.valueOf(days));
        return sendTradeQuery(p, handler);
    }

    public static int queryNextTradeDate(Handler handler, String date, int days) {
        return queryTradeDate(handler, date, days);
    }

    /** The handler hears the trade pushes (orders filled) of the session. */
    public static void register(Handler handler) {
        // add returns true only for a new handler, so a repeated register sends nothing. The push
        // request is sent with the same handler, which then hears its answers.
        if (handler != null && tradePushHandlers.add(handler)
                && sendTradeRequest(trade(FN_TRADE_PUSH), handler) < 0) {
            // A send result below zero (no connection gives -1) takes the handler back out, so a
            // later register tries again.
            tradePushHandlers.remove(handler);
        }
    }

    public static void unregister(Handler handler) {
        // Only forgets the handler; no request is sent.
        tradePushHandlers.remove(handler);
    }

    /**
     * This builder is shared by the queryStockCode and queryStockInfo overloads and by
     * requestStockSearch.
     */
    private static BaseResponse stockCode(int exchangeType, String code) {
        BaseResponse p = trade(FN_STOCK_CODE);
        put(p, "exchange_type", String.valueOf(exchangeType));
        put(p, "stock_code", code);
        return p;
    }

    public static int queryStockCode(Handler handler, int exchangeType, String code) {
        return sendTradeQuery(stockCode(exchangeType, code), handler);
    }

    public static int queryStockCode(ResponseCallback callback, int exchangeType, String code) {
        return queryStockCode(adapt(callback), exchangeType, code);
    }

    public static int queryStockInfo(Handler handler, int exchangeType, String code) {
        return queryStockCode(handler, exchangeType, code);
    }

    public static int queryStockInfo(ResponseCallback callback, int exchangeType, String code) {
        return queryStockCode(adapt(callback), exchangeType, code);
    }

    public static int requestStockSearch(Handler handler, long exchangeType, String code) {
        // The long type is narrowed by a plain cast, which keeps its low 32 bits.
        return queryStockCode(handler, (int) exchangeType, code);
    }

    private static BaseResponse hold(String stockAccount, String fundAccount) {
        // trade() may already have put the account's own fund_account; a non-null argument is then
        // put again under the same key.
        BaseResponse p = trade(FN_HOLD);
        if (stockAccount != null) put(p, "stock_account", stockAccount);
        if (fundAccount != null) put(p, "fund_account", fundAccount);
        return p;
    }

    public static int queryHoldStocks(Handler handler, String stockAccount, String fundAccount) {
        return sendTradeQuery(hold(stockAccount, fundAccount), handler);
    }

    public static int queryStockHold(Handler handler, String stockAccount, String fundAccount) {
        return queryHoldStocks(handler, stockAccount, fundAccount);
    }

    /** The fund of a money type ("0" yuan) of the current account. */
    public static int queryFund(int moneyType, Handler handler) {
        BaseResponse p = trade(FN_FUND);
        // The money type goes as its decimal text, for example 0 as "0".
        put(p, "money_type", String.valueOf(moneyType));
        return sendTradeQuery(p, handler);
    }

    public static int queryFund(int moneyType, ResponseCallback callback) {
        return queryFund(moneyType, adapt(callback));
    }

    // ---- quote requests ----
    private static BaseResponse quote(int function, List<? extends CodeInfo> codes) {
        // Quote packets never carry account fields, and a null code list leaves the packet without
        // codes.
        BaseResponse p = new BaseResponse(SYS_QUOTE, function);
        if (codes != null) p.setCodeInfos(codes);
        return p;
    }

    private static String join(Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        // Joins the values' string forms with commas, so bytes 1, 2 and 3 become "1,2,3". A null
        // or empty input gives an empty text, which put still adds, since it is not null.
        if (values != null) for (Object v : values) sb.append(sb.length() > 0 ? "," : "").append(v);
        return sb.toString();
    }

    private static List<Byte> bytes(byte[] values) {
        List<Byte> out = new ArrayList<>();
        // Boxes the array so join can read it; a null array gives an empty list.
        if (values != null) for (byte b : values) out.add(b);
        return out;
    }

    /** Quote fields of the codes: a combined request holding the fields request (5811), so the answer's part comes typed by its function. */
    public static int requestQuote(List<CodeInfo> codes, byte[] fields, Handler handler) {
        BaseResponse p = quote(FN_FIELDS, codes);
        // The outer FN_FIELDS packet carries only the codes and this sub-packet, and the field
        // list is put on the sub-packet, not the outer one.
        BaseResponse f = quote(com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldPacket.FUNCTION_ID, codes);
        put(f, "fields", join(bytes(fields)));
        p.addPacket(f);
        return sendQuoteRequest(p, handler);
    }

    /** Realtime fields of the codes; the answer comes as function 1039. */
    public static int requestRealtimeQuote(List<CodeInfo> codes, byte[] fields, Handler handler) {
        // Unlike requestQuote, this builds a single packet with the fields put on it directly.
        BaseResponse p = quote(FN_REALTIME, codes);
        put(p, "fields", join(bytes(fields)));
        return sendQuoteRequest(p, handler);
    }

    public static int requestFieldQuote(List<CodeInfo> codes, byte[] fields, Handler handler, Object tag) {
        return requestRealtimeQuote(codes, fields, handler);
    }

    /** A combined request: the fields (5811), the realtime quote (5812) and the time-share (769) of the code. */
    public static int requestQuoteFields(CodeInfo code, List<Byte> fields, Handler handler) {
        // Every sub-packet is built for the same single code as the outer packet. They are added
        // in the order fields, realtime data, then trend data.
        BaseResponse p = quote(FN_FIELDS, Collections.singletonList(code));
        BaseResponse f = quote(com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldPacket.FUNCTION_ID, Collections.singletonList(code));
        put(f, "fields", join(fields));
        p.addPacket(f);
        p.addPacket(quote(com.wellebex.armo.sdk.common.packet.quote.RealTimeDataPacket.FUNCTION_ID, Collections.singletonList(code)));
        p.addPacket(quote(com.wellebex.armo.sdk.common.packet.quote.TrendDataPacket.FUNCTION_ID, Collections.singletonList(code)));
        return sendQuoteRequest(p, handler);
    }

    public static int requestRealtimeData(CodeInfo code, List<Byte> fields, Handler handler) {
        return requestQuoteFields(code, fields, handler);
    }

    public static int requestCodeQuote(CodeInfo code, List<Byte> fields, Handler handler) {
        return requestQuoteFields(code, fields, handler);
    }

    public static int requestStockQuote(StockInfo2 stock, List<Byte> fields, Handler handler) {
        // stock must not be null, because getCodeInfo is called without a check; the same holds
        // for requestStockInfo and requestHkQuote.
        return requestQuoteFields(stock.getCodeInfo(), fields, handler);
    }

    /** Name, prices and trading units of a stock. */
    public static int requestStockInfo(StockInfo2 stock, Handler handler) {
        // An empty field list still sends the realtime and trend sub-packets; the fields
        // sub-packet then carries an empty fields text.
        return requestQuoteFields(stock.getCodeInfo(), new ArrayList<Byte>(), handler);
    }

    public static int request(CodeInfo code, Handler handler) {
        return requestQuoteFields(code, new ArrayList<Byte>(), handler);
    }

    /** The quote of the code plus auto-pushes of the given types. */
    public static int sendSubscribeRequest(CodeInfo code, List<Byte> types, Handler handler) {
        BaseResponse p = quote(FN_SUBSCRIBE, Collections.singletonList(code));
        // The types go as comma-joined numbers, so 1 and 3 become "1,3".
        put(p, "types", join(types));
        return sendQuoteRequest(p, handler);
    }

    public static int requestHkQuote(StockInfo2 stock, Handler handler) {
        return sendQuoteRequest(quote(FN_HK_QUOTE, Collections.singletonList(stock.getCodeInfo())), handler);
    }

    /** The latest ticks of a code; the count is the number of rows wanted. */
    public static int requestTickDetail(CodeInfo code, Handler handler, int count) {
        BaseResponse p = quote(FN_TICK, Collections.singletonList(code));
        // count is sent as given, and no range is enforced here.
        put(p, "count", String.valueOf(count));
        return sendQuoteRequest(p, handler);
    }

    public static int requestBondInfo(ResponseCallback callback, int exchangeType, String code) {
        // No code list is attached: the code travels as exchange_type and stock_code fields
        // instead. The answer reaches the callback through adapt.
        BaseResponse p = quote(FN_BOND_INFO, null);
        put(p, "exchange_type", String.valueOf(exchangeType));
        put(p, "stock_code", code);
        return sendQuoteRequest(p, adapt(callback));
    }

    /** Codes (and names) matching the text, in the markets of the type. */
    private static BaseResponse codeQuery(int function, int type, String text) {
        // Shared by code search (FN_CODE_SEARCH) and the three code-query senders (FN_CODE_QUERY).
        // The type goes as a number, and a null text leaves out key.
        BaseResponse p = quote(function, null);
        put(p, "type", String.valueOf(type));
        put(p, "key", text);
        return p;
    }

    public static int requestCodeSearch(Handler handler, long type, String keyword) {
        // The long type is narrowed to int by a plain cast.
        return sendQuoteRequest(codeQuery(FN_CODE_SEARCH, (int) type, keyword), handler);
    }

    /**
     * requestLinkedStocks, sendQuery and sendCodeQuery all build the same FN_CODE_QUERY packet.
     */
    public static int requestLinkedStocks(Handler handler, int type, String code) {
        return sendQuoteRequest(codeQuery(FN_CODE_QUERY, type, code), handler);
    }

    public static int sendQuery(Handler handler, int type, String code) {
        return sendQuoteRequest(codeQuery(FN_CODE_QUERY, type, code), handler);
    }

    public static int sendCodeQuery(Handler handler, int type, String code) {
        return sendQuoteRequest(codeQuery(FN_CODE_QUERY, type, code), handler);
    }

    /** The codes of a market list. */
    public static int requestMarketCodes(Handler handler, String market) {
        BaseResponse p = quote(FN_MARKET_CODES, null);
        put(p, "market", market);
        return sendQuoteRequest(p, handler);
    }

    private static BaseResponse rank(int function, int type, int skip, int count, int sequence, int direction) {
        // skip is sent as begin and sequence as sort. Every value goes as decimal text, so all
        // five fields are always present.
        BaseResponse p = quote(function, null);
        put(p, "type", String.valueOf(type));
        put(p, "begin", String.valueOf(skip));
        put(p, "count", String.valueOf(count));
        put(p, "sort", String.valueOf(sequence));
        put(p, "direction", String.valueOf(direction));
        return p;
    }

    /** A ranked list of a market type, by the sort field, with the given fields (or the given codes only). */
    public static int sendRankRequest(int type, short skip, short count, int sequence, byte direction, byte[] fields,
                                      List<CodeInfo> codes, Handler handler) {
        BaseResponse p = rank(FN_RANK, type, skip, count, sequence, direction);
        put(p, "fields", join(bytes(fields)));
        // Given codes are attached to the ranking packet, and null attaches none.
        if (codes != null) p.setCodeInfos(codes);
        return sendQuoteRequest(p, handler);
    }

    public static int sendStockRankRequest(int type, short skip, short count, int sequence, byte direction, byte[] fields,
                                           ArrayList<CodeInfo> codes, Handler handler) {
        return sendRankRequest(type, skip, count, sequence, direction, fields, codes, handler);
    }

    public static int requestRankByMarketType(Short type, short skip, short count, int sequence, byte direction,
                                              byte[] fields, List<CodeInfo> codes, Handler handler) {
        // A null type becomes market type 0 instead of failing on unboxing.
        return sendRankRequest(type == null ? 0 : type, skip, count, sequence, direction, fields, codes, handler);
    }

    /** A ranked list over the markets of the flags (and the market types listed). */
    public static int sendFilteredRankRequest(byte[] fields, short skip, short count, int sequence, byte direction,
                                              long flags, List<Short> types, Handler handler) {
        // The filtered ranking always puts type 0 and picks markets through market_flag and the
        // types list instead.
        BaseResponse p = rank(FN_RANK_FILTER, 0, skip, count, sequence, direction);
        put(p, "fields", join(bytes(fields)));
        put(p, "market_flag", String.valueOf(flags));
        put(p, "types", join(types));
        return sendQuoteRequest(p, handler);
    }

    public static int requestRankByMarketFlag(byte[] fields, short skip, short count, int sequence, byte direction,
                                              long flags, List<Short> types, Handler handler) {
        return sendFilteredRankRequest(fields, skip, count, sequence, direction, flags, types, handler);
    }

    /** A sub-list row: width columns of the function's ranking, from start, around the quote's code. */
    public static int send(int width, short size, short function, int start, byte ascending, byte[] fields,
                           CodeInfo quote, Handler handler) {
        // The function argument is sent as both the type and the sort field, with start as begin
        // and size as count. The quote's code, when given, is added to the packet.
        BaseResponse p = rank(FN_RANK, function, start, size, function, ascending);
        put(p, "width", String.valueOf(width));
        put(p, "fields", join(bytes(fields)));
        if (quote != null) p.addCodeInfo(quote);
        return sendQuoteRequest(p, handler);
    }

    // ---- pushes ----
    /** Asks the quote server to push the codes (none stops the pushes); each push goes to PushRegistry. */
    public static void subscribePush(List<CodeInfo> codes) {
        // With no quote connection, nothing is sent or retried. PushRegistry calls this on every
        // listener change with the full code list, so a later change sends everything again.
        if (connection(false) == null) return;
        sendQuoteRequest(quote(FN_MARKET_PUSH, codes), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A WHAT_RESPONSE carrying a ResponseMessage hands its raw bytes to
                // PushRegistry.dispatch, which picks the packet type from the frame and posts to
                // matching listeners. Other messages, errors included, are dropped.
                if (msg.what == MessageCallback.WHAT_RESPONSE && msg.obj instanceof ResponseMessage) {
                    PushRegistry.dispatch(((ResponseMessage) msg.obj).getData());
                }
            }
        });
    }

    /** Pushes of whole market types (quote lists of the home page). */
    public static void subscribeMarkets(List<Short> types, Handler handler) {
        // Unlike subscribePush, no codes are set: the types go as comma-joined numbers, and
        // answers go straight to the caller's handler.
        BaseResponse p = quote(FN_MARKET_PUSH, null);
        put(p, "types", join(types));
        sendQuoteRequest(p, handler);
    }
}
