package com.drateto.core.parser;

import com.drateto.core.response.BankuaiRankingResponse;

/**
 * Reads the sector ranking, a quote list in the QuoteParserV3 format.
 */
public class BankuaiRankingParser {

    public static BankuaiRankingResponse parse(String data) {
        BankuaiRankingResponse response = new BankuaiRankingResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }
}
