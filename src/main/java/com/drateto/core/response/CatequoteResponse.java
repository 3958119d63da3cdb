package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.QuoteItem;

/**
 * A page of quotes of a category; page counts from the reply headers.
 */
public class CatequoteResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage, totalNumber;
}
