/*
 * Groups small callbacks as enum constants sharing one untyped invoke, so a constant can be called
 * like a function, as uploadImage does with the throwable-ignoring pair when resuming with null.
 * The two corruption constants cast their argument to the DataStore CorruptionException, log a
 * warning naming the current process under a store-specific tag, and return a new
 * PreferencesState. The remaining constants capitalize a word, test for null or cast their
 * argument.
 */
package app.support

import android.app.Application
import android.os.Build
import android.os.Process
import android.util.Log

import java.util.Locale

import app.action.PreferencesState
import androidx.datastore.core.CorruptionException as a_2
import kotlinx.coroutines.ExecutorCoroutineDispatcher as m0_2
import kotlinx.coroutines.CoroutineDispatcher as t_2

import y4.ProcessNameReader

enum class SessionsCallbacks {
    /**
     * Only casts the argument; a non-Throwable throws ClassCastException, otherwise nothing
     * happens.
     */
    IGNORE_THROWABLE {
        override fun invoke(throwable: Any?) {
            val t = throwable as Throwable
        }
    },
    IGNORE_THROWABLE_ALT {
        override fun invoke(throwable: Any?) {
            val t = throwable as Throwable
        }
    },
    
    CAPITALIZE_WORD {
        override fun invoke(arg: Any?): Any? {
            val word = arg as String
            var result = word
            
            // An empty string is returned unchanged, and only a lowercase first character is ever
            // altered.
            if (word.length > 0) {
                val sb = StringBuilder()
                val firstChar = word[0]
                var capitalizedFirst: String
                
                if (Character.isLowerCase(firstChar)) {
                    capitalizedFirst = firstChar.toString().uppercase(Locale.getDefault())
                    // When upper-casing expands the character, the tail is lowered again, so 'ß'
                    // becomes "SS" and then "Ss".
                    if (capitalizedFirst.length > 1) {
                        // '\u0149' upper-cases to two characters and is kept that way
                        if (firstChar != '\u0149') {
                            capitalizedFirst = capitalizedFirst[0].toString() + capitalizedFirst.substring(1).lowercase(Locale.ROOT)
                        }
                    } else {
                        // Title case is used only when the default locale agrees with the root
                        // one: 'ǆ' gives 'ǅ', but under a Turkish locale 'i' keeps 'İ' because the
                        // root gives 'I'.
                        val uppercaseFirst = firstChar.toString().uppercase(Locale.ROOT)
                        if (capitalizedFirst == uppercaseFirst) {
                            capitalizedFirst = Character.toTitleCase(firstChar).toString()
                        }
                    }
                } else {
                    capitalizedFirst = firstChar.toString()
                }
                
                sb.append(capitalizedFirst)
                // The rest of the word is kept as is, so "hello" becomes "Hello".
                sb.append(word.substring(1))
                result = sb.toString()
            }
            return result
        }
    },
    
    SESSIONS_CORRUPTION {
        override fun invoke(exception: Any?): Any? {
            val e = exception as a_2
            return handleCorruption(e)
        }
    },
    SETTINGS_CORRUPTION {
        override fun invoke(exception: Any?): Any? {
            val e = exception as a_2
            return handleCorruption(e)
        }
    },
    IS_NULL_CHECK {
        override fun invoke(value: Any?): Any? = value == null
    },
    /**
     * Casts without converting; a non-String argument throws ClassCastException.
     */
    IDENTITY_LINE {
        override fun invoke(line: Any?): Any? = line as String
    },
    /**
     * Safe casts: any value not of the aliased dispatcher type yields null instead of throwing.
     */
    AS_TYPE_A {
        override fun invoke(type: Any?): Any? = type as? t_2
    },
    AS_TYPE_B {
        override fun invoke(type: Any?): Any? = type as? m0_2;
    };

    abstract operator fun invoke(arg: Any?): Any?

    protected fun handleCorruption(exception: a_2): PreferencesState {
        val processName: String
        // The constant's identity picks the message prefix and log tag; SETTINGS_CORRUPTION takes
        // the else branch.
        if (this == SESSIONS_CORRUPTION) {
            val builder = StringBuilder()
            builder.append("CorruptionException in sessions DataStore in ")
            
            // Process.myProcessName exists only from API 33; older devices fall back to
            // Application.getProcessName, then ProcessNameReader.read(), then an empty string.
            if (Build.VERSION.SDK_INT >= 33) {
                processName = Process.myProcessName()
            } else {
                var name = Application.getProcessName()
                if (name == null) {
                    name = ProcessNameReader.read()
                    processName = name ?: ""
                } else {
                    processName = name
                }
            }
            builder.append(processName)
            builder.append('.')
            Log.w("FirebaseSessionsRepo", builder.toString(), exception)

        } else {
            val builder = StringBuilder()
            builder.append("CorruptionException in settings DataStore in ")
            
            if (Build.VERSION.SDK_INT >= 33) {
                processName = Process.myProcessName()
            } else {
                var name = Application.getProcessName()
                if (name == null) {
                    name = ProcessNameReader.read()
                    processName = name ?: ""
                } else {
                    processName = name
                }
            }
            builder.append(processName)
            builder.append('.')
            Log.w("SessionsSettings", builder.toString(), exception)
        }
        // Both branches end here, so either constant returns a new PreferencesState built with
        // true, whatever process name was found.
        return PreferencesState(true)
    }
}
