package s6;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future whose completion listeners can be added.
 */
public interface a_2<V> extends ListenableFuture<V> {
}
