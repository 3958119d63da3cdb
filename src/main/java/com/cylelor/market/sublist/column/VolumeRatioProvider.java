/*
 * Keeps ColumnConfig's columns and adds a 量比 column of field type 13 with sort id -1.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

/**
 * 量比
 */
public class VolumeRatioProvider extends ColumnConfig{
    public VolumeRatioProvider(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
    }

    @Override
    protected void initColumnDefs() {
        // Parent definitions go first so the 量比 entry replaces any the parent made.
        super.initColumnDefs();
        putColumnInfo("量比", new Pair<Byte, Integer>((byte) 13, -1));
    }
}
