/*
 * Loads K-line, minute, quote and ex-rights data for one stock over the trade connector and passes
 * the decoded results to a single KlineDataListener. Before onPacket's K-line request it may fetch
 * cloud indicator parameters over HTTP, which are cached per stock code as JSON in the traffic
 * store. On that path the HTTP callback sends the K-line request itself, using the stock, period,
 * indicator type and period provider that onPacket stored in fields. Replies arrive on
 * resultHandler, or on cacheHandler for onPush requests, and both feed the same dispatcher.
 */
package com.cylelor.quote.kline.model;

import android.os.Handler;
import android.os.Message;

import com.cylelor.app.config.AppConfig;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.StandardCallback;
import com.cylelor.trade.http.data.CloudParamListData;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.quote.PriceBar;
import com.wellebex.armo.base.data.codec.util.BytesReader;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.busi.quote.ExRightsInfo;
import com.wellebex.armo.sdk.common.busi.quote.IndexBar;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.busi.quote.MinuteData;
import com.wellebex.armo.sdk.common.busi.quote.RequestBundle;
import com.wellebex.armo.sdk.common.busi.quote.TradeDayRequest;
import com.wellebex.armo.sdk.common.busi.quote.factory.ResponseFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem;
import com.wellebex.armo.sdk.common.exrights.response.RightsResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.core.config.UserConfig;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合数据加载器
 * <p/>
 * 可以实例化多个 增加 instanceId 是为了让后面初始化的对象 回调 listener 的方法带上 add 出来的 instanceId 用于区分回调方法是业务上哪个对象的
 */
public class KlineCloudIndicatorLoader implements KlineDataCallback {
    private final KlineDataListener listener;//监听者
    private static int nextInstanceId = 1;
    /**
     * Taken from the static counter at construction, so the first instance gets 1, the next 2, and
     * so on; size() also returns it.
     */
    private final int instanceId = nextInstanceId++;
    private StockInfo2 stockInfo;//股票信息
    private int period;//周期
    private short indicatorType;//指标类型
    /**
     * Set by onPacket together with the three fields above; cloudParamCallback reads all four to
     * send the K-line request once the HTTP call ends.
     */
    private KlinePeriod paramProvider;//k线周期
    //云参数请求回调
    private StandardCallback cloudParamCallback = new StandardCallback() {
        // Replaces the cached entry for the current stock with the fresh one, then sends the
        // K-line request even if the response was null.
        protected void saveCloudParam(CloudParamListData cloudParamListData) {
            if (cloudParamListData != null) {
                UserConfig trafficStore = WinnerApplication.getInstance().getTrafficStore();
                Gson gson = new Gson();
                // Gson returns null when nothing is stored under this key, so the null check below
                // turns that into an empty list.
                List<CloudParamListData> cloudParamDatas = gson.fromJson(trafficStore.getString("record_cloud_param"), new TypeToken<ArrayList<CloudParamListData>>() {
                }.getType());
                // Stamps today's date, which onPacket compares after market open to decide whether
                // the cached entry is still current.
                cloudParamListData.setUpdateDate(DateUtils.currentDate());
                if (cloudParamDatas == null) {
                    cloudParamDatas = new ArrayList<>();
                }

                // Removes at most one earlier entry, matched against the stock currently loaded
                // (stockInfo) rather than the received object's own code.
                for (int i = 0; i < cloudParamDatas.size(); i++) {
                    if (stockInfo.getStockCode().equals(cloudParamDatas.get(i).getStockcode())) {
                        cloudParamDatas.remove(i);
                        break;
                    }
                }
                cloudParamDatas.add(cloudParamListData);
                // The current key holds only the parameter set for the stock being shown, while
                // the list key keeps one entry per stock code.
                trafficStore.putString("record_current_cloud_param", gson.toJson(cloudParamListData));
                trafficStore.putString("record_cloud_param", gson.toJson(cloudParamDatas));
            }
            // Uses the values stored by the latest onPacket call, so a switch of stock during the
            // HTTP call sends the newer stock's request.
            sendKlineRequest(stockInfo, period, indicatorType, paramProvider.getCode(), resultHandler);
        }

        @Override
        public void onFailure(Exception e) {
            // On a failed fetch the current parameter key is emptied and the K-line request is
            // still sent, so the chart request does not depend on the HTTP call succeeding.
            UserConfig trafficStore = WinnerApplication.getInstance().getTrafficStore();
            trafficStore.putString("record_current_cloud_param", "");
            sendKlineRequest(stockInfo, period, indicatorType, paramProvider.getCode(), resultHandler);
        }

        @Override
        protected void successWithStandardResponse(Object resp) {
            saveCloudParam((CloudParamListData) resp);
        }
    };
    /**
     * Starts true and is set true again by onPacket on a first call or a change of stock code;
     * while true, onPacket checks the cache or the network before requesting K-lines.
     */
    private boolean needsCloudRefresh = true;//是否刷新云端数据

