package com.cylelor.app.component;

/** Points pages: web addresses under /wx/integral/ (WEIXIN_ADDRESS + "wx/integral/...") open on /xfPointer/Detail/. */
public class XFPointerComponent extends PageComponent {

    public XFPointerComponent() {
        super("/wx/integral/", "/xfPointer/Detail/");
    }
}
