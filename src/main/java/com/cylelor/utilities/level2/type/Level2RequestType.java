package com.cylelor.utilities.level2.type;

/**
 * The level-2 requests Level2Access sends.
 */
public enum Level2RequestType {
    /** Quote with depth: PARAM1 code.market, PARAM2 depth (5 or 10). */
    QUOTE_DETAIL,
    /** Trade details: PARAM1 code.market, PARAM2 range ("start,count,direction"), PARAM3 market, PARAM4 sub type. */
    DETAIL,
    /** Volume by price: PARAM1 code.market, PARAM2 market, PARAM3 sub type. */
    MORE_PRICE
}
