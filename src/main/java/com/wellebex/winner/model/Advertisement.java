/*
 * An immutable value holding three strings that the constructor sets once. Nothing here checks
 * them for null or format.
 */
package com.wellebex.winner.model;

/**
 * An advertisement of the "advertisement" setting: "id|imageUrl|linkUrl".
 */
public class Advertisement {
    private final String id;
    private final String imageUrl;
    private final String linkUrl;

    public Advertisement(String id, String imageUrl, String linkUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
