package app.report;

/**
 * Names one preferences data store; ShareTask kind 0 turns the name into the store's file,
 * "datastore/<name>.preferences_pb" under the app's files directory.
 */
public final class DataStoreName {
    public final String name;

    public DataStoreName(String name) {
        this.name = name;
    }
}
