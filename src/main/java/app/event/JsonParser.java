package app.event;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from a JSON stream.
 */
public interface JsonParser {
    Object parse(JsonReader reader) throws IOException;
}
