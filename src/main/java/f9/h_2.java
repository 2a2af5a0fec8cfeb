package f9;

import java.net.URI;
import java.time.Duration;

import okhttp3.OkHttpClient;

import sse.SseListener;

/**
 * The settings of one server-sent-events stream: where it is read from, who gets its messages,
 * the HTTP client settings (i) and how long a read may wait (c).
 */
public final class h_2 {
    public final SseListener handler;
    public final URI uri;
    public final OkHttpClient.Builder i = new OkHttpClient.Builder();
    public Duration c = Duration.ofMinutes(5);

    public h_2(SseListener handler, URI uri) {
        this.handler = handler;
        this.uri = uri;
    }
}
