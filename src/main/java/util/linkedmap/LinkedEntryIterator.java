package util.linkedmap;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a LinkedEntryMap's list from start to end: kind 0 runs head to tail following next, any
 * other kind tail to head following prev. Removals during the walk are reported through
 * onEntryRemoved, so the iterator never returns an unlinked entry.
 */
public final class LinkedEntryIterator implements Iterator, StringCallback {
    public final int kind;
    public LinkedEntry next;
    public LinkedEntry expectedEnd;

    public LinkedEntryIterator(LinkedEntry start, LinkedEntry end, int kind) {
        this.kind = kind;
        this.next = start;
        this.expectedEnd = end;
    }

    private LinkedEntry forward(LinkedEntry entry) {
        return kind == 0 ? entry.next : entry.prev;
    }

    private LinkedEntry backward(LinkedEntry entry) {
        return kind == 0 ? entry.prev : entry.next;
    }

    private LinkedEntry nextNode() {
        if (next == expectedEnd || expectedEnd == null) {
            return null;
        }
        return forward(next);
    }

    @Override
    public final void onEntryRemoved(LinkedEntry entry) {
        if (expectedEnd == null && next == null) {
            return;
        }
        if (expectedEnd == entry && entry == next) {
            next = null;
            expectedEnd = null;
        }
        if (expectedEnd == entry) {
            expectedEnd = backward(expectedEnd);
        }
        if (next == entry) {
            next = nextNode();
        }
    }

    @Override
    public final boolean hasNext() {
        return next != null;
    }

    @Override
    public final Object next() {
        LinkedEntry result = next;
        if (result == null) {
            throw new NoSuchElementException();
        }
        next = nextNode();
        return result;
    }
}
