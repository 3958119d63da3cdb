/*
 * Picks the sublist implementation from the category number, and splits category 0 further by
 * exact display name. A category outside 0 to 5 returns null.
 */
package com.cylelor.market.sublist.adapter;

import java.util.ArrayList;
import java.util.List;

public class SublistFactory {
    public static SublistCallback create(SublistParams params) {
        BaseSublist sublist = null;
        switch (params.getCategory()) {
        case 0:
            // Name checks run in order, so a name known to SecurityLookup gets the lookup-based
            // TransferSublist before the four fixed names below are tested.
            if ("大盘指数".equals(params.getName())) {
                sublist = new IndexSublist(params);
            } else if (SecurityLookup.hasSecurity(params.getName())) {
                sublist = new TransferSublist(params);
            } else if ("创新层竞价转让".equals(params.getName())) {
                // The four fixed names pair code type 7176 or 7174 with flag value 131072 or
                // 65536, covering all four combinations; any other category-0 name falls through
                // to GenericSublist.
                List<Short> l = new ArrayList<Short>();
                l.add((short) 7176);
                sublist = new TransferSublist(params, 131072L, l);
            } else if ("创新层做市转让".equals(params.getName())) {
                List<Short> l = new ArrayList<Short>();
                l.add((short) 7174);
                sublist = new TransferSublist(params, 131072L, l);
            } else if ("基础层竞价转让".equals(params.getName())) {
                List<Short> l = new ArrayList<Short>();
                l.add((short) 7176);
                sublist = new TransferSublist(params, 65536L, l);
            } else if ("基础层做市转让".equals(params.getName())) {
                List<Short> l = new ArrayList<Short>();
                l.add((short) 7174);
                sublist = new TransferSublist(params, 65536L, l);
            } else {
                sublist = new GenericSublist(params);
            }
            break;
        case 1:
            sublist = new SingleCodeSublist(params);
            break;
        case 2:
            sublist = new MultiFlagSublist(params);
            break;
        case 3:
            sublist = new SublistRequest(params);
            break;
        case 4:
            sublist = new MarketSublist(params);
            break;
        case 5:
            sublist = new StockSublist(params);
            break;
        }
        return sublist;
    }
}
