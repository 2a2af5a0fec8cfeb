/*
 * Immutable value holding an auth token with its expiration and creation timestamps. Equality and
 * hash both cover all three fields, so two results match only when the token text and both times
 * agree. toString prints all three fields.
 */
package app.installation;

public final class InstallationTokenResult {
    public final long expirationTimestamp;
    public final long creationTimestamp;
    public final String token;

    public InstallationTokenResult(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationTokenResult) {
            InstallationTokenResult instaToken = (InstallationTokenResult) obj;
            // The token's own equals and hashCode are called, so token is expected to be non-null.
            if (!this.token.equals(instaToken.token) || this.expirationTimestamp != instaToken.expirationTimestamp || this.creationTimestamp != instaToken.creationTimestamp) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.token.hashCode();
        long j = this.expirationTimestamp;
        long j2 = this.creationTimestamp;
        // Each long folds to an int by xoring its high and low halves, then is mixed with the
        // multiplier 1000003. Example: expiration 0x100000002 folds to 1 ^ 2 = 3.
        return (((hashCode ^ 1000003) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003 ^ ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public final String toString() {
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", tokenCreationTimestamp=" + this.creationTimestamp + "}";
    }
}
