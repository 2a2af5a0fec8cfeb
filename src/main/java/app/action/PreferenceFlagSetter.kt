package app.action

class PreferenceFlagSetter(private val block: suspend (PreferenceValues) -> PreferenceValues) {
    
    suspend operator fun invoke(param: Any): PreferenceValues {
        // The block must return a PreferencesState, or the later cast throws.
        val result = block(param as PreferenceValues)
        // The transformed preferences are mutable ones; set their flag before returning them
        (result as PreferencesState).flag.set(true)
        return result
    }
}
