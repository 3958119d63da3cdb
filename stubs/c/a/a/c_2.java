// Stands in for the obfuscated EventBus 2.x: hands on to the served de.greenrobot.event.EventBus
// (a()=getDefault, a(subscriber)=register, b(subscriber)=unregister, c(event)=post; onEvent(...) subscribers).
package c.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {
    private static final c_2 DEFAULT = new c_2(EventBus.getDefault());
    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    public static c_2 a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void b(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void c(Object event) {
        bus.post(event);
    }
}
