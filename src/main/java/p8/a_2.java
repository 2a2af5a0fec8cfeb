package p8;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlinx.coroutines.Deferred;

/**
 * Two helpers under one short name. b (the field) is the chart animation curve, an ease-in
 * quadratic (t squared). b(deferred) hands a coroutine's result on as a listenable future:
 * it completes with the result, fails with the coroutine's failure and is cancelled with it.
 */
public final class a_2 {

    public static final b3.EasingFunction b = input -> input * input;

    private a_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ListenableFuture<T> b(Deferred<? extends T> deferred) {
        ResolvableFuture<T> future = ResolvableFuture.create();
        deferred.invokeOnCompletion(cause -> {
            if (cause instanceof CancellationException) {
                future.cancel(false);
            } else if (cause != null) {
                future.setException(cause);
            } else {
                future.set((T) deferred.getCompleted());
            }
            return kotlin.Unit.INSTANCE;
        });
        return new FutureView<>(future);
    }

    /** The future seen as a ListenableFuture. */
    static final class FutureView<T> implements ListenableFuture<T> {
        private final ResolvableFuture<T> future;

        FutureView(ResolvableFuture<T> future) {
            this.future = future;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            future.addListener(listener, executor);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }
    }
}
