// Part of the stand-in server (see StandInServer): not the real backend.
package stand.in;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SignalR hub of the case reply thread (dsdhost + /chathub), over the LongPolling transport
 * with the JSON hub protocol, which is what the app's SignalR Java client 6.0.0 can use here:
 * POST {hub}/negotiate?negotiateVersion=1, then GET (poll), POST (send) and DELETE (stop) on
 * {hub}?id={connectionToken}. Records end with the 0x1e separator. The server answers the
 * handshake with {} and sends ReceiveMessage invocations to the connections of an organization.
 * A poll waits at most POLL_SECONDS and then answers a ping, so no request hangs for long.
 */
final class Hub {

    static final char RS = 0x1e;
    static final long POLL_SECONDS = 5;
    static final long STALE_MILLIS = 60_000;
    private static final String CLOSE = "\u0000close";

    static final class Connection {
        final String id;
        final String token;
        final String userId;
        final String custId;
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        volatile boolean handshaken;
        volatile boolean polled;
        volatile boolean closed;
        volatile long lastSeen = System.currentTimeMillis();

        Connection(String userId, String custId) {
            this.id = UUID.randomUUID().toString();
            this.token = UUID.randomUUID().toString();
            this.userId = userId;
            this.custId = custId;
        }
    }

    final Map<String, Connection> connections = new ConcurrentHashMap<>();

    JsonObject negotiate(JsonObject user) {
        dropStale();
        Connection c = new Connection(Json.str(user, "id"), Json.str(user, "custId"));
        connections.put(c.token, c);
        JsonArray transports = new JsonArray();
        JsonArray formats = new JsonArray();
        formats.add("Text");
        transports.add(Json.obj("transport", "LongPolling", "transferFormats", formats));
        return Json.obj("negotiateVersion", 1, "connectionId", c.id, "connectionToken", c.token,
                "availableTransports", transports);
    }

    private void dropStale() {
        long now = System.currentTimeMillis();
        Iterator<Connection> it = connections.values().iterator();
        while (it.hasNext()) {
            Connection c = it.next();
            if (c.closed || now - c.lastSeen > STALE_MILLIS) {
                c.closed = true;
                c.out.offer(CLOSE);
                it.remove();
            }
        }
    }

    Connection get(String token) {
        return token == null ? null : connections.get(token);
    }

    /**
     * One poll: 204 once the connection is closed; the first poll answers at once (the transport's
     * start); later ones answer what is queued, or a ping after POLL_SECONDS.
     */
    StandInServer.Resp poll(Connection c) throws InterruptedException {
        c.lastSeen = System.currentTimeMillis();
        if (c.closed) {
            return StandInServer.Resp.status(204);
        }
        if (!c.polled) {
            c.polled = true;
            return StandInServer.Resp.text(200, "text/plain", "");
        }
        String first = c.out.poll(POLL_SECONDS, TimeUnit.SECONDS);
        c.lastSeen = System.currentTimeMillis();
        if (first == null) {
            return StandInServer.Resp.text(200, "text/plain", c.handshaken ? "{\"type\":6}" + RS : "");
        }
        if (first.equals(CLOSE)) {
            return StandInServer.Resp.status(204);
        }
        StringBuilder sb = new StringBuilder(first);
        String next;
        while ((next = c.out.poll()) != null) {
            if (next.equals(CLOSE)) {
                c.out.offer(CLOSE);
                break;
            }
            sb.append(next);
        }
        return StandInServer.Resp.text(200, "text/plain", sb.toString());
    }

    /** Records sent by the client: the handshake first, then pings, invocations and close. */
    void receive(Connection c, byte[] body) {
        c.lastSeen = System.currentTimeMillis();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String record : text.split(String.valueOf(RS))) {
            if (record.isBlank()) {
                continue;
            }
            JsonObject message = Json.parseObject(record);
            if (!c.handshaken) {
                String protocol = Json.str(message, "protocol");
                if ("json".equals(protocol)) {
                    c.handshaken = true;
                    c.out.offer("{}" + RS);
                } else {
                    c.out.offer(Json.obj("error", "Protocol '" + protocol + "' is not supported.").toString() + RS);
                }
                continue;
            }
            int type = Json.integer(message, "type", 0);
            if (type == 1 && message.has("invocationId")) {
                // The hub offers no methods to clients; the invocation completes with an error.
                c.out.offer(Json.obj("type", 3, "invocationId", Json.str(message, "invocationId"),
                        "error", "Unknown hub method '" + Json.str(message, "target") + "'").toString() + RS);
            } else if (type == 7) {
                close(c);
            }
        }
    }

    void close(Connection c) {
        c.closed = true;
        c.out.offer(CLOSE);
        connections.remove(c.token);
    }

    /** Sends target(argument) to every open connection of the organization; returns how many. */
    int sendToOrg(String custId, String target, String argument) {
        JsonArray args = new JsonArray();
        args.add(argument);
        String record = Json.obj("type", 1, "target", target, "arguments", args).toString() + RS;
        int count = 0;
        for (Connection c : connections.values()) {
            if (!c.closed && c.handshaken && custId.equals(c.custId)) {
                c.out.offer(record);
                count++;
            }
        }
        return count;
    }

    void closeAll() {
        for (Connection c : connections.values()) {
            close(c);
        }
    }
}
