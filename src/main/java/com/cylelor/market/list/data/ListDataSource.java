package com.cylelor.market.list.data;

import com.cylelor.market.list.model.BlockItem;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.wellebex.armo.model.CodeInfo;

/**
 * Blocks (industries, concepts) ranked by their change; each row also carries the block's
 * leading stock.
 */
public class ListDataSource extends StockDataSource {
    /** The stock fields plus block name, code, change, risers, fallers and the leading stocks. */
    private static final byte[] BLOCK_FIELDS = {1, 2, 47, 48, 49, 106, 3, 93,
            94, 95, 108, 109, 110, 111, 112, 113, 114, 116, 119};

    public ListDataSource(QuoteListConfig config) {
        super(config);
    }

    @Override
    protected byte[] getFields() {
        return BLOCK_FIELDS;
    }

    @Override
    protected QuoteItem2 createItem(CodeInfo codeInfo) {
        return new BlockItem(codeInfo);
    }
}
