package com.cylelor.app.component;

/** Points pages: web addresses under /api/xfpointer/ open on /xfPointer/Detail/. */
public class XFPointerComponent extends PageComponent {

    public XFPointerComponent() {
        super("/api/xfpointer/", "/xfPointer/Detail/");
    }
}
