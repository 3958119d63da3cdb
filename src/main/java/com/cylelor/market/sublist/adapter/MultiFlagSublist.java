/*
 * TransferSublist with the fixed flag value 0x300000 and the category's type id as its only code
 * type.
 */
package com.cylelor.market.sublist.adapter;

import java.util.Collections;

public class MultiFlagSublist extends TransferSublist {

    public MultiFlagSublist(SublistParams params) {
        super(params, 0x300000L, Collections.singletonList(params.getTypeId()
                .shortValue()));
    }
}
