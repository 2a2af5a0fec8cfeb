package i4;

import java.util.Set;

/**
 * Coordinates signing in to a Google Play service: h is the connection it reports to, e the scopes
 * asked for, g the sign-in client disconnected once the answer is handled; i is its log.
 */
public final class f0_2 {
    public static final l4.ClientLog i = new l4.ClientLog("SignInCoordinator");

    public final w_2 h;
    public final Set e;
    public final h4.PlayServiceClient g;

    public f0_2(w_2 h, Set e, h4.PlayServiceClient g) {
        this.h = h;
        this.e = e;
        this.g = g;
    }
}
