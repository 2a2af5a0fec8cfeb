package h4;

import java.util.Set;

/**
 * A client of one Google Play service, as the connection manager drives it: f() tells whether it
 * needs sign-in first, b() gives the scopes it asks for, c(accessor, scopes) connects with the
 * account they grant, e(reason) and d() disconnect. No such service exists on this device.
 */
public interface c_2 {
    boolean f();

    Set b();

    void c(j4.k_2 accessor, Set scopes);

    void e(String reason);

    void d();
}
