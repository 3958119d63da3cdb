package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.QuoteItem;

/**
 * A page of a sorted quote list; page counts from the reply headers.
 */
public class CateSortingResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage, totalNumber;
}
