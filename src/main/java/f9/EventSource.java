/*
 * Reads a server-sent-events stream over OkHttp and hands each event to the settings' handler.
 * start() queues one asynchronous GET whose callback calls onOpen, parses lines until the stream
 * ends, then calls onClosed; HTTP and read failures go to onError instead. call is guarded by this
 * object's lock: start() does nothing while one is held, and close() cancels and clears it so
 * start() can open a new stream.
 */
package f9;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * A server-sent-events stream read over OkHttp: start() opens it, and each event ("event:" and
 * "data:" lines up to a blank line) goes to the handler; close() ends it.
 */
public final class EventSource {
    public final EventSourceSettings settings;
    private Call call;

    public EventSource(EventSourceSettings settings) {
        this.settings = settings;
    }

    public synchronized void start() {
        if (call != null) {
            return;
        }
        // The shared builder is built again on every start, and readTimeout limits the wait
        // between reads (five minutes unless changed).
        OkHttpClient client = settings.clientBuilder.readTimeout(settings.readTimeout).build();
        Request request = new Request.Builder()
                .url(settings.uri.toString())
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache")
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                settings.handler.onError(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-success status or a missing body goes to onError, so a 404 reports
                    // "HTTP 404", and onOpen is never called.
                    if (!response.isSuccessful() || body == null) {
                        settings.handler.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    settings.handler.onOpen();
                    read(body.source());
                    settings.handler.onClosed();
                } catch (IOException e) {
                    settings.handler.onError(e);
                }
            }
        });
    }

    private void read(BufferedSource source) throws IOException {
        String event = "message";
        StringBuilder data = new StringBuilder();
        String line;
        while ((line = source.readUtf8Line()) != null) {
            // A blank line ends an event, which is sent only if it had data; the event name and
            // data then reset for the next one.
            if (line.isEmpty()) {
                if (data.length() > 0) {
                    settings.handler.onMessage(event, data.toString());
                }
                event = "message";
                data.setLength(0);
            } else if (line.startsWith("event:")) {
                event = line.substring(6).trim();
            } else if (line.startsWith("data:")) {
                // Data lines are joined with newlines, so "event: ping", "data: a", "data: b" and
                // a blank line give onMessage("ping", "a\nb"); other lines such as "id:" are
                // ignored.
                if (data.length() > 0) {
                    data.append('\n');
                }
                data.append(line.substring(5).trim());
            }
        }
    }

    public synchronized void close() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
