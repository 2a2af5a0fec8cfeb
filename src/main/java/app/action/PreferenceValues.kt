package app.action

/**
 * The preferences an update block receives and returns: the same PreferencesState class, whose
 * flag marks it frozen once handed back.
 */
typealias PreferenceValues = PreferencesState
