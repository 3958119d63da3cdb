package com.drateto.core.util;

import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.controller.PingController;

import java.util.HashSet;

/**
 * The addresses to ping, one bean per address; an address listed for several markets keeps them all.
 * Push (tcp) addresses and empty ones are not pinged, so they are left out.
 */
public class DratetoPingSet extends HashSet<SiteFilterBean> {

    public void add(String market, String[] ips) {
        if (ips == null) return;
        for (String ip : ips) {
            if (PingController.isIpAblePing(ip)) add(new SiteFilterBean(market, ip));
        }
    }
}
