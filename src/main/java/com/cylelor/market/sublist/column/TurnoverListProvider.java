/*
 * Defines ten quote columns with field types and sort ids, a code column of field type 1, and 涨幅
 * as the default sort column.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

import java.util.Arrays;
import java.util.List;

public class TurnoverListProvider extends BaseSublistPresenter {
    public TurnoverListProvider(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
    }

    @Override
    protected String getDefaultColumnName() {
        return "涨幅";
    }

    @Override
    protected byte[] getColumnTypes() {
        return new byte[]{
                1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72
        };
    }

    @Override
    protected void initColumnDefs() {
        putColumnInfo("现价", new Pair<Byte, Integer>((byte) 2, 10049));
        putColumnInfo("涨幅", new Pair<Byte, Integer>((byte) 4, 10057));
        putColumnInfo("涨跌", new Pair<Byte, Integer>((byte) 3, 10050));
        // 成交量 has sort id -1, so it is never matched or chosen as the sort column.
        putColumnInfo("成交量", new Pair<Byte, Integer>((byte) 6, -1));
        putColumnInfo("成交额", new Pair<Byte, Integer>((byte) 7, 10067));
        putColumnInfo("量比", new Pair<Byte, Integer>((byte) 13, 10060));
        putColumnInfo("振幅", new Pair<Byte, Integer>((byte) 10, 10070));
        putColumnInfo("昨收", new Pair<Byte, Integer>((byte) 5, 10059));
        putColumnInfo("最高", new Pair<Byte, Integer>((byte) 22, 10053));
        putColumnInfo("最低", new Pair<Byte, Integer>((byte) 23, 10054));
    }

    @Override
    public List<String> getColumnNames () {
        String[] columnNames = {
                "现价",
                "涨幅",
                "涨跌",
                "成交量",
                "成交额",
                "量比",
                "振幅",
                "昨收",
                "最高",
                "最低",
        };
        return Arrays.asList(columnNames);
    }

    @Override
    protected Pair<Byte, Integer> getCodeColumnDefault() {
        return new Pair<>((byte) 1, -1);
    }
}
