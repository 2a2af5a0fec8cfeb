/*
 * Creates components on demand from a shared callback dispatcher and records them in a concurrent
 * map keyed by name. createComponent builds a component only for the names "fiam" or "clx", and
 * only when the key is not reserved and holds no stored component yet. It then stores the
 * component and returns a callback tied to this factory and that key. Every other case returns
 * null.
 */
package app.components2;

import com.google.android.gms.internal.measurement.InstallAndUploadCallback;

import app.callback.CallbackDispatcher;
import app.callback.ClxComponent;

import handlers.BatchState;

import callbacks.ReplyClickListener;

import naming.ReservedNames;

import java.util.concurrent.ConcurrentHashMap;

public final class ComponentFactory implements Component {
    public static volatile ComponentFactory instance;
    public final CallbackDispatcher container;
    /**
     * ConcurrentHashMap rejects null values, which is why a null component returns before put.
     */
    public final ConcurrentHashMap components = new ConcurrentHashMap();

    public ComponentFactory(CallbackDispatcher callbackDispatcher) {
        java.util.Objects.requireNonNull(callbackDispatcher, "null reference");
        this.container = callbackDispatcher;
    }

    public final InstallAndUploadCallback createComponent(String key, ReplyClickListener replyClickListener) {
        if (!ReservedNames.RESERVED.contains(key)) {
            // A stored non-null entry blocks a rebuild, so a second "fiam" call returns null. An
            // empty key passes this test but matches neither name, so it ends in null too.
            if (key.isEmpty() || !this.components.containsKey(key) || this.components.get(key) == null) {
                Object component = null;
                if ("fiam".equals(key)) {
                    component = new BatchState(this.container, replyClickListener);
                } else if ("clx".equals(key)) {
                    component = new ClxComponent(this.container, replyClickListener);
                }
                if (component == null) {
                    return null;
                }
                this.components.put(key, component);
                return new InstallAndUploadCallback(this, key, 18);
            }
        }
        return null;
    }
}
