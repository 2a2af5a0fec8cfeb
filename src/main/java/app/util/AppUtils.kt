/*
 * Static helpers for Java callers, grouped by area: Kotlin type checks that throw
 * ClassCastException, coroutine scope, flow and completion utilities, lenient Gson parsing, an
 * RxJava-style last-resort error sink, and Android pixel, URI and window-overlay helpers. The
 * methods do not depend on one another, except that the three cast checks all end in throwCCE. The
 * only shared state is the limiter field.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.ScreenTouchHandler
import app.common.Limiter
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.util.AbstractCollection
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableCollection
import kotlin.jvm.internal.markers.KMutableList
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * The opt-in is needed for the three-argument Job.invokeOnCompletion, which kotlinx.coroutines
 * marks as internal API.
 */
@OptIn(InternalCoroutinesApi::class)
object AppUtils {

    @JvmField
    val limiter = Limiter(15)

    /**
     * A fresh Job is added only when the context has none, so the scope can be cancelled on its
     * own. An existing Job is kept, so the scope stays tied to it.
     */
    @JvmStatic
    fun ensureDispatcher(context: CoroutineContext): CoroutineScope {
        return CoroutineScope(if (context[Job] == null) context + Job() else context)
    }

    /**
     * Kotlin read-only collections carry KMappedMarker without KMutableCollection and are
     * rejected. Any other collection, such as a plain Java one, is returned unchanged.
     */
    @JvmStatic
    fun castToMutableCollection(collection: AbstractCollection<*>): Collection<*> {
        if (collection is KMappedMarker && collection !is KMutableCollection) {
            throwCCE("kotlin.collections.MutableCollection", collection)
        }
        return collection
    }

    /**
     * Same check for lists. Null passes through, and a value that is not a List fails with
     * ClassCastException at the final cast.
     */
    @JvmStatic
    fun castToMutableList(obj: Any?): List<*>? {
        if (obj is KMappedMarker && obj !is KMutableList) {
            throwCCE("kotlin.collections.MutableList", obj)
        }
        return obj as List<*>?
    }

    /**
     * Null passes. Otherwise obj must be a function taking exactly i arguments: a Function2 lambda
     * passes with i = 2, but with i = 1 it throws a ClassCastException naming
     * kotlin.jvm.functions.Function1.
     */
    @JvmStatic
    fun checkFunctionArity(i: Int, obj: Any?) {
        if (obj == null) {
            return
        }
        if (obj is Function<*>) {
            // FunctionBase reports its own arity, and Function0 to Function3 are matched by type.
            // Anything else gets -1, which never equals a non-negative i.
            val arity = when {
                obj is FunctionBase<*> -> obj.arity
                obj is Function0<*> -> 0
                obj is Function1<*, *> -> 1
                obj is Function2<*, *, *> -> 2
                obj is Function3<*, *, *, *> -> 3
                else -> -1
            }
            if (arity == i) {
                return
            }
        }
        throwCCE("kotlin.jvm.functions.Function$i", obj)
    }

