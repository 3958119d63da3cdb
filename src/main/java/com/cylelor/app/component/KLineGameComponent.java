package com.cylelor.app.component;

/** K-line game pages: web addresses under /api/klinegame/ open on /kLineGame/Detail/. */
public class KLineGameComponent extends PageComponent {

    public KLineGameComponent() {
        super("/api/klinegame/", "/kLineGame/Detail/");
    }
}
