/*
 * Supplies the column setup for a market sublist by overriding hooks of BaseSublistPresenter: a
 * default column label, an array of column type bytes, a table of label-to-pair entries registered
 * through putColumnInfo, the ordered list of column labels, and a default pair for the code
 * column. The fifteen labels returned by getColumnNames are the same fifteen keys registered in
 * initColumnDefs, in the same order.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

import java.util.Arrays;
import java.util.List;

/**
 * 列
 */
public class ColumnConfig extends BaseSublistPresenter {

    public ColumnConfig(MarketDetailView view, Bundle bundle, StockRowBuilder builder) {
        super(view, bundle, builder);
    }

    @Override
    protected String getDefaultColumnName() {
        // The returned label is one of the keys registered in initColumnDefs, the second one
        // there.
        return "涨幅";
    }

    @Override
    protected byte[] getColumnTypes() {
        // A new array is built on every call, so a caller that changes it does not affect later
        // calls.
        return new byte[]{1, 49, 2, 50,
                14, 12, 51, 47,
                48, 7, 40, 41,
                8, 3, 93, 72};
    }

    @Override
    protected void initColumnDefs() {
        // Each entry pairs a byte with an int; five entries use -1 as the int.
        putColumnInfo("现价", new Pair<Byte, Integer>((byte) 2, 10049));
        putColumnInfo("涨幅", new Pair<Byte, Integer>((byte) 4, 10057));
        putColumnInfo("涨跌", new Pair<Byte, Integer>((byte) 3, 10050));
        putColumnInfo("换手", new Pair<Byte, Integer>((byte) 12, 10122));
        putColumnInfo("量比", new Pair<Byte, Integer>((byte) 13, 10060));
        putColumnInfo("振幅", new Pair<Byte, Integer>((byte) 10, 10070));
        putColumnInfo("成交额", new Pair<Byte, Integer>((byte) 7, 10067));
        putColumnInfo("成交量", new Pair<Byte, Integer>((byte) 6, -1));
        putColumnInfo("市盈率", new Pair<Byte, Integer>((byte) 15, -1));
        putColumnInfo("流通市值", new Pair<Byte, Integer>((byte) 66, -1));
        putColumnInfo("总市值", new Pair<Byte, Integer>((byte) 67, -1));
        putColumnInfo("昨收", new Pair<Byte, Integer>((byte) 5, 10059));
        putColumnInfo("最高", new Pair<Byte, Integer>((byte) 22, 10053));
        putColumnInfo("最低", new Pair<Byte, Integer>((byte) 23, 10054));
        putColumnInfo("市净率", new Pair<Byte, Integer>((byte) 16, -1));
    }

    @Override
    public List<String> getColumnNames() {
        // Arrays.asList gives a fixed-size list, so adding or removing labels on it throws
        // UnsupportedOperationException.
        return Arrays.asList("现价", "涨幅", "涨跌", "换手",
                "量比", "振幅", "成交额", "成交量",
                "市盈率", "流通市值", "总市值", "昨收",
                "最高", "最低", "市净率");
    }

    @Override
    protected Pair<Byte, Integer> getCodeColumnDefault() {
        // A new pair on each call, with -1 as the int like the five -1 entries in initColumnDefs.
        return new Pair<>((byte) 1, -1);
    }
}
