/*
 * Serves as the base for menu wrappers and also as a task-queue holder: its three untyped fields
 * hold different types depending on which constructor ran, and each method casts them to the type
 * it needs. With a Context, itemMap later becomes a cache from support menu items to their
 * wrappers. With kind 3, itemMap is a counter, subProviderMap a flag and context a TaskQueue that
 * runAsync feeds. The static helpers give set equality and key retention, and copyValues fills an
 * array through the abstract accessors.
 */
package app.widget.menu;

import android.content.Context;
import android.view.MenuItem;

import app.callback.SerialExecutor;

import androidx.core.util.Preconditions;

import collection.IndexedMap;
import collection.MapAccess;

import common.AsyncTaskRunnable;

import androidx.core.internal.view.SupportMenuItem;

import app.mlkit.OperationException;

import menu.MenuCallback;

import taskqueue.TaskQueue;

import tasks.CancellationToken;
import app.tasks.ImageTask;
import tasks.TaskCompletionSource;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMenuWrapper {
    /**
     * Holds a Context, a TaskQueue or null, depending on the constructor; every use must cast it
     * to match the constructor that ran.
     */
    public Object context;
    public Object itemMap;
    public Object subProviderMap;

    public BaseMenuWrapper() {
        this.itemMap = new float[2];
        this.subProviderMap = new int[1];
    }

    /**
     * Only kind 3 sets anything; any other value leaves all three fields null.
     */
    public BaseMenuWrapper(int kind) {
        if (kind != 3) {
            return;
        }
        this.itemMap = new AtomicInteger(0);
        this.subProviderMap = new AtomicBoolean(false);
        this.context = new TaskQueue();
    }

    public BaseMenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            // The cache is created lazily on the first support item, so a wrapper built with a
            // Context starts with a null itemMap.
            if (this.itemMap == null) {
                this.itemMap = new IndexedMap();
            }
            MenuItem wrapper = (MenuItem) ((IndexedMap) this.itemMap).getOrDefault(supportMenuItem, null);
            // Each support item gets one wrapper, which later lookups reuse; items that are not
            // SupportMenuItem, including null, are returned unchanged.
            if (wrapper == null) {
                wrapper = new MenuItemWrapper((Context) this.context, supportMenuItem);
                ((IndexedMap) this.itemMap).put(supportMenuItem, wrapper);
            }
            return wrapper;
        }
        return menuItem;
    }

    public abstract void clearItems();

    public abstract void reset();

    public abstract MapAccess getSupport();

    public abstract int indexOfItem(Object item);

    public abstract int indexOfKey(Object key);

    public abstract int itemCount();

    public abstract Object getValueAt(int index, int key);

    public abstract Object setValueAt(int index, Object item);

    /**
     * Follows the toArray(T[]) contract. With 3 values and a 5-slot array, slots 0 to 2 are
     * filled, slot 3 is set to null and slot 4 is left as it was. A 2-slot array is replaced by a
     * new 3-slot array of the same component type.
     */
    public final Object[] copyValues(int index, Object[] data) {
        Object[] result = data;
        int N = itemCount();
        if (result.length < N) {
            result = (Object[]) Array.newInstance(result
                    .getClass().getComponentType(), N);
        }
        for (int i = 0; i < N; i++) {
            result[i] = getValueAt(i, index);
        }
        if (result.length > N) {
            result[N] = null;
        }
        return result;
    }

    public abstract void destroy();

    public abstract void putItem(Object key, Object value);

    public abstract void refresh();

    public abstract void reload() throws OperationException;

    public abstract void removeAt(int index);

    public abstract void setCallback(MenuCallback callback);

    public abstract void start();

    public abstract void stop();

    public abstract void invalidate();

    /**
     * Two sets are equal when they are the same object, or when they have the same size and one
     * contains all of the other. An exception from size or containsAll, such as one raised by null
     * or incompatible elements, counts as unequal.
     */
    public static boolean setEquals(Set set, Object o) {
        if (set == o) {
            return true;
        }
        if (o instanceof Set) {
            Set<?> s = (Set<?>) o;
            try {
                int size = set.size();
                if (size == s.size() && set.containsAll(s)) {
                    return true;
                } else {
                    return false;
                }
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Removes, through the key-set iterator, every key that is absent from collection, and reports
     * whether the map shrank; an empty collection empties the map.
     */
    public static boolean retainKeys(Map map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator<?> it = map
                .keySet()
                .iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (!collection.contains(obj)) {
                it.remove();
            }
        }
        return oldSize != map.size();
    }

    /**
     * Requires the kind-3 counter to be above zero, or checkState throws IllegalStateException. A
     * token that is already cancelled yields a cancelled ImageTask and nothing is queued.
     * Otherwise the callable, both tokens and the completion source go into a runnable that the
     * TaskQueue runs through a SerialExecutor, and the source's task is returned at once.
     */
    public final ImageTask runAsync(final Executor executor, final Callable callable, final CancellationToken cancellationToken) {
        Preconditions.checkState(((AtomicInteger) itemMap)
                .get() > 0);
        if (cancellationToken.isCancelled()) {
            final ImageTask imageTask = new ImageTask();
            imageTask.cancel();
            return imageTask;
        }
        final CancellationToken token = new CancellationToken(1);
        final TaskCompletionSource completionSource = new TaskCompletionSource(
                (CancellationToken) token.linked);
        final SerialExecutor serialExecutor = new SerialExecutor(executor,
                cancellationToken, token, completionSource);
        final AsyncTaskRunnable runnable = new AsyncTaskRunnable(this, cancellationToken,
                token, callable, completionSource);
        ((TaskQueue) context).enqueue(runnable, serialExecutor);
        return completionSource.task;
    }
}
