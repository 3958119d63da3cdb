/*
 * Immutable holder of a row's name, width, alignment, quote and raw bytes, also exposed through
 * SublistParams. Through that interface getTypeId returns the width, getCategory the alignment and
 * getRequestBody the raw bytes. Both byte getters therefore return the same array given to the
 * constructor.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;

public class SublistRow implements SublistParams {
    private final String name;
    private final Integer width;
    private final Integer align;
    private final CodeInfo quote;
    private final byte[] rawData;

    public SublistRow(String name, Integer width, Integer align, CodeInfo quote, byte[] rawData) {
        this.name = name;
        this.width = width;
        this.align = align;
        this.quote = quote;
        this.rawData = rawData;
    }

    public String getName() {
        return name;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getAlign() {
        return align;
    }

    public CodeInfo getQuote() {
        return quote;
    }

    public byte[] getRawData() {
        return rawData;
    }

    @Override
    public Integer getTypeId() {
        return width;
    }

    @Override
    public Integer getCategory() {
        return align;
    }

    @Override
    public byte[] getRequestBody() {
        return rawData;
    }
}
