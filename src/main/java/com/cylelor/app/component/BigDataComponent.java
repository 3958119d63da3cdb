package com.cylelor.app.component;

/** Big data pages: web addresses under /api/bigdata/ open on /bigData/Detail/. */
public class BigDataComponent extends PageComponent {

    public BigDataComponent() {
        super("/api/bigdata/", "/bigData/Detail/");
    }
}
