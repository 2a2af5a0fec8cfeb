/*
 * Appends text to the view one character at a time, waiting delayMillis after each character, then
 * calls onComplete if one is given.
 */
package app.caselist.listeners

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun appendText(text: CharSequence, view: TextView, delayMillis: Long, onComplete: (() -> Unit)?) {
    for (i in text.indices) {
        val c = text[i]
        view.append(c.toString())
        delay(delayMillis)
    }
    onComplete?.invoke()
}
