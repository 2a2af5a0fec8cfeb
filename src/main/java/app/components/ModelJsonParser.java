package app.components;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the parts of a stored crash report (an image, an item, a list of items, a stack frame)
 * that have no typed model in this app. Each part is read whole: an object becomes a map of its
 * keys in their order, an array a list, a number a Long (or a Double when it has a fraction), and
 * strings, booleans and null their values.
 */
public final class ModelJsonParser {

    private ModelJsonParser() {
    }

    public static Map<String, Object> parseImage(JsonReader reader) throws IOException {
        return readObject(reader);
    }

    public static Map<String, Object> parseItem(JsonReader reader) throws IOException {
        return readObject(reader);
    }

    public static List<Object> parseItems(JsonReader reader) throws IOException {
        return readArray(reader);
    }

    public static Map<String, Object> parseFrame(JsonReader reader) throws IOException {
        return readObject(reader);
    }

    private static Map<String, Object> readObject(JsonReader reader) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            fields.put(reader.nextName(), readValue(reader));
        }
        reader.endObject();
        return Collections.unmodifiableMap(fields);
    }

    private static List<Object> readArray(JsonReader reader) throws IOException {
        List<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(readValue(reader));
        }
        reader.endArray();
        return Collections.unmodifiableList(items);
    }

    private static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return readObject(reader);
            case BEGIN_ARRAY:
                return readArray(reader);
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER: {
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            }
            default:
                return reader.nextString();
        }
    }
}
