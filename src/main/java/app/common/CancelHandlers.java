package app.common;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What SessionsApiClient's requests do when their coroutine is cancelled after the request
 * failed to start: each only logs which request it was.
 */
public final class CancelHandlers {
    public static final Function1<Throwable, Unit> ON_DELETE_CANCELLED = handler("delete");
    public static final Function1<Throwable, Unit> ON_DOWNLOAD_CANCELLED = handler("download");
    public static final Function1<Throwable, Unit> ON_GET_CANCELLED = handler("get");
    public static final Function1<Throwable, Unit> ON_POST_CANCELLED = handler("post");
    public static final Function1<Throwable, Unit> ON_UPLOAD_CANCELLED = handler("upload");

    private CancelHandlers() {
    }

    private static Function1<Throwable, Unit> handler(String request) {
        return cause -> {
            Log.d("#### Request", request + " cancelled: " + (cause == null ? "" : cause.getMessage()));
            return Unit.INSTANCE;
        };
    }
}
