/*
 * A LinkedList whose add keeps the elements in ascending order, with the overridden calls
 * synchronized, so MarketPermission can read its lowest permission code from index 0.
 */
package com.drateto.core.permission;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

public class PermisArrays<E> extends LinkedList<E> {

    /**
     * Appends, sorts a snapshot, then writes it back through the iterator; e.g. [0,4] plus 3
     * becomes [0,3,4]. The elements must be mutually Comparable, or Arrays.sort throws.
     */
    @Override
    public synchronized boolean add(E e) {
        super.add(e);

        Object[] arr = toArray();
        Arrays.sort(arr);
        int i = 0;
        for (ListIterator<E> iterator = listIterator(); iterator.hasNext(); ) {
            iterator.next();
            E l = (E) arr[i++];
            iterator.set(l);
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized boolean contains(Object element) {
        return super.contains(element);
    }

    @Override
    public synchronized E get(int index) {
        return super.get(index);
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public synchronized E remove(int index) {
        return super.remove(index);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public synchronized <T> T[] toArray(T[] contents) {
        return super.toArray(contents);
    }
}
