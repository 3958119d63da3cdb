/*
 * Keeps this line's security codes in the inherited mCodeList, with helpers to add, query and
 * remove them, and works out which market keys those codes belong to. getAllMarketOnThisLine maps
 * each code to a market. Codes containing "hk" go through TCPManager's permission map and
 * MarketPermission. Some ".sh" codes become option or index markets, and all other codes use the
 * text after the first dot.
 */
package com.drateto.core.network;

import com.drateto.core.permission.MarketPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TCPDs2 extends Ds2 {

    public TCPDs2(String market, String name) {
        super(market, name);
    }

    /**
     * Unlike addCodes, this does not skip duplicates, so the same code can be stored twice.
     */
    public void addCode(String code) {
        mCodeList.add(code);
    }

    public void addCodes(String[] codes) {
        for (String code : codes) {
            if (!mCodeList.contains(code)) {
                mCodeList.add(code);
            }
        }
    }

    public int codeSize() {
        return mCodeList.size();
    }

    public boolean containsCode(String code) {
        return mCodeList.contains(code);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change this line's
     * codes.
     */
    public List<String> getAllCodeList() {
        return mCodeList;
    }

    public String[] getAllCodes() {
        String[] allCodes = new String[mCodeList.size()];
        mCodeList.toArray(allCodes);
        return allCodes;
    }

    /**
     * Keys equal values, so the map works as a set of market names, seeded with this line's own
     * market.
     */
    public Map<String, String> getAllMarketOnThisLine()
    {
        Map<String, String> map = new HashMap();

        map.put(market, market);

        String code;
        String marketCodeWithoutDot;

        Iterator iterator = getAllCodeList().iterator();
        while (iterator.hasNext())
        {
            code = (String)iterator.next();

            // A code containing "hk" anywhere is treated as Hong Kong before any dot split
            // happens.
            if (code.contains("hk"))
            {
                try
                {
                    String marketCode;
                    // With no permission map the market is plain "hk"; an exception in the lookup
                    // is printed, and that code adds no entry.
                    if (TCPManager.getInstance().getmHkCodesPermission() != null)
                    {
                        String permission = TCPManager.getInstance().getmHkCodesPermission().get(code);
                        marketCode = MarketPermission.getInstance().getMarket(permission);
                    }
                    else
                    {
                        marketCode = "hk";
                    }

                    map.put(marketCode, marketCode);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // "600000.sh" gives "sh"; a code with no dot gives indexOf -1, so the whole code
                // becomes the market key.
                marketCodeWithoutDot = code.substring(code.indexOf(".") + 1, code.length());

                if ("sh".equals(marketCodeWithoutDot))
                {
                    // "10001234.sh" starts with "1000", ends with ".sh" and has 11 characters, so
                    // it maps to "shOPTION", and continue keeps plain "sh" out.
                    if (code.startsWith("1000") && code.endsWith(".sh") && code.length() == 11)
                    {
                        map.put(marketCodeWithoutDot + "OPTION", marketCodeWithoutDot + "OPTION");
                        continue;
                    }
                    else if(NetworkManager.isTCPSHINDEXStocks(code))
                    {
                        map.put(marketCodeWithoutDot + "INDEX", marketCodeWithoutDot + "INDEX");
                        continue;
                    }
                }

                map.put(marketCodeWithoutDot, marketCodeWithoutDot);
            }
        }
        return map;
    }

    /**
     * This is a substring test, so any code containing the given text anywhere is returned.
     */
    public List<String> getCodesByMarket(String uuid) {
        List<String> result = new ArrayList<String>();
        for (String code : mCodeList) {
            if (code.contains(uuid)) {
                result.add(code);
            }
        }

        return result;
    }

    public void removeAllCodes() {
        mCodeList.clear();
    }

    public void removeCode(String code) {
        mCodeList.remove(code);
    }

    public void removeCodes(List<String> codesToRemove) {
        mCodeList.removeAll(codesToRemove);
    }

    /**
     * Every code is copied out regardless of market, and the list is then emptied.
     */
    public List<String> removeOtherMarketCodes() {
        List<String> otherMarketCodes = new ArrayList<String>();

        otherMarketCodes.addAll(mCodeList);

        mCodeList.clear();
        return otherMarketCodes;
    }

    public void setTCPAddress(String address) {
        mTcpAddres = address;
    }
}
