/*
 * Immutable value type naming a data format. Equality and hashing use only its name, which must
 * not be null.
 */
package app.event;

import app.format.StringFormat;

/**
 * 数据格式
 */
public final class Encoding {
    /**
     * 数据名称
     */
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public String toString() {
        return StringFormat.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) {
            return false;
        }

        Encoding encoding = (Encoding)o;

        return this.name.equals(encoding.name);
    }

    @Override
    public int hashCode() {
        // The XOR with a constant depends only on name, so equal encodings always hash alike, as
        // equals requires.
        return this.name.hashCode() ^ 1000003;
    }
}
