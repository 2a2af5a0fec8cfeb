package app.priority;

import app.event.Priority;

/** The number a priority is stored under, and back (an unknown number is an error). */
public final class PriorityMapper {

    private PriorityMapper() {
    }

    public static int toInt(Priority priority) {
        return priority.ordinal();
    }

    public static Priority fromValue(int value) {
        Priority[] all = Priority.values();
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return all[value];
    }
}
