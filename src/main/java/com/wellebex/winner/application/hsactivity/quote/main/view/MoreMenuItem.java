/*
 * Plain holder for one entry of a quote "more" tab: a name, a caption, an enabled flag and a
 * market type, each stored and returned as is with no checks.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

/**
 * An item of a quote "more" tab: a market list of the given market type.
 */
public class MoreMenuItem {
    private String name;
    private String caption;
    private boolean enabled;
    /**
     * Kept as a short; setMarketType stores any value it gets, and an item that is never set keeps
     * the default 0.
     */
    private short marketType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public short getMarketType() {
        return marketType;
    }

    public void setMarketType(short marketType) {
        this.marketType = marketType;
    }
}
