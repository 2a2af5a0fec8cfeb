/*
 * Key pairing a component class with a qualifier annotation class. unqualified uses the nested
 * Unqualified marker as the qualifier, and toString prints such keys as the bare type.
 */
package y6;

/**
 * A component type, optionally qualified by an annotation type.
 */
public final class QualifiedType {
    public final Class qualifier;
    public final Class type;

    public QualifiedType(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** The unqualified form of a type. */
    public static QualifiedType unqualified(Class type) {
        return new QualifiedType(Unqualified.class, type);
    }

    public @interface Unqualified {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QualifiedType)) {
            return false;
        }
        QualifiedType other = (QualifiedType) o;
        return type.equals(other.type) && qualifier.equals(other.qualifier);
    }

    @Override
    public int hashCode() {
        // Mixes both field hashes with the multiplier 1000003, so keys that are equal on both
        // fields hash alike.
        return (type.hashCode() * 1000003) ^ qualifier.hashCode();
    }

    @Override
    public String toString() {
        // For example, type java.lang.String with qualifier java.lang.Deprecated prints
        // "@java.lang.Deprecated java.lang.String"; unqualified it prints "java.lang.String".
        return qualifier == Unqualified.class ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