    /** Collects [flow] into [collector]; returns an upstream failure instead of throwing it. */
    @JvmStatic
    suspend fun <T> runSuspendBlock(flow: Flow<T>, collector: FlowCollector<T>): Throwable? {
        // Remembers what the collector threw, so the outer catch can tell a downstream failure
        // from an upstream one.
        var fromDownstream: Throwable? = null
        try {
            flow.collect { value ->
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    fromDownstream = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            val downstream = fromDownstream
            if (downstream != null && downstream == e) {
                throw e
            }
            // The cancellation cause of the current job is rethrown as is.
            val job = coroutineContext[Job]
            if (job != null && job.isCancelled && job.getCancellationException() == e) {
                throw e
            }
            if (downstream == null) {
                return e
            }
            // Here both sides failed. An upstream CancellationException is attached to the
            // downstream error, and otherwise the downstream error is attached to the upstream
            // one. For example, if the collector throws IOException and the flow then throws
            // IllegalStateException, the IllegalStateException is thrown with the IOException
            // suppressed.
            if (e is CancellationException) {
                downstream.addSuppressed(e)
                throw downstream
            }
            e.addSuppressed(downstream)
            throw e
        }
        return null
    }

    @JvmStatic
    fun requirePositiveParallelism(i: Int) {
        // Zero and negative values throw IllegalArgumentException.
        require(i >= 1) { "Expected positive parallelism level, but got $i".toString() }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Null is a no-op. Only IOException from close is swallowed, and other exceptions still
        // propagate.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    @JvmStatic
    fun dpToPx(context: Context, i: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (i * density + 0.5f).toInt()
    }

    @JvmStatic
    suspend fun <T> awaitFirstElement(flow: Flow<T>): T {
        // Stops collecting after the first value, and an empty flow throws NoSuchElementException.
        return flow.first()
    }

    @JvmStatic
    fun Uri?.isContentUri(): Boolean {
        // The comparison is case-sensitive, so only the lowercase scheme matches.
        return this != null && "content" == this.scheme
    }

    /** Bit 1 of [mask] resets [onCancelling] to false, bit 2 turns on immediate invocation. */
    @JvmStatic
    fun invokeOnCompletion(job: Job, onCancelling: Boolean, handler: CompletionHandler, mask: Int): DisposableHandle {
        // With mask 3, onCancelling becomes false and invokeImmediately true whatever was passed.
        // With mask 0, onCancelling is kept and invokeImmediately is false.
        val cancelling = if ((mask and 1) != 0) false else onCancelling
        val invokeImmediately = (mask and 2) != 0
        return job.invokeOnCompletion(cancelling, invokeImmediately, handler)
    }

    @JvmStatic
    fun isScopeActive(coroutineScope: CoroutineScope): Boolean {
        // A scope without a Job counts as active, so false comes only from a Job that is present
        // and inactive.
        return coroutineScope.coroutineContext[Job]?.isActive ?: true
    }

    /**
     * A null error becomes a NullPointerException, and any type outside the five listed is wrapped
     * in UndeliverableException. The result is printed and passed straight to the current thread's
     * uncaught exception handler, not thrown.
     */
    @JvmStatic
    fun onError(th: Throwable?) {
        var error = th
        if (error == null) {
            error = NullPointerException(
                ("onError called with a null Throwable."
                        ) + " Null values are generally not allowed in 3.x operators and sources."
            )
        } else if (error !is OnErrorNotImplementedException && error !is IllegalStateException && error !is NullPointerException && error !is IllegalArgumentException && error !is CompositeException) {
            error = UndeliverableException(error)
        }
        error.printStackTrace()
        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, error)
    }

    @JvmStatic
    fun parseJsonElement(reader: JsonReader): JsonElement {
        // The caller's leniency setting is saved here and restored in finally, whatever the
        // outcome.
        val isLenient = reader.isLenient
        reader.isLenient = true
        try {
            var isEmpty = true
            try {
                // isEmpty flips only after peek succeeds. An EOFException from peek therefore
                // means an empty source, while one from read means truncated JSON and becomes
                // JsonSyntaxException.
                reader.peek()
                isEmpty = false
                return TypeAdapters.JSON_ELEMENT.read(reader)
            } catch (e: EOFException) {
                // An empty source reads as JSON null.
                if (isEmpty) {
                    return JsonNull.INSTANCE
                }
                throw JsonSyntaxException(e)
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonSyntaxException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        } catch (e: StackOverflowError) {
            // Deep nesting or a huge input that exhausts the stack or memory surfaces as
            // JsonParseException, not as an Error.
            throw JsonParseException("Failed parsing JSON source: " + reader + " to Json", e)
        } catch (e: OutOfMemoryError) {
            throw JsonParseException("Failed parsing JSON source: " + reader + " to Json", e)
        } finally {
            reader.isLenient = isLenient
        }
    }

    @JvmStatic
    fun showOverlayView(activity: Activity, view: View, skipTouchListener: Boolean) {
        val frameLayout: ViewGroup = FrameLayout(activity)
        // A view can have only one parent, and addView would throw IllegalStateException if it
        // were still attached.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        frameLayout.addView(view, FrameLayout.LayoutParams(-1, -1))
        val windowManager: ViewManager = activity.getSystemService("window") as WindowManager
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.gravity = 16
        layoutParams.format = -2
        layoutParams.type = 1003
        layoutParams.flags = 201327872
        layoutParams.softInputMode = 16
        // The handler replaces any touch listener the view already had.
        if (!skipTouchListener) {
            val touchListener = ScreenTouchHandler(26, activity)
            view.setOnTouchListener(touchListener)
        }
        layoutParams.layoutInDisplayCutoutMode = 1
        windowManager.addView(frameLayout, layoutParams)
    }

    @JvmStatic
    fun throwCCE(s: String, obj: Any?): Nothing {
        // The message names the runtime class, or null: an ArrayList checked as Function1 gives
        // "java.util.ArrayList cannot be cast to kotlin.jvm.functions.Function1".
        throw ClassCastException((obj?.javaClass?.name ?: "null") + " cannot be cast to " + s)
    }

    @JvmStatic
    fun Int.durationOf(unit: DurationUnit): Duration {
        // For example, 90.durationOf(DurationUnit.SECONDS) is one minute thirty seconds.
        return this.toDuration(unit)
    }
}
