/*
 * Insertion-ordered map kept as a doubly linked list of LinkedEntry nodes from head to tail,
 * searched by a linear walk. Every iterator it hands out is recorded in a WeakHashMap, so
 * removeEntry can notify live iterators of a removal, and iterators no longer referenced drop out
 * on their own. equals, hashCode and toString all walk the list through iterator().
 */
package util.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *  带有条目的映射
 *
 */
public class LinkedEntryMap implements Iterable
{
    public LinkedEntry head;
    public LinkedEntry tail;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    public LinkedEntryMap()
    {
    }


    /**
     * 根据键ID查找一个实体
     * @param id
     */
    public LinkedEntry findEntry(Object id)
    {
        LinkedEntry entry;
        // Walks from head comparing with key.equals(id) and returns the first match, or null when
        // none matches; an entry with a null key would throw here.
        for (entry = head; entry != null && !entry.key.equals(id); entry = entry.next)
        {
        }

        return entry;
    }


    /**
     * 移除指定Key的对象并返回其值
     * @param id
     */
    public Object removeEntry(Object id)
    {
        LinkedEntry entry = findEntry(id);

        if (entry == null)
        {
            return null;
        }

        size -= 1;

        // Each registered iterator is cast to StringCallback and told about the entry while it is
        // still linked, before head, tail and its neighbors change.
        if (!iterators.isEmpty())
        {
            StringCallback iteratorWatcher;
            for (Iterator iterator = iterators.keySet().iterator(); iterator.hasNext(); )
            {

                iteratorWatcher = (StringCallback)iterator.next();
                iteratorWatcher.onEntryRemoved(entry);
            }
        }

        LinkedEntry prev = entry.prev;
        LinkedEntry next = entry.next;
        if(prev != null)
        {
            prev.next = next;
        }
        else
        {
            head = next;
        }

        next = entry.next;
        if(next != null)
        {
            next.prev = prev;
        }
        else
        {
            tail = prev;
        }
        // With its links cleared, the removed entry no longer reaches the list.
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }


    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!(obj instanceof LinkedEntryMap))
            return false;

        LinkedEntryMap obj2 = (LinkedEntryMap)obj;

        // Sizes must match; then entries are compared pairwise in order, so {a=1, b=2} and {b=2,
        // a=1} are not equal.
        if (size != obj2.size)
            return false;

        Iterator it1 = iterator();
        Iterator it2 = obj2.iterator();

        while (it1.hasNext() && it2.hasNext())
        {
            Map.Entry entry = (Map.Entry)it1.next();
            Object obj1 = it2.next();

            if(
                    entry == null && obj1 != null ||
                    entry != null && !entry.equals(obj1)
            ) {

                return false;
            }
        }

        if (it1.hasNext() || it2.hasNext())
            return false;
        else
            return true;
    }

    public final int hashCode()
    {
        Iterator it = iterator();

        // The sum of entry hashes does not depend on order, so maps that are equal under equals
        // always share a hash.
        int code = 0;
        do
        {
            if (!it.hasNext())
            {
                return code;
            }

            Map.Entry obj = (Map.Entry)it.next();

            code += obj.hashCode();

        } while (true);
    }


    public final Iterator iterator()
    {
        // Every call registers its iterator, including the calls made by equals, hashCode and
        // toString.
        LinkedEntryIterator it = new LinkedEntryIterator(head, tail, 0);
        iterators.put(it, Boolean.valueOf(false));
        return it;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        // Produces [a=1, b=2], or [] when the map is empty.
        Iterator it = iterator();

        do
        {
            if (!it.hasNext())
            {
                break;
            }

            Map.Entry obj = (Map.Entry)it.next();
            sb.append(obj.toString());
            if (it.hasNext())
            {
                sb.append(", ");
            }

        } while (true);

        sb.append("]");
        return sb.toString();
    }
}
