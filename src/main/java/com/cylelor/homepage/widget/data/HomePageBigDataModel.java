package com.cylelor.homepage.widget.data;

/**
 * The home page's big-data entry: its title and the page its "more" link opens.
 */
public class HomePageBigDataModel {
    private String title;
    private String more_url;

    public String getTitle() {
        return title;
    }

    public String getMore_url() {
        return more_url;
    }
}
