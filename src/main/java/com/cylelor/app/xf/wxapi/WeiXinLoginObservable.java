package com.cylelor.app.xf.wxapi;

import java.util.Observable;

/** Hands the result of a WeChat bind attempt to the pages waiting for it. */
public class WeiXinLoginObservable extends Observable {

    private WeiXinLoginObservable() {
    }

    public static WeiXinLoginObservable getInstance() {
        return Holder.INSTANCE;
    }

    public void notifyResult(WeiXinLoginResult result) {
        setChanged();
        notifyObservers(result);
    }

    private static class Holder {
        private static final WeiXinLoginObservable INSTANCE = new WeiXinLoginObservable();
    }
}
