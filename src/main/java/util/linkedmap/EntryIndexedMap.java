/*
 * Keeps a HashMap from key to entry next to the inherited linked list, so findEntry is one hash
 * lookup instead of a walk from head.
 */
package util.linkedmap;

import java.util.HashMap;

/**
 * 带有索引的的链条条目映射
 *
 */
public final class EntryIndexedMap extends LinkedEntryMap
{
    public final HashMap index = new HashMap();

    @Override
    public final LinkedEntry findEntry(Object object)
    {
        return (LinkedEntry)this.index.get(object);
    }

    @Override
    public final Object removeEntry(Object object)
    {
        // The key leaves the index only after super.removeEntry, which finds the entry through
        // this class's findEntry; removing the key first would make it find nothing.
        Object value = super.removeEntry(object);
        this.index.remove(object);
        return value;
    }


    /**
     * An existing key is never overwritten: its current value is returned and the map stays
     * unchanged. A new key is linked at the tail, indexed, and null is returned.
     */
    public final Object put(Object object, Object object2)
    {
        LinkedEntry existing = this.findEntry(object);
        if (existing != null)
        {
            return existing.value;
        }
        else
        {
            HashMap index = this.index;
            LinkedEntry entry = new LinkedEntry(object, object2);
            this.size += 1;
            LinkedEntry last = this.tail;
            if (last == null)
            {
                this.head = entry;
            }
            else
            {
                last.next = entry;
                entry.prev = last;
            }
            this.tail = entry;
            index.put(object, entry);
            return null;
        }
    }
}
