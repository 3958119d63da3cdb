package com.wellebex.winner.application.hsactivity.quote.main.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the quote "more" menu; its key is its name (a page id such as "1-48").
 */
public class MoreMenuTab {
    private String name;
    private String caption;
    private List<MoreMenuItem> items = new ArrayList<>();

    public String getKey() {
        return name;
    }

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

    public List<MoreMenuItem> getItems() {
        return items;
    }

    public void setItems(List<MoreMenuItem> items) {
        this.items = items == null ? new ArrayList<MoreMenuItem>() : items;
    }
}
