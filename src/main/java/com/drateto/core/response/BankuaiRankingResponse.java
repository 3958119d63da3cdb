package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.QuoteItem;

/**
 * A page of the sector ranking; page counts from the reply headers.
 */
public class BankuaiRankingResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage, totalNumber;
}
