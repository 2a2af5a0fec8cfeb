/*
 * Runs a typewriter to completion under runBlocking on a TextView that already holds a prompt,
 * then checks that the typed text was appended rather than replacing the prompt, and that the
 * completion callback ran.
 */
package app.feedback

import android.app.Application
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// MainApplication is not in the strict build yet: a plain Application hosts the view.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypewriterCoroutineTest {
    @Test
    fun typesEachCharacterAfterTheTextAndThenCompletes() {
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = "> "
        var completed = false
        // runBlocking returns only after typeOut finishes, so the assertions see the final text
        // and flag.
        runBlocking { TypewriterCoroutine("hi!", view, 1, { completed = true }, null).typeOut() }
        assertEquals("> hi!", view.text.toString())
        assertTrue(completed)
    }
}
