/*
 * Immutable key-value node of LinkedEntryMap's doubly linked list; only prev and next change, and
 * the map sets them.
 */
package util.linkedmap;

import java.util.Map;

/**
 * 用来封装元素的条目对象
 *
 */
public final class LinkedEntry implements Map.Entry
{
    public final Object key;
    public LinkedEntry next;
    public LinkedEntry prev;
    public final Object value;

    public LinkedEntry(Object object, Object object1)
    {
        key = object;
        value = object1;
    }

    /**
     * Compares keys and values with equals, so a null key or value throws here, as it does in
     * hashCode.
     */
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof LinkedEntry))
        {
            return false;
        }
        object = (LinkedEntry)object;
        return key.equals(((LinkedEntry) (object)).key) && value.equals(((LinkedEntry) (object)).value);
    }

    public final Object getKey()
    {
        return key;
    }

    public final Object getValue()
    {
        return value;
    }

    public final int hashCode()
    {
        // XOR of the key and value hashes, the form Map.Entry specifies.
        return key.hashCode() ^ value.hashCode();
    }

    /**
     * Always throws, so a value can only change by removing the entry and putting a new one.
     */
    public final Object setValue(Object obj)
    {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString()
    {
        return (new StringBuilder()).append(key).append("=").append(value).toString();
    }
}
