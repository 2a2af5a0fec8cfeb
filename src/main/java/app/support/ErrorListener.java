/*
 * Receives an error as an integer result code plus a message; LoginManager passes null messages.
 */
package app.support;

public interface ErrorListener {
    void onError(int resultCode, String message);
}
