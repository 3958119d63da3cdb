/*
 * Stores the EventRequest it is built with, but both callback methods are empty, so every reply
 * and error sent to it is discarded.
 */
package com.drateto.core.request;

import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;

class EventRequestCallback implements IRequestCallback {

    final EventRequest eventRequest;

    EventRequestCallback(EventRequest eventRequest) {

        this.eventRequest = eventRequest;
    }

    @Override
    public void callback(HttpData data) {

    }

    @Override
    public void exception(int i, String s) {

    }
}
