/*
 * Holds an immutable pair of a library name and a version string, both required to be non-null.
 * Equality compares both strings, hashing combines both, and toString prints them in a fixed
 * braced form.
 */
package app.versioning;

import app.format.StringFormat;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Each argument is checked on its own, so the exception message names whichever one was null.
     */
    public LibraryVersion(String libraryName, String version) {

        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;

        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        boolean sameVersion;
        boolean sameName;
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            String libraryName2 = that.libraryName;
            String version2 = that.version;
            if (this.libraryName.equals(libraryName2)) {
                sameName = true;
            } else {
                sameName = false;
            }
            if (!this.version.equals(version2)) {
                sameVersion = false;
            } else {
                sameVersion = true;
            }
            if (!sameName || !sameVersion) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with the constant 1000003: the name hash is XORed with it,
        // multiplied by it, then XORed with the version hash. Equal pairs therefore always hash
        // equally, as equals requires.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.concat(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
