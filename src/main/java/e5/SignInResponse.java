package e5;

/**
 * The answer to a sign-in request: the outcome of the sign-in and the account it resolved.
 */
public final class SignInResponse {
    public final g4.ConnectionResult connectionResult;
    public final j4.z_2 account;

    public SignInResponse(g4.ConnectionResult connectionResult, j4.z_2 account) {
        this.connectionResult = connectionResult;
        this.account = account;
    }
}
