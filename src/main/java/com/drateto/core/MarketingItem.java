package com.drateto.core;

/**
 * One marketing banner: its type, picture address and file name, title and link.
 */
public class MarketingItem {
    public String type, image, imageName, title, click;
}
