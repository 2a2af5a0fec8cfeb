package i4;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The connection of one client of a Google Play service. r is the manager whose table j maps each
 * client key n to its connection listener; m is the client; q tells that the service answered
 * success; o and p are the account accessor and scopes that sign-in granted, used once q is set.
 * a(result) reports a failed connection to the client's listener.
 */
public final class w_2 {
    public final Registry r;
    public final Object n;
    public final h4.PlayServiceClient m;
    public boolean q;
    public j4.k_2 o;
    public Set p;

    public w_2(Registry r, Object n, h4.PlayServiceClient m) {
        this.r = r;
        this.n = n;
        this.m = m;
    }

    public final void a(g4.ConnectionResult result) {
        u_2 listener = (u_2) r.j.get(n);
        if (listener != null) {
            listener.p(result, null);
        }
    }

    /** The manager's table of connection listeners, by client key. */
    public static final class Registry {
        public final Map j = new HashMap();
    }
}
