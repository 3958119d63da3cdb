/*
 * Holds one list row: its CodeInfo quote, an optional label, and a map from Byte column id to the
 * CellValue that renders that cell. SublistRowView reads cells by the Byte id in each text view's
 * tag, and getRenderer returns null for ids never set.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.hsactivity.base.items.CellValue;

import java.util.HashMap;

public class SublistRecord implements QuoteHolder<Byte> {
    private String label;
    private CodeInfo quote;

    public SublistRecord(CodeInfo quote) {
        this.quote = quote;
    }

    private final HashMap<Byte, CellValue> cellRenderers = new HashMap<>();

    @Override
    public CodeInfo getQuote() {
        return quote;
    }

    public CellValue getRenderer(Byte id) {
        return cellRenderers.get(id);
    }

    public void setRenderer(Byte id, CellValue cellRenderer) {
        this.cellRenderers.put(id, cellRenderer);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
