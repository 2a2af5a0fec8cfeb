/*
 * Copies the given state's map into a new PreferencesState built with false, runs the block on
 * that copy and returns it, so the block's map edits never reach the input's map.
 */
package app.action

import java.util.Collections

class PreferencesSnapshot(private val block: suspend (PreferencesState) -> Unit) {
    
    suspend operator fun invoke(param: Any): PreferencesState {
        val state = param as PreferencesState
        val immutableMap = Collections.unmodifiableMap(state.preferencesMap)
        val copiedMap = immutableMap.toMutableMap()
        val newState = PreferencesState(copiedMap, false)
        block(newState)
        return newState
    }
}
