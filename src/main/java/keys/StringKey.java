/*
 * Wraps a non-null name as a key; keys with equal names are equal and hash alike, and the name is
 * also what toString prints.
 */
package keys;

/**
 * A named key for a string value.
 */
public final class StringKey {
    public final String name;

    public StringKey(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringKey && ((StringKey) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
