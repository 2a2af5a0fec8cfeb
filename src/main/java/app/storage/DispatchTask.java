/*
 * A runnable that hands a result code and payload to a LoadCallback on whichever thread runs it.
 * Kind 0 takes the callback from an AssetFileLoader target, as AssetFileLoader.postCallback builds
 * it; any other kind expects target to be the LoadCallback itself.
 */
package app.storage;

import java.io.Serializable;

public final class DispatchTask implements Runnable {

    public final int kind;

    public final Object target;

    public final int intArg;

    public final Object objArg;

    public DispatchTask(Object target, int intArg, Serializable objArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.intArg = intArg;
        this.objArg = objArg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                AssetFileLoader loader = (AssetFileLoader) target;
                loader.callback.deliver(intArg, objArg);
                break;
            }
            default:
            {
                LoadCallback callback = (LoadCallback) target;
                callback.deliver(intArg, objArg);
                break;
            }
        }
    }
}
