/*
 * Appends text to the view one character at a time, pausing intervalMs after each one, then calls
 * complete if given.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun typeTextDelayed(text: CharSequence, view: TextView, intervalMs: Long, complete: (() -> Unit)?) {
    for (i in text.indices) {
        view.append(text[i].toString())
        delay(intervalMs)
    }
    // Cancellation during a delay throws, so complete is skipped.
    complete?.let { it() }
}
