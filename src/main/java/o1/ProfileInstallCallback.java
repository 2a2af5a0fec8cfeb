package o1;

/**
 * Receives the profile installer's outcome: f for the compressed-profile diagnostic, h for a
 * result code with its data.
 */
public interface ProfileInstallCallback {
    void f();

    void h(int result, Object data);
}
