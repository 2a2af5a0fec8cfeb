package common;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.mlkit.OperationException;
import app.widget.menu.BaseMenuWrapper;

import tasks.CancellationToken;
import tasks.TaskCompletionSource;

/**
 * One task of a shared model (BaseMenuWrapper kind 3) run on its task queue: the model is loaded
 * (start) the first time, then the callable runs and its result finishes the task. Cancellation,
 * by the caller's token or the task's own, is checked before each step and cancels the task.
 */
public final class AsyncTaskRunnable implements Runnable {
    public final BaseMenuWrapper model;
    public final CancellationToken cancellationToken;
    public final CancellationToken token;
    public final Callable callable;
    public final TaskCompletionSource completionSource;

    public AsyncTaskRunnable(BaseMenuWrapper model, CancellationToken cancellationToken, CancellationToken token,
            Callable callable, TaskCompletionSource completionSource) {
        this.model = model;
        this.cancellationToken = cancellationToken;
        this.token = token;
        this.callable = callable;
        this.completionSource = completionSource;
    }

    private boolean cancelledNow() {
        if (cancellationToken.isCancelled()) {
            token.cancel();
            return true;
        }
        return token.isCancelled();
    }

    @Override
    public void run() {
        if (cancelledNow()) {
            return;
        }
        try {
            AtomicBoolean loaded = (AtomicBoolean) model.subProviderMap;
            if (!loaded.get()) {
                model.start();
                loaded.set(true);
            }
            if (cancelledNow()) {
                return;
            }
            Object result = callable.call();
            if (cancelledNow()) {
                return;
            }
            completionSource.setResult(result);
        } catch (RuntimeException e) {
            completionSource.setException(new OperationException("Internal error has occurred when executing ML Kit tasks", 13, e));
        } catch (Exception e) {
            completionSource.setException(e);
        }
    }
}
