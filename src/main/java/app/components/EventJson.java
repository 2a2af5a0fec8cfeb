/*
 * Turns a SessionEvent into JSON text and back. encode, reached through the one shared encoder,
 * writes event_type at the top level and nests the session id, first session id, index and
 * microsecond timestamp under session_data. read walks that same shape with a streaming JsonReader
 * and builds a new SessionEvent. A field missing from the input keeps its default: null for the
 * strings, 0 for the index and timestamp.
 */
package app.components;

import android.util.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import sessions.SessionEvent;

/**
 * The JSON form of a SessionEvent: encoder writes one, read parses one back.
 */
public final class EventJson {
    /**
     * The class holds no state and its constructor is private, so this single instance is the only
     * one.
     */
    public static final EventJson encoder = new EventJson();

    private EventJson() {
    }

    public String encode(SessionEvent event) {
        try {
            JSONObject sessionData = new JSONObject();
            sessionData.put("session_id", event.sessionId);
            sessionData.put("first_session_id", event.firstSessionId);
            sessionData.put("session_index", event.sessionIndex);
            sessionData.put("event_timestamp_us", event.eventTimestampUs);
            JSONObject json = new JSONObject();
            json.put("event_type", event.eventType);
            json.put("session_data", sessionData);
            return json.toString();
        } catch (JSONException e) {
            // put declares JSONException; it is rethrown unchecked so callers of encode handle no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Reads an object written by encode; unknown names are skipped. */
    public static SessionEvent read(JsonReader reader) throws IOException {
        String eventType = null;
        String sessionId = null;
        String firstSessionId = null;
        int sessionIndex = 0;
        long timestampUs = 0L;
        // The reader must sit at the start of an object, since beginObject throws otherwise; the
        // matching endObject below consumes its end.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("event_type".equals(name)) {
                eventType = reader.nextString();
            } else if ("session_data".equals(name)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String field = reader.nextName();
                    switch (field) {
                        case "session_id":
                            sessionId = reader.nextString();
                            break;
                        case "first_session_id":
                            firstSessionId = reader.nextString();
                            break;
                        case "session_index":
                            sessionIndex = reader.nextInt();
                            break;
                        case "event_timestamp_us":
                            timestampUs = reader.nextLong();
                            break;
                        default:
                            // Any other key inside session_data has its whole value skipped,
                            // nested objects included, so the reader stays in step.
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new SessionEvent(eventType, sessionId, firstSessionId, sessionIndex, timestampUs);
    }
}
