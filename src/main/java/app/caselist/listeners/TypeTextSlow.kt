/*
 * Appends text to the view one character per step with an intervalMs delay, then calls complete
 * when finished.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun typeTextSlow(text: CharSequence, view: TextView, intervalMs: Long, complete: (() -> Unit)?) {
    for (i in text.indices) {
        view.append(text[i].toString())
        delay(intervalMs)
    }
    // With empty text, complete runs immediately without any delay.
    complete?.let { it() }
}
