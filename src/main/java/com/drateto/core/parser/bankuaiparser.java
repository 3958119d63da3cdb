package com.drateto.core.parser;

import com.drateto.core.response.BankuaisortingResponse;

/**
 * Reads the sorted sector list, a quote list in the QuoteParserV3 format.
 */
public class bankuaiparser {

    public static BankuaisortingResponse get(String data) {
        BankuaisortingResponse response = new BankuaisortingResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }
}
