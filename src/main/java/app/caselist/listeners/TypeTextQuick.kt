/*
 * Reveals text character by character in the view, sleeping intervalMs between appends, then
 * invokes complete.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun typeTextQuick(text: CharSequence, view: TextView, intervalMs: Long, complete: (() -> Unit)?) {
    for (i in text.indices) {
        view.append(text[i].toString())
        delay(intervalMs)
    }
    // Not reached when the coroutine is cancelled during a delay.
    complete?.let { it() }
}
