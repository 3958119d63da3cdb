package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.SubNewStockRankingModel;

/**
 * A page of the ranking of recently listed shares.
 */
public class SubNewStockRankingResponse extends Response {
    public ArrayList<SubNewStockRankingModel> list;
    public String totalPages, totalCount;
}
