// Stands in for the HTTP DNS SDK entry (a(context, accountId, secret)=getService): no DNS back end can be
// had, so the service it hands out resolves through the system resolver.
package com.alibaba.a.a.a;

import android.content.Context;

public final class b_2 {
    private static c_2 service;

    private b_2() {
    }

    public static synchronized c_2 a(Context context, String accountId, String secretKey) {
        if (service == null) {
            service = new c_2(accountId);
        }
        return service;
    }
}
