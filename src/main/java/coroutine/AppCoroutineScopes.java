package coroutine;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The coroutine dispatchers the app launches on: background for CPU work, io (also named
 * ioDispatcher) for network and file work, main (also named uiScope) for the UI thread.
 */
public final class AppCoroutineScopes {

    public static final CoroutineDispatcher background = Dispatchers.getDefault();
    public static final CoroutineDispatcher io = Dispatchers.getIO();
    public static final CoroutineDispatcher ioDispatcher = io;
    public static final MainCoroutineDispatcher main = Dispatchers.getMain();
    public static final MainCoroutineDispatcher uiScope = main;

    private AppCoroutineScopes() {
    }
}
