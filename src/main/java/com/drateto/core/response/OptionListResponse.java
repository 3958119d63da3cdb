package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.QuoteItem;

/**
 * A page of option targets; page counts from the reply headers.
 */
public class OptionListResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage, totalNumber;
}
