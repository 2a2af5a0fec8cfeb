package h4;

import java.util.Set;

/**
 * A client of one Google Play service, as the connection manager drives it: requiresSignIn() tells
 * whether it needs sign-in first, getScopes() gives the scopes it asks for, connect(accessor,
 * scopes) connects with the account they grant, disconnect(reason) and disconnect() disconnect. No
 * such service exists on this device.
 */
public interface PlayServiceClient {
    boolean requiresSignIn();

    Set getScopes();

    void connect(j4.k_2 accessor, Set scopes);

    void disconnect(String reason);

    void disconnect();
}
