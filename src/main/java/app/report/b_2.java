package app.report;

/**
 * Names one preferences data store; ShareTask kind 0 turns the name into the store's file,
 * "datastore/<name>.preferences_pb" under the app's files directory.
 */
public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
