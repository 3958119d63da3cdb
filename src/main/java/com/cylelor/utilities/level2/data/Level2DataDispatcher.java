package com.cylelor.utilities.level2.data;

import com.cylelor.utilities.level2.subscribe.Level2Subscriber;
import com.drateto.core.response.Response;

/**
 * Hands level-2 answers to the widgets registered with it.
 */
public interface Level2DataDispatcher {
    int registerWidget(Level2Subscriber widget);

    void unregisterWidget(Level2Subscriber widget);

    void dispatch(Response response);

    String getMarket();

    String getSubType();

    void setSubType(String subType);
}
