// Stands in for the event bus the account pages post to under this name: the same served
// de.greenrobot.event.EventBus default instance that c.a.a.c_2 hands on to.
package event.bus.core;

import de.greenrobot.event.EventBus;

public final class MessageBus {
    private MessageBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