    public KlineCloudIndicatorLoader(KlineDataListener listener) {
        this.listener = listener;
    }
    //广播观察者
    private final Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies to onPush requests land here and are dispatched with isCache true, so K-line
            // data reaches the listener through onDepth instead of onPrice; objects that are not a
            // ResponseMessage are ignored.
            if (null != msg.obj && msg.obj instanceof ResponseMessage) {
                dispatchResponse((ResponseMessage) msg.obj, true);
            }
        }
    };
    //信息观察者
    private final Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (null != msg.obj && (msg.obj instanceof ResponseMessage)) {
                ResponseMessage message = (ResponseMessage) msg.obj;

                // Successful replies are parsed and dispatched. A failed reply on this handler only
                // reports its error through onCode.
                if (MessageCallback.isSuccess(message)) {
                    dispatchResponse(message, false);
                } else {
                    dispatchResponse(message);
                }
            }
        }
    };

    /**
     * 构建所需要的字段信息
     */
    private List<Byte> buildFieldList(CodeInfo codeInfo) {
        // The first eight codes go into every list; the rest depend on the code info's sub type,
        // type and market.
        final List<Byte> fieldList = new ArrayList<Byte>();
        fieldList.add((byte) 2); // 开盘价
        fieldList.add((byte) 3); //最高价
        fieldList.add((byte) 4); //最低价
        fieldList.add((byte) 5); //收盘价
        fieldList.add((byte) 8); //成交量
        fieldList.add((byte) 41);
        fieldList.add((byte) 1);
        fieldList.add((byte) 77);
        // Sub type 2 takes code 12, and every other sub type takes 14.
        if (codeInfo.getSubType() == 2) {
            fieldList.add((byte) 12); //委比
        } else {
            fieldList.add((byte) 14); //委比
        }

        // The market-specific block is skipped only when type is 0x1000 and sub type is 3
        // together; either one alone still adds the codes below.
        if (!(codeInfo.getType() == 0x1000 && codeInfo.getSubType() == 3)) { // 外盘恒生指数不去请求增仓
            // Checked in order: a special market is tested before market 9729. Anything else gets
            // 40 and 7, so an ordinary stock with sub type other than 2 ends with 11 codes: the
            // eight fixed ones, then 14, 40, 7.
            if (ButtonStyler.isSpecialMarket(codeInfo.getMarket())) { //外盘指数增仓
                fieldList.add((byte) 117);
            } else if (codeInfo.getMarket() == 9729) { //如果是期权
                fieldList.add((byte) 6);//最新价
                fieldList.add((byte) 8);//成交量
                fieldList.add((byte) 120);//总持仓余额
                fieldList.add((byte) 40);//剩余天数
                fieldList.add((byte) 31);//理论价值
                fieldList.add((byte) 41);//涨跌幅
                fieldList.add((byte) 17);//内盘
                fieldList.add((byte) 121);//持仓方向
                fieldList.add((byte) 44);//溢价率
                fieldList.add((byte) 42);//隐含波动率
                fieldList.add((byte) 18);//本次成交额
            } else {
                fieldList.add((byte) 40);
                fieldList.add((byte) 7); //增仓
            }
        }
        return fieldList;
    }
    //返回相应的消息
    private void dispatchResponse(ResponseMessage response) {
        if (null == listener || null == response) {
            return;
        }

        // The error text from the failed reply goes to the listener through onCode with this
        // instance's id; a null listener or reply drops it.
        final String code = MessageCallback.getErrorInfo(response);
        listener.onCode(code, instanceId);
    }

    /**
     * 分发解析后的数据
     */
    private void dispatchResponse(ResponseMessage response, boolean isCache) {
        // Only function ids 0x0402, 0x0410 and 0x8FFE are handled; any other reply falls to
        // default and is dropped.
        switch (response.getFunctionId()) {
            case 0x0402:// 日月分
                notifyKlineData(new KBar(response.getBody()), isCache);
                break;
            case 0x0410:// 分时net
                notifyMinuteData(new MinuteData(response.getBody()));
                break;
            case 0x8FFE:// 多请求
                // A bundle reply is split into sections, each decoded by ResponseFactory and
                // routed by the decoded type; a bundle with no payload is ignored.
                RequestBundle responseBundle = new RequestBundle(response.getBody());
                if (responseBundle.getPayload() != null) {
                    int count = responseBundle.getCount();
                    // Ex-rights data is held until the loop ends, so the trade day can trim it
                    // whichever of the two sections comes first.
                    ExRightsInfo exRightsInfo = null;
                    long timeFlag = -1;
                    for (int i = 0; i < count; i++) {
                        byte[] section = responseBundle.getEntry(i);
                        BaseResponse baseResponse = ResponseFactory.create(section);
                        if (baseResponse instanceof KBar) {
                            notifyKlineData((KBar) baseResponse, isCache);
                        } else if (baseResponse instanceof QuoteRequest2) {
                            notifyIndexData((QuoteRequest2) baseResponse);
                        } else if (baseResponse instanceof ExRightsInfo) {
                            exRightsInfo = (ExRightsInfo) baseResponse;
                        } else if (baseResponse instanceof RightsResponse) {
                            notifyCapitalData((RightsResponse) baseResponse);
                        } else if (null == baseResponse) {
                            // Sections the factory cannot decode are identified by the unsigned
                            // short at offset 0, and only 0x902 is used, to read the trade day.
                            int functionID = BytesReader.readUnsignedShort(section, 0);
                            if (0x902 == functionID) {
                                TradeDayRequest tradeDayRequest = new TradeDayRequest(section);
                                timeFlag = tradeDayRequest.getTradeDay();
                            }
                        }
                    }
                    // Ex-rights data is delivered even when no trade day arrived; trimming happens
                    // only for a positive trade day.
                    if (null != exRightsInfo) {
                        if (timeFlag > 0) {
                            RightsDetailItem item = exRightsInfo.getDetail(exRightsInfo.getCurrentKey());
                            if (item != null && item.entries.size() > 0) {
                                // Walks the current key's entries from the end, dropping those
                                // dated after the trade day and stopping at the first that is not,
                                // which assumes ascending dates; dates 100, 200, 300 with trade
                                // day 250 leave 100 and 200.
                                for (int i = item.entries.size() - 1; i >= 0; i--) {
                                    if (item.entries.get(i).tradeDate > timeFlag) {
                                        item.entries.remove(i);
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        notifyTradeData(exRightsInfo);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 通知除权数据
     */
    private void notifyTradeData(ExRightsInfo exRightsInfo) {
        if (null != listener && null != exRightsInfo) {
            listener.onQuote(exRightsInfo);
        }
    }

    //通知指数依赖数据
    private void notifyIndexData(QuoteRequest2 quote) {
        if (null != listener && null != quote) {
            listener.onIndex(quote);
        }
    }

    //通知主力流入data
    private void notifyCapitalData(RightsResponse rights) {
        if (null != listener && null != rights) {
            listener.onTrend(rights);
        }
    }

    /**
     * 通知Klinedata
     */
    private void notifyKlineData(KBar bar, boolean isCache) {
        if (null != listener && null != bar) {
            // Push replies (cacheHandler) go to onDepth and normal replies to onPrice, both tagged
            // with the instance id.
            if (isCache) {
                listener.onDepth(bar, instanceId);
            } else {
                listener.onPrice(bar, instanceId);
            }
        }
    }

    /**
     * 通知分时Data
     */
    private void notifyMinuteData(MinuteData minuteData) {
        if (null != listener && null != minuteData) {
            listener.onVolume(minuteData, instanceId);
        }
    }

    /**
     * totalCount becomes the bar count, locus the flag and subflag the sub flag; a null stock
     * sends nothing, and the handler passed in decides between onPrice and onDepth.
     */
    private void sendKlineRequest(StockInfo2 stockInfo, int totalCount, short locus, short subflag, Handler handler) {
        if (null != stockInfo) {
            RequestBundle requestBundle = new RequestBundle();
            KlineSettings.resetApplied(); //清理上次的K线设置
            KBar kBar;
            // Index markets get an IndexBar and every other market a plain KBar, both filled and
            // built the same way.
            if (ButtonStyler.isIndexMarket(stockInfo.getCodeInfo().getMarket())) {
                kBar = new IndexBar();
            } else {
                kBar = new KBar();
            }
            kBar.setCount(totalCount);
            kBar.setCodeInfo(stockInfo.getCodeInfo());
            kBar.setFlag(locus);
            kBar.setSubFlag(subflag);
            kBar.build();
            requestBundle.add(kBar);
            WinnerApplication.getInstance().getTradeConnector().send(requestBundle, handler);
        }
    }

    /**
     * A plain GET whose success or failure goes to cloudParamCallback, which then sends the K-line
     * request.
     */
    private void requestCloudIndicator(String url) {
        HttpRequest request = new HttpRequest.HttpRequestBuilder()
                .url(url)
                .method(HttpConstants.HttpMethod.GET)
                .build();
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .listener(cloudParamCallback)
                .request(request)
                .execute();
    }

    @Override
    public int size() {
        // Returns the instance id, not a count of items.
        return instanceId;
    }

    @Override
    public void onStart(StockInfo2 stockInfo) {
        // Sends the trade-day, quote and one rights request in a single bundle to resultHandler; a
        // null stock sends nothing.
        if (null != stockInfo) {
            RequestBundle requestBundle = new RequestBundle();

            TradeDayRequest tradeDayRequest = new TradeDayRequest();
            tradeDayRequest.setCodeInfo(stockInfo.getCodeInfo());
            requestBundle.add(tradeDayRequest);

            QuoteRequest2 quoteRequest = new QuoteRequest2();
            final List<Byte> fieldList = buildFieldList(stockInfo.getCodeInfo());
            // Copies the boxed list into the primitive array that setFields takes.
            byte[] fields = new byte[fieldList.size()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fieldList.get(i);
            }
            quoteRequest.setFields(fields);
            quoteRequest.setCodeInfo(stockInfo.getCodeInfo());
            // These four codes are added after setFields has taken the list from buildFieldList.
            quoteRequest.addField((byte) 1);
            quoteRequest.addField((byte) 2);
            quoteRequest.addField((byte) 77);
            quoteRequest.addField((byte) 72);
            requestBundle.add(quoteRequest);

            // Hong Kong stocks get a RightsResponse, which reaches the listener through onTrend
            // (the model applies it to them only). All others get ExRightsInfo, which arrives
            // through onQuote after trimming.
            if (ButtonStyler.isHkStock(stockInfo.getCodeInfo())) {
                RightsResponse rightsResponse = new RightsResponse();
                rightsResponse.setCodeInfo(stockInfo.getCodeInfo());
                requestBundle.add(rightsResponse);
            } else {
                ExRightsInfo exRightsInfo = new ExRightsInfo();
                exRightsInfo.setCodeInfo(stockInfo.getCodeInfo());
                requestBundle.add(exRightsInfo);
            }
            WinnerApplication.getInstance().getTradeConnector().send(requestBundle, resultHandler);
        }
    }

    @Override
    public void onPacket(StockInfo2 stockInfo, int totalCount, short locus, KlinePeriod indicatorCodeProvider) {
        // stockInfo must not be null here, because its code is read for the URL before any check.
        String url = AppConfig.getInstance().getBaseUrl() + "api/cloud/indicator?stockcode=" + stockInfo.getStockCode();
        // A first call or a different stock code forces a refresh; the same stock keeps the flag's
        // previous value.
        if ((this.stockInfo == null) || !this.stockInfo.getStockCode().equals(stockInfo.getStockCode())) {
            needsCloudRefresh = true;
        }

        // Stored for cloudParamCallback, which sends the K-line request after an HTTP fetch.
        this.stockInfo = stockInfo;
        period = totalCount;
        indicatorType = locus;
        paramProvider = indicatorCodeProvider;
        if (!needsCloudRefresh) {
            sendKlineRequest(stockInfo, totalCount, locus, indicatorCodeProvider.getCode(), resultHandler);
        } else {
            UserConfig trafficStore = WinnerApplication.getInstance().getTrafficStore();
            // Takes the first cached parameter set whose stock code matches; an empty or missing
            // list leaves it null.
            String paramStr = trafficStore.getString("record_cloud_param");
            CloudParamListData cloudParamListData = null;
            if (!ButtonStyler.isEmpty(paramStr)) {
                Gson gson = new Gson();
                List<CloudParamListData> cloudParamDatas = gson.fromJson(paramStr, new TypeToken<ArrayList<CloudParamListData>>() {
                }.getType());
                if (cloudParamDatas != null && cloudParamDatas.size() > 0) {
                    for (CloudParamListData item : cloudParamDatas) {
                        if (item.getStockcode().equals(stockInfo.getStockCode())) {
                            cloudParamListData = item;
                            break;
                        }
                    }
                }
            }
            // Before the open, any cached entry is used whatever its date, and only a missing
            // entry triggers a fetch.
            if (DateUtils.isBeforeOpen()) {
                if (cloudParamListData != null) {
                    Gson gson = new Gson();
                    trafficStore.putString("record_current_cloud_param", gson.toJson(cloudParamListData));
                    sendKlineRequest(stockInfo, totalCount, locus, indicatorCodeProvider.getCode(), resultHandler);
                } else {
                    //请求网络,更新数据
                    requestCloudIndicator(url);
                }
            } else {
                if (cloudParamListData != null) {
                    // After the open, a cached entry counts only if stamped today or later; an
                    // entry saved yesterday is fetched again after today's open, though it would
                    // be used as it is before the open.
                    if (DateUtils.isOnOrAfter(cloudParamListData.getUpdateDate(), DateUtils.currentDate())) {
                        Gson gson = new Gson();
                        trafficStore.putString("record_current_cloud_param", gson.toJson(cloudParamListData));
                        sendKlineRequest(stockInfo, totalCount, locus, indicatorCodeProvider.getCode(), resultHandler);
                    } else {
                        requestCloudIndicator(url);
                    }
                } else {
                    requestCloudIndicator(url);
                }

            }
        }
    }

    @Override
    public void onBars(StockInfo2 stockInfo, PriceBar[] bars) {
        // Sends a minute-data request of type 0x0010 carrying the given bars, answered through
        // resultHandler; a null stock or null bars sends nothing.
        if (null != bars && null != stockInfo) {
            MinuteData minuteData = new MinuteData();
            minuteData.setCodeInfo(stockInfo.getCodeInfo());
            minuteData.setRequestType((short) 0x0010);
            minuteData.setBars(bars);
            WinnerApplication.getInstance().getTradeConnector().send(minuteData, resultHandler);
        }
    }

    @Override
    public void onPush(StockInfo2 stockInfo, int totalCount, short locus, KlinePeriod indicatorCodeProvider) {
        // Same K-line request as onPacket but with no cloud-parameter step, sent to cacheHandler
        // so the data arrives through onDepth.
        sendKlineRequest(stockInfo, totalCount, locus, indicatorCodeProvider.getCode(), cacheHandler);
    }


}
