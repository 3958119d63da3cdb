package com.drateto.core.mitakebus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus of the quote client. A posted message goes, on the posting thread, to every
 * {@link DratetoBusMethod} method of the registered objects whose parameter type accepts it; post with
 * a class reaches only registered objects of that class.
 */
public class DratetoBus {
    private static final DratetoBus defaut = new DratetoBus();
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static DratetoBus getDefaut() {
        return defaut;
    }

    public void register(Object subscriber) {
        if (subscriber != null) subscribers.addIfAbsent(subscriber);
    }

    public void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object message) {
        post(message, null);
    }

    public void post(Object message, Class<?> target) {
        if (message == null) return;
        for (Object s : subscribers) {
            if (target != null && s.getClass() != target) continue;
            if (!subscribers.contains(s)) continue;
            for (Method m : methods(s.getClass())) {
                if (m.getParameterTypes()[0].isInstance(message)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(s, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static List<Method> methods(Class<?> c) {
        List<Method> list = new ArrayList<Method>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(DratetoBusMethod.class) && m.getParameterTypes().length == 1) list.add(m);
            }
        }
        return list;
    }
}
