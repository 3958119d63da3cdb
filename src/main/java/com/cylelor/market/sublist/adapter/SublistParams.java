package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;

/**
 * What a sub list is loaded by: its market name, the market type id it ranks (carried as the
 * row's width), the list category choosing the loader (carried as the row's align), the code of a
 * single-code list and the column field types sent with each request.
 */
public interface SublistParams {
    String getName();

    Integer getWidth();

    Integer getTypeId();

    Integer getCategory();

    CodeInfo getQuote();

    byte[] getRequestBody();
}
