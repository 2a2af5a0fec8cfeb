/*
 * Declares the shared StringKey constant named "session_id".
 */
package mlkit.vision;

import keys.StringKey;

public abstract class SessionKeys {
    public static final StringKey SESSION_ID = new StringKey("session_id");
}
