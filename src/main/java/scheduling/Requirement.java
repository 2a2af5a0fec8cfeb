package scheduling;

/**
 * A device condition a scheduled upload waits for.
 */
public enum Requirement {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
