package com.cylelor.app.xf.base.observer;

import java.util.Observable;

/** Observable that hands every notified value to its observers (marks itself changed first). */
public class DataObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }
}
