/*
 * Defines seven columns, of which only 加权涨跌 has a sort id, and uses 板块名称 as the header title with
 * field type 36 for the name column.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

import java.util.Arrays;
import java.util.List;

public class WeightedChangeProvider extends BaseSublistPresenter{
    public WeightedChangeProvider(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
    }

    @Override
    protected String getDefaultColumnName() {
        // 加权涨跌 is the only column whose sort id is not -1, so it is always the selected column and
        // any other sequence id is rewritten to 10057.
        return "加权涨跌";
    }

    @Override
    protected byte[] getColumnTypes() {
        return new byte[]{
                113, 112, 94, 95, 116, 108, 110, 119, 109, 111, 115, 114
        };
    }

    @Override
    protected void initColumnDefs() {
        putColumnInfo("加权涨跌", new Pair<Byte, Integer>((byte) 35, 10057));
        putColumnInfo("涨家数", new Pair<Byte, Integer>((byte) 33, -1));
        putColumnInfo("跌家数", new Pair<Byte, Integer>((byte) 34, -1));
        putColumnInfo("领涨股", new Pair<Byte, Integer>((byte) 42, -1));
        putColumnInfo("领涨幅", new Pair<Byte, Integer>((byte) 38, -1));
        putColumnInfo("领跌股", new Pair<Byte, Integer>((byte) 48, -1));
        putColumnInfo("领跌幅", new Pair<Byte, Integer>((byte) 39, -1));
    }

    @Override
    protected Pair<Byte, Integer> getNameColumnDefault() {
        return new Pair<>((byte) 36, -1);
    }

    @Override
    public String getTitle() {
        return "板块名称";
    }

    @Override
    public List<String> getColumnNames() {
        String[] columnNames = {
                "加权涨跌",
                "涨家数",
                "跌家数",
                "领涨股",
                "领涨幅",
                "领跌股",
                "领跌幅",
        };
        return Arrays.asList(columnNames);
    }
}
