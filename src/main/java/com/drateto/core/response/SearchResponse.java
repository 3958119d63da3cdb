package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.SearchResultItem;

/**
 * Codes matching a search keyword.
 */
public class SearchResponse extends Response {
    public String keyword;
    public ArrayList<SearchResultItem> results;
}
