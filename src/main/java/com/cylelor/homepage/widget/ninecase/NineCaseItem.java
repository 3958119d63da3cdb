package com.cylelor.homepage.widget.ninecase;

/**
 * One entry of the home grid menu, made from its "key:label" spec. The blank item (no spec) only
 * serves to measure a cell.
 */
public class NineCaseItem {
    private final String key;
    private final String name;

    public NineCaseItem() {
        this.key = "";
        this.name = null;
    }

    public NineCaseItem(String spec) {
        int split = spec.indexOf(':');
        this.key = split < 0 ? spec.trim() : spec.substring(0, split).trim();
        this.name = split < 0 ? null : spec.substring(split + 1).trim();
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /** Theme resource key of the item's icon, e.g. "nine_case_icon_trade". */
    public String getIconKey() {
        return "nine_case_icon_" + key;
    }
}
