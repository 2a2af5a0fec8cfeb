/*
 * Bridges OkHttp's callback interface to a suspended coroutine: OkHttp calls one of onFailure or
 * onResponse, and that call resumes the stored continuation. The kind chosen at construction picks
 * the shape of the result. Kind 0 yields a Boolean for HTTP success. Kinds 1 to 3 yield a parsed
 * JSONObject or null, each with its own ResumeHandlers cancellation handler. Any other kind yields
 * the parsed body, null, or the IOException as a thrown failure. Both methods share only the two
 * final fields.
 */
package app.caselist.listeners;

import java.io.IOException;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import app.shared.ResumeHandlers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class ApiResponseCallback implements Callback {

    /**
     * Selects the branch in both callbacks; any value other than 0 to 3 falls to the default
     * branch.
     */
    public final int kind;
    public final CancellableContinuation continuation;

    /**
     * Arguments come continuation first, kind second.
     */
    public ApiResponseCallback(CancellableContinuation operation, int kind) {
        this.kind = kind;
        this.continuation = operation;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        switch (kind) {
            case 0:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                // The isActive guard skips resuming a continuation that is already cancelled or
                // completed. Kind 0 reports a network failure as false rather than throwing.
                if (this.continuation.isActive()) {
                    this.continuation.resumeWith(Boolean.FALSE);
                    return;
                }
                return;
            case 1:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                // Kinds 1 to 3 resume with null and do not check isActive. The second argument is
                // the cancellation handler kotlinx calls if the coroutine is cancelled when the
                // value is delivered.
                this.continuation.resume(null, ResumeHandlers.firstCallFailed);
                return;
            case 2:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                this.continuation.resume(null, ResumeHandlers.secondCallFailed);
                return;
            case 3:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                this.continuation.resume(null, ResumeHandlers.thirdCallFailed);
                return;
            default:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                if (this.continuation.isActive()) {
                    // createFailure wraps the exception, so the suspended caller sees it thrown,
                    // unlike the null or false results of the other kinds.
                    this.continuation.resumeWith(ResultKt.createFailure(iOException));
                    return;
                }
                return;
        }
    }


    // Every branch closes the response, passing along any error the block threw
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            case 0:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    if (this.continuation.isActive()) {
                        // Only a status in the 2xx range gives true; for example a 404 resumes
                        // with false, the same value onFailure gives for a network error.
                        this.continuation.resumeWith(Boolean.valueOf(response.isSuccessful()));
                    }
                } catch (Throwable error) {
                    try {
                        // Rethrowing inside try-finally closes the response with the error
                        // attached and skips the closeFinally further down, so the response is
                        // closed once on either path.
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(response, error);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return;
            case 1:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    if (!response.isSuccessful()) {
                        this.continuation.resume(null, ResumeHandlers.firstCallRejected);
                    } else {
                        ResponseBody body = response.body();
                        // A missing body gives a null string; string() reads the whole body, which
                        // has to happen before the response is closed below.
                        String string = body != null ? body.string() : null;
                        JSONObject jSONObject = null;
                        try {
                            // Any parse exception, including one from a null or non-JSON body, is
                            // swallowed and leaves null. The caller therefore gets null both for a
                            // rejected response and for an unparseable successful one.
                            jSONObject = new JSONObject(string);
                        } catch (Exception e) {
                        }
                        this.continuation.resume(jSONObject, ResumeHandlers.firstCallCompleted);
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(response, error);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return;
            case 2:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    if (!response.isSuccessful()) {
                        this.continuation.resume(null, ResumeHandlers.secondCallRejected);
                    } else {
                        ResponseBody body2 = response.body();
                        String string2 = body2 != null ? body2.string() : null;
                        JSONObject jSONObject2 = null;
                        try {
                            jSONObject2 = new JSONObject(string2);
                        } catch (Exception e2) {
                        }
                        this.continuation.resume(jSONObject2, ResumeHandlers.secondCallCompleted);
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(response, error);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return;
            case 3:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    if (!response.isSuccessful()) {
                        this.continuation.resume(null, ResumeHandlers.thirdCallRejected);
                    } else {
                        ResponseBody body3 = response.body();
                        String string3 = body3 != null ? body3.string() : null;
                        JSONObject jSONObject3 = null;
                        try {
                            jSONObject3 = new JSONObject(string3);
                        } catch (Exception e3) {
                        }
                        this.continuation.resume(jSONObject3, ResumeHandlers.thirdCallCompleted);
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(response, error);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return;
            default:

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    // emptyFlag stays 1 for a null or zero-length body and drops to 0 otherwise.
                    // For example a body of "{}" clears it and is parsed, while "" resumes with
                    // null without parsing.
                    int emptyFlag = 1;
                    if (!response.isSuccessful()) {
                        if (this.continuation.isActive()) {
                            // A null handler means no cancellation callback. Unlike kinds 1 to 3,
                            // a rejected response here resumes with the same null as an empty
                            // body.
                            this.continuation.resume(null, (kotlin.jvm.functions.Function1) null);
                        }
                    } else {
                        ResponseBody body4 = response.body();
                        String string4 = body4 != null ? body4.string() : null;
                        if (string4 != null && string4.length() != 0) {
                            emptyFlag = 0;
                        }
                        if (emptyFlag == 0) {
                            JSONObject jSONObject4 = null;
                            try {
                                jSONObject4 = new JSONObject(string4);
                            } catch (Exception e4) {
                            }
                            if (this.continuation.isActive()) {
                                this.continuation.resume(jSONObject4, (kotlin.jvm.functions.Function1) null);
                            }
                        } else {
                            this.continuation.resume(null, (kotlin.jvm.functions.Function1) null);
                        }
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(response, error);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return;
        }
    }
}
