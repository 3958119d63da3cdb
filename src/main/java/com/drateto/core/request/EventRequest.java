package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;

/**
 * Reports a user event (id and its parameter) to the "pb" server; the answer is not used.
 */
public class EventRequest extends Request {

    public void send(String eventId, String param) {
        get("pb", "/service/event", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                {HeaderType.PARAM, param == null ? eventId : eventId + "_" + param}}, new EventRequestCallback(this));
    }
}
