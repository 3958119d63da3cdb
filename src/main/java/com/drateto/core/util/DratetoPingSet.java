package com.drateto.core.util;

import com.drateto.core.bean.SiteFilterBean;

import java.util.HashSet;

/**
 * The addresses to ping, one bean per address; an address listed for several markets keeps them all.
 */
public class DratetoPingSet extends HashSet<SiteFilterBean> {

    public void add(String market, String[] ips) {
        if (ips == null) return;
        for (String ip : ips) {
            add(new SiteFilterBean(market, ip));
        }
    }
}
