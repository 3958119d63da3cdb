/*
 * TransferSublist with the fixed flag value 160 and the category's type id as its only code type.
 */
package com.cylelor.market.sublist.adapter;

import java.util.Collections;

public class SingleCodeSublist extends TransferSublist {

    public SingleCodeSublist(SublistParams params) {
        super(params, 160L, Collections.singletonList(params.getTypeId()
                .shortValue()));
    }
}
