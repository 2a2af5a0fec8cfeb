package app.measurement;

/**
 * The wrapper analytics runs under (for example a game engine plug-in), by name.
 */
public final class MeasurementWrapper {
    public final String name;

    public MeasurementWrapper(String name) {
        this.name = name;
    }
}
