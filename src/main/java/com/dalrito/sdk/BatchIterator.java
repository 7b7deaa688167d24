package com.dalrito.sdk;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates over the ids of a list of PendingItems.
 */
class BatchIterator implements Iterator {

    private final Iterator items;


    BatchIterator(List items) {

        this.items = items.iterator();
    }


    @Override
    public boolean hasNext() {

        return items.hasNext();
    }


    @Override
    public Object next() {

        return ((PendingItem) items.next()).getId();
    }
}
