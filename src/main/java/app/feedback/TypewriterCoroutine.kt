/*
 * Appends text to a TextView one character at a time, pausing delay milliseconds after each
 * character, then calls onComplete.
 */
package app.feedback

import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TypewriterCoroutine(
    private val text: CharSequence,
    private val view: TextView,
    private val delay: Long,
    private val onComplete: (() -> Unit)?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** Runs typeOut as the body of the coroutine CoroutineLauncher.launch starts. */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        ::typeOut.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun typeOut() {
        for (ch in text) {
            view.append(ch.toString())
            // The pause follows every character, including the last, so onComplete runs one delay
            // after the full text is shown; with empty text it runs at once.
            delay(delay)
        }
        onComplete?.invoke()
    }
}
