/*
 * Groups market names under one server ip. Equality and hashing depend on the ip alone, and equals
 * merges the market names of two beans that match.
 */
package com.drateto.core.bean;

import java.util.HashSet;

public class SiteFilterBean {
    String ip;

    HashSet<String> market = new HashSet<>();

    public SiteFilterBean() {

    }

    public SiteFilterBean(String market, String ip) {
        this.market.add(market);
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "SiteFilterBean{" +
                "market='" + market + '\'' +
                ", ip=" + ip +
                '}';
    }

    /**
     * Equal when both beans have the same ip; on a match the argument's market set takes in this
     * bean's markets, so comparing beans that share one ip gathers all their markets. If this
     * bean's ip is null, any bean of the same class counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean flag = true;
        if (!(this == o)) {
            if ((o == null) || (this.getClass()) != o.getClass()) {
                flag = false;
            } else if (this.ip != null && this.market != null) {
                SiteFilterBean other = (SiteFilterBean) o;
                if (this.ip.equals(other.ip)) {
                    other.getMarket().addAll(market);
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Kept in step with equals: beans with one ip hash alike, and every bean with a null ip shares
     * -1.
     */
    @Override
    public int hashCode() {
        return ip != null && market != null ? ip.hashCode() : -1;
    }


    public String getIp() {
        return ip;
    }

    public HashSet<String> getMarket() {
        return market;
    }
}
