package com.cylelor.app.component;

/** Message detail pages: web addresses under /api/message/view/ open on /message/Detail/. */
public class MessageComponent extends PageComponent {

    public MessageComponent() {
        super("/api/message/view/", "/message/Detail/");
    }
}
