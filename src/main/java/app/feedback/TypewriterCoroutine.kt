package app.feedback

import android.widget.TextView
import kotlinx.coroutines.delay

class TypewriterCoroutine(
    private val text: CharSequence,
    private val view: TextView,
    private val delay: Long,
    private val onComplete: (() -> Unit)?
) {
    /**
     * Takes about text.length × delay ms; onComplete is skipped if cancelled.
     */
    suspend fun typeOut() {
        for (ch in text) {
            view.append(ch.toString())
            delay(delay)
        }
        onComplete?.invoke()
    }
}
