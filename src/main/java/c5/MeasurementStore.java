package c5;

/**
 * Persistent measurement state; G records that the deferred deep link was already fetched.
 */
public final class MeasurementStore {
    public final Flag G = new Flag();

    public static final class Flag {
        public boolean value;

        public final void a(boolean value) {
            this.value = value;
        }
    }
}
