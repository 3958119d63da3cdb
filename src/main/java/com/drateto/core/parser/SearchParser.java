/*
 * Splits the code-list reply into 0x03 rows and 0x02 cells and adds one SearchResultItem per row.
 * Null or empty data gives an empty, non-null results list. Rows with fewer than two cells or an
 * empty code are skipped, and pinyin, market and subtype are set only when their cells exist.
 */
package com.drateto.core.parser;

import com.drateto.core.SearchResultItem;
import com.drateto.core.response.SearchResponse;

import java.util.ArrayList;

/**
 * Reads the code list: 0x03 rows of 0x02 cells {code, name, pinyin, market, subtype}.
 */
public class SearchParser {

    public static SearchResponse parse(String data) {
        SearchResponse response = new SearchResponse();
        response.results = new ArrayList<SearchResultItem>();
        if (data == null || data.length() == 0) return response;
        for (String row : data.split(SplitType.SPLIT_0x03)) {
            // Limit -1 keeps trailing empty cells, so a row that ends in an empty subtype still
            // counts five cells.
            String[] cells = row.split(SplitType.SPLIT_0x02, -1);
            if (cells.length < 2 || cells[0].length() == 0) continue;
            SearchResultItem item = new SearchResultItem();
            item.setStockID(cells[0]);
            item.setName(cells[1]);
            if (cells.length > 2) item.setPinyin(cells[2]);
            if (cells.length > 3) item.setMarket(cells[3]);
            if (cells.length > 4) item.setSubtype(cells[4]);
            response.results.add(item);
        }
        return response;
    }
}
