/*
 * Fetches code-list rows for every BondType in one request and turns them into two BondItem groups
 * for HomePresenter. load() joins all type codes into a comma-separated string and sends it with
 * RequestSender.requestBondInfo. The response callback fills the repurchaseItems and otherItems
 * fields, wraps them in results and hands them to the BondCallback. Errors reach onFailure with
 * the response text, or "null" when there is none.
 */
package com.cylelor.trade.state.bond.home;

import com.cylelor.trade.state.bond.BondCallback;
import com.cylelor.trade.state.bond.common.BondType;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.CodeListPacket;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;

public class BondDataLoader implements HomeContract.Loader {
    ArrayList<ArrayList<BondItem>> results = new ArrayList<>();
    ArrayList<BondItem> repurchaseItems = new ArrayList<>();
    ArrayList<BondItem> otherItems = new ArrayList<>();

    @Override
    public void load(final BondCallback callback) {
        // A one-element array, so the anonymous callback can raise a counter declared in this
        // method; it counts processed rows.
        final int[] count = {0};
        StringBuilder typeBuilder = new StringBuilder();
        for (BondType type : BondType.values()) {
            typeBuilder.append(type.getCode()).append(",");
        }
        String typeString = typeBuilder.toString();
        // Drops the trailing comma: with codes A and B the builder holds "A,B," and this yields
        // "A,B".
        typeString = typeString.substring(0, typeString.length() - 1);
        RequestSender.requestBondInfo(new ResponseCallback() {
            @Override
            public void onResponse(ResponseMessage response) {
                CodeListPacket data = new CodeListPacket(response.getData());
                data.beforeFirst();
                for (int i = 0; i < data.getRowCount(); i++) {
                    data.nextRow();
                    BondItem item = new BondItem();
                    for (BondType type : BondType.values()) {
                        // Takes term, code and name from the BondType whose code matches the row
                        // code, ignoring case; a row with no match leaves them null.
                        if (data.getCode().equalsIgnoreCase(type.getCode())) {
                            item.setTerm(type.getTerm());
                            item.setCode(type.getCode());
                            item.setName(type.getName());
                        }
                    }

                    // Names starting with "R" go to repurchaseItems with yield rate "0"; every
                    // other name goes to otherItems with "1".
                    if (item.getName().startsWith("R")) {
                        item.setYieldRate("0");
                        repurchaseItems.add(item);
                    } else {
                        item.setYieldRate("1");
                        otherItems.add(item);
                    }

                    CodeInfo detail = new CodeInfo();
                    detail.setCode(data.getCode());
                    detail.setCodeType((short) data.getCodeType());
                    item.setDetail(detail);

                    item.setRemark(data.getStockName());
                    ++count[0];

                    // 所有类型都返回后再回调
                    if (count[0] == BondType.values().length) {
                        results.add(repurchaseItems);
                        results.add(otherItems);
                        callback.onSuccess(results);
                    }
                }
            }

            @Override
            public void onError(ResponseMessage response) {
                if (response == null || response.getData() == null) {
                    callback.onFailure("null");
                } else {
                    callback.onFailure(response.getData().toString());
                }
            }
        }, 0, typeString);


    }
}
