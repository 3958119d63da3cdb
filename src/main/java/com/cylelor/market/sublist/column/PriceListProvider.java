/*
 * Defines ten quote columns, each with a field type and sort id, plus a code column of field type
 * 1. With no default sort column, a sequence id matching none of these sort ids, as the base
 * default of 10057 does, leaves no column selected.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

import java.util.Arrays;
import java.util.List;

public class PriceListProvider extends BaseSublistPresenter{

    public PriceListProvider(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
    }

    @Override
    protected String getDefaultColumnName() {
        return null;
    }

    @Override
    protected byte[] getColumnTypes() {
        return new byte[]{
                1, 49, 2, 77, 98, 84, 50, 46, 47, 48, 72
        };
    }

    @Override
    protected void initColumnDefs() {
        putColumnInfo("现价", new Pair<Byte, Integer>((byte) 2, 10170));
        putColumnInfo("涨幅", new Pair<Byte, Integer>((byte) 4, 10178));
        putColumnInfo("涨跌", new Pair<Byte, Integer>((byte) 3, 10177));
        // 日增 has sort id -1, so it can never be the selected sort column.
        putColumnInfo("日增", new Pair<Byte, Integer>((byte) 17, -1));
        putColumnInfo("总手", new Pair<Byte, Integer>((byte) 18, 10051));
        putColumnInfo("持仓", new Pair<Byte, Integer>((byte) 19, 10172));
        putColumnInfo("今开", new Pair<Byte, Integer>((byte) 21, 10154));
        putColumnInfo("最高", new Pair<Byte, Integer>((byte) 22, 10156));
        putColumnInfo("最低", new Pair<Byte, Integer>((byte) 23, 10157));
        putColumnInfo("前结算", new Pair<Byte, Integer>((byte) 24, 10180));
    }

    @Override
    public List<String> getColumnNames () {
        String[] columnNames = {
                "现价",
                "涨幅",
                "涨跌",
                "日增",
                "总手",
                "持仓",
                "今开",
                "最高",
                "最低",
                "前结算"
        };
        return Arrays.asList(columnNames);
    }

    @Override
    protected Pair<Byte, Integer> getCodeColumnDefault() {
        return new Pair<>((byte) 1, -1);
    }
}
