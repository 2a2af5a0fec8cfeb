package y6;

/**
 * A component type, optionally qualified by an annotation type.
 */
public final class v_2 {
    public final Class qualifier;
    public final Class type;

    public v_2(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** The unqualified form of a type. */
    public static v_2 a(Class type) {
        return new v_2(Unqualified.class, type);
    }

    public @interface Unqualified {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof v_2)) {
            return false;
        }
        v_2 other = (v_2) o;
        return type.equals(other.type) && qualifier.equals(other.qualifier);
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 1000003) ^ qualifier.hashCode();
    }

    @Override
    public String toString() {
        return qualifier == Unqualified.class ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
