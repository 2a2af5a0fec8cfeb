package e5;

/**
 * The answer to a sign-in request: n the outcome of the sign-in, o the account it resolved.
 */
public final class h_2 {
    public final g4.ConnectionResult n;
    public final j4.z_2 o;

    public h_2(g4.ConnectionResult n, j4.z_2 o) {
        this.n = n;
        this.o = o;
    }
}
