package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.QuoteItem;

/**
 * A page of option quotes; page counts from the reply headers.
 */
public class OptionQuoteResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage, totalNumber;
}
