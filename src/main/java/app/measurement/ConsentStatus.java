package app.measurement;

/**
 * A consent value; UNINITIALIZED means not set.
 */
public enum ConsentStatus {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
