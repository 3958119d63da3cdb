/*
 * Carries the MarketingItem banners of a marketing reply.
 */
package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.MarketingItem;

/**
 * The marketing banners.
 */
public class MarketingResponse extends Response {
    public ArrayList<MarketingItem> list;
}
