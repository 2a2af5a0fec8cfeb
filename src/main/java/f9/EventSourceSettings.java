package f9;

import java.net.URI;
import java.time.Duration;

import okhttp3.OkHttpClient;

import sse.SseListener;

/**
 * The settings of one server-sent-events stream: where it is read from, who gets its messages,
 * the HTTP client settings and how long a read may wait.
 */
public final class EventSourceSettings {
    public final SseListener handler;
    public final URI uri;
    public final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public Duration readTimeout = Duration.ofMinutes(5);

    public EventSourceSettings(SseListener handler, URI uri) {
        this.handler = handler;
        this.uri = uri;
    }
}
