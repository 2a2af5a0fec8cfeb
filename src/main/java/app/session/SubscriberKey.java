package app.session;

/**
 * Names one kind of session subscriber; Dependencies keeps one Dependency per key.
 */
public final class SubscriberKey {
    public final String name;

    public SubscriberKey(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SubscriberKey && name.equals(((SubscriberKey) obj).name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }
}
