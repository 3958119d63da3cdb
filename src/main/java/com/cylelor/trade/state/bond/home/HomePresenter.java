/*
 * Sits between the home activity and BondDataLoader. loadBondList shows progress, loads the bond
 * groups, sorts each by term and hands them to the view. For each item the view passes back,
 * requestItemQuote sends a quote request whose field list is chosen from the item's CodeInfo. A
 * ResponseHandler bound to that item writes price or market value into it or forwards bond quote
 * packets to the view.
 */
package com.cylelor.trade.state.bond.home;

import android.os.Message;

import com.cylelor.trade.state.bond.BondCallback;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.BondQuoteExtPacket;
import com.wellebex.armo.sdk.common.packet.quote.BondQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.BuySellPriceExtPacket;
import com.wellebex.armo.sdk.common.packet.quote.BuySellPricePacket;
import com.wellebex.armo.sdk.common.packet.quote.CombinedQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.RepoQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePresenter {
    HomeContract.Loader loader;
    HomeContract.HomeView view;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        // Each presenter builds its own loader, so the loader's lists are shared by every load
        // this presenter makes.
        loader = new BondDataLoader();
    }

    // 按代码类型组装要请求的行情字段
    private List<Byte> buildFieldList(CodeInfo codeInfo) {
        // Starts from eight fixed field ids, then adds 12 for kind 2 or 14 for any other kind.
        List<Byte> resultList = new ArrayList<>();
        resultList.add((byte) 2);
        resultList.add((byte) 3);
        resultList.add((byte) 4);
        resultList.add((byte) 5);
        resultList.add((byte) 8);
        resultList.add((byte) 41);
        resultList.add((byte) 1);
        resultList.add((byte) 77);
        if (codeInfo.getKind() == 2) {
            resultList.add((byte) 12);
        } else {
            resultList.add((byte) 14);
        }
        // The extra fields are skipped only when market is 4096 and kind is 3 together; that case
        // returns the eight base ids plus 14, nine in all. Otherwise price code types add 117,
        // code type 9729 adds eleven ids, repeating 8 and 41 from the base list, and every other
        // type adds 40 and 7.
        if (codeInfo.getMarket() != 4096 || codeInfo.getKind() != 3) {
            if (ButtonStyler.isPriceCodeType(codeInfo.getCodeType())) {
                resultList.add((byte) 117);
            } else {
                if (codeInfo.getCodeType() == 9729) {
                    resultList.add((byte) 6);
                    resultList.add((byte) 8);
                    resultList.add((byte) 120);
                    resultList.add((byte) 40);
                    resultList.add((byte) 31);
                    resultList.add((byte) 41);
                    resultList.add((byte) 17);
                    resultList.add((byte) 121);
                    resultList.add((byte) 44);
                    resultList.add((byte) 42);
                    resultList.add((byte) 18);
                } else {
                    resultList.add((byte) 40);
                    resultList.add((byte) 7);
                }
            }
        }
        return resultList;
    }

    private void sortAndDeliver(ArrayList<ArrayList<BondItem>> data) {
        // Expects at least two groups, as BondDataLoader supplies, else data.get(1) throws. Each
        // group is sorted by BondItem.compareTo, shortest term first, and both groups go back in
        // their original order.
        ArrayList<BondItem> otherItems = data.get(0);
        ArrayList<BondItem> repurchaseItems= data.get(1);
        Collections.sort(otherItems);
        Collections.sort(repurchaseItems);
        data.clear();
        data.add(otherItems);
        data.add(repurchaseItems);
        view.onDataLoaded(data);
    }

    public void loadBondList() {
        // Shows progress before loading, so it is visible while the request is out.
        view.registerMacsListener();
        loader.load(new BondCallback<ArrayList<ArrayList<BondItem>>>() {
            @Override
            public void onFailure(String response) {
                // The failure text is dropped; the view only learns that loading failed.
                view.showError();
            }

            @Override
            public void onSuccess(ArrayList<ArrayList<BondItem>> response) {
                sortAndDeliver(response);
            }
        });
    }

    public void requestItemQuote(BondItem item, int durIndex, int bondIndex) {
        // Null items are ignored; a non-null item must carry a CodeInfo, since buildFieldList
        // reads it without a null check.
        if (item != null) {
            CodeInfo codeInfo = item.getDetail();
            List<Byte> fieldList = buildFieldList(codeInfo);
            // A new ResponseHandler per request ties each response to the item that asked for it.
            RequestSender.requestQuoteFields(codeInfo, fieldList, new ResponseHandler(item));
        }
    }

    /**
     * Handles quote responses for one item; only function id 36862 is read, any other id is
     * ignored.
     */
    class ResponseHandler extends MessageCallback {
        private BondItem item;

        public ResponseHandler(BondItem item) {
            this.item = item;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onResponse(Message message) {
            if (message.obj == null || !(message.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage response = (ResponseMessage) message.obj;
            switch (response.getFunctionId()) {
                case 36862:
                    // A combined packet holds several sub-packets; each is turned into a typed
                    // response by QuotePacketFactory and handled by its class.
                    CombinedQuotePacket macs_response = new CombinedQuotePacket(response.getData());
                    if (macs_response == null || macs_response.getData() == null) {
                        return;
                    }
                    int size = macs_response.getPacketCount();
                    for (int i = 0; i < size; ++i) {
                        BaseResponse result = QuotePacketFactory
                                .createPacket(macs_response.getPacketData(i));
                        if (result instanceof QuoteRequest2) {
                            QuoteRequest2 data = (QuoteRequest2) result;
                            if (data != null && data.getData() != null && data.isSameCode(item.getDetail())) {
                                // Applied only when the QuoteRequest2 code matches the item's
                                // CodeInfo: price-type codes store the quoted price, every other
                                // code stores market value.
                                if (ButtonStyler.isPriceCodeType(item.getDetail()
                                        .getCodeType())
                                    || ButtonStyler.isAltPriceCodeType(item
                                        .getDetail().getCodeType())) {
                                    item.setPrice(data.getPrice());
                                } else {
                                    item.setMarketValue(data
                                            .getMarketValue());
                                }
                            }
                        } else if (result instanceof BondQuotePacket) {
                            // Bond, bond-ext and repo packets all reach the view as
                            // BondQuotePacket for the term label update.
                            view.onItemUpdated(
                                    (BondQuotePacket) result, item);
                        } else if (result instanceof BondQuoteExtPacket) {
                            view.onItemUpdated(
                                    (BondQuotePacket) result, item);
                        } else if (result instanceof BuySellPricePacket) {
                            BuySellPricePacket data = (BuySellPricePacket) result;
                            if (data != null && data.getData() != null) {
                            }
                        } else if (result instanceof BuySellPriceExtPacket) {
                            BuySellPriceExtPacket data = (BuySellPriceExtPacket) result;
                            if (data != null && data.getData() != null) {
                            }
                        } else if (result instanceof RepoQuotePacket) {
                            view.onItemUpdated(
                                    (BondQuotePacket) result, item);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean isIntercepted() {
            return false;
        }
    }
}
