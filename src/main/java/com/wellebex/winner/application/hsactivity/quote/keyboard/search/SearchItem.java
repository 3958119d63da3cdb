/*
 * Wraps a quote's CodeInfo with an optional display name, and hands back empty strings instead of
 * null or blank text so views can bind them directly.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.armo.model.CodeInfo;

public class SearchItem {
    protected CodeInfo quote;
    protected String displayName;

    public SearchItem(CodeInfo quote) {
        this.quote = quote;
    }

    public String getName() {
        return emptyIfBlank(displayName);
    }

    public void setQuote(CodeInfo quote) {
        this.quote = quote;
    }

    public void setName(String displayName) {
        this.displayName = displayName;
    }

    public String getCode() {
        return quote != null ? emptyIfBlank(quote.getCode()) : "";
    }

    /**
     * Returns "" for null or whitespace-only input, otherwise the input untrimmed; e.g. "  " gives
     * "" but " AB " stays " AB ".
     */
    public String emptyIfBlank(String input) {
        return input == null || input.trim().equals("") ? "" : input;
    }

    /**
     * Returns 0 when no quote is set.
     */
    public int getMarketType() {
        return quote != null ? quote.getCodeType() : 0;
    }

    public CodeInfo getQuote() {
        return quote;
    }
}
