package com.wellebex.winner.model;

/**
 * An entry of the bottom menu: its page id and title.
 */
public class MenuItem2 {
    private final String id;
    private final String title;

    public MenuItem2(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
