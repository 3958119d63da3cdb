/*
 * Immutable bulletin holding a title, content and publish date as given, plus an id taken from a
 * static counter.
 */
package com.cylelor.common.bulletin;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One server bulletin; each instance gets a new id.
 */
public class Bulletin {
    private static final AtomicInteger nextId = new AtomicInteger(0);

    private final int id;
    private final String title;
    private final String content;
    private final String publishDate;

    public Bulletin(String title, String content, String publishDate) {
        // Ids count up from 0 in creation order across threads, so a bulletin built again from the
        // same text gets a new id.
        this.id = nextId.getAndIncrement();
        this.title = title;
        this.content = content;
        this.publishDate = publishDate;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
