/*
 * Wraps a session identifier as an immutable value whose equality, hash and text form depend on
 * that identifier alone.
 */
package app.session;

import checks.Checks;

public final class SessionDetails {
    public final String sessionId;

    public SessionDetails(String sessionId) {
        // Checked before it is stored; hashCode below dereferences the value directly, so it
        // relies on a non-null identifier.
        Checks.checkNotNull("sessionId", sessionId);
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDetails)) {
            return false;
        }
        return Checks.areEqual(this.sessionId, ((SessionDetails) obj).sessionId);
    }

    @Override
    public final int hashCode() {
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "SessionDetails(sessionId=" + this.sessionId + ')';
    }
}
