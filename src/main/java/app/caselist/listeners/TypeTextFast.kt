/*
 * Types text into the view character by character with an intervalMs pause after each, then runs
 * complete.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun typeTextFast(text: CharSequence, view: TextView, intervalMs: Long, complete: (() -> Unit)?) {
    for (i in text.indices) {
        view.append(text[i].toString())
        delay(intervalMs)
    }
    // A cancelled coroutine stops at delay and never reaches complete.
    complete?.let { it() }
}
