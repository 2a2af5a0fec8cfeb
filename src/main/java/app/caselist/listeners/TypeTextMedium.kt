/*
 * Appends each character of text to the view, then waits intervalMs; complete runs after the last
 * pause.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun typeTextMedium(text: CharSequence, view: TextView, intervalMs: Long, complete: (() -> Unit)?) {
    for (i in text.indices) {
        view.append(text[i].toString())
        delay(intervalMs)
    }
    // Empty text skips the loop and calls complete at once.
    complete?.let { it() }
}
