package com.drateto.core.response;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import com.drateto.core.OHLCItem;

/**
 * Intraday points of a code with the ranges the chart needs.
 */
public class ChartResponse extends Response {
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public String mainTime;
    public ArrayList<String> dayList;
    public float maxClosePrice, minClosePrice, preCloceFloat, maxVolume;
}
