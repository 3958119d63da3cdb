package com.drateto.core.parser;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.HKParticipantInfo;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;

/**
 * Reads the Hong Kong broker queues. The HTTP reply has a buy and a sell part (0x04), each of 0x03
 * rows {id, corp, corporation} (0x02 cells). The push value is "[{seat,seat},{seat}]", one brace
 * group per price level.
 */
public class BrokerInfoParser {

    public static QuoteResponse parse(String data) {
        QuoteResponse response = new QuoteResponse();
        response.BrokerInfoListBuy = new ArrayList<BrokerInfoItem>();
        response.BrokerInfoListSell = new ArrayList<BrokerInfoItem>();
        if (data == null || data.length() == 0) return response;
        String[] sides = data.split(SplitType.SPLIT_0x04);
        for (int side = 0; side < sides.length && side < 2; side++) {
            for (String row : sides[side].split(SplitType.SPLIT_0x03)) {
                if (row.length() == 0) continue;
                String[] cells = row.split(SplitType.SPLIT_0x02);
                BrokerInfoItem item = new BrokerInfoItem();
                item.id = cells[0];
                item.state = side;
                if (cells.length == 3) {
                    item.corp = cells[1];
                    item.corporation = cells[2];
                }
                (side == 0 ? response.BrokerInfoListBuy : response.BrokerInfoListSell).add(item);
            }
        }
        return response;
    }

    /** One item per level: the seats (ID_) and their broker names (QUANTITY_). */
    public static ArrayList<OrderQuantityItem> tcpParse(String value) {
        ArrayList<OrderQuantityItem> list = new ArrayList<OrderQuantityItem>();
        if (value == null || value.length() == 0) return list;
        for (String group : value.split("\\{")) {
            String seats = group.replace("}", "").replace("]", "").replace("[", "");
            if (seats.trim().length() == 0) continue;
            OrderQuantityItem item = new OrderQuantityItem();
            item.ID_ = new ArrayList<String>();
            item.QUANTITY_ = new ArrayList<String>();
            for (String seat : seats.split(",")) {
                if (seat.trim().length() == 0) continue;
                String name = HKParticipantInfo.getName(seat.trim());
                item.ID_.add(seat.trim());
                item.QUANTITY_.add(name == null ? "" : name);
            }
            list.add(item);
        }
        return list;
    }
}
