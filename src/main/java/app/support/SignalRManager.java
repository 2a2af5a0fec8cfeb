package app.support;

import android.util.Log;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.callback.TaskRunner;
import app.clinic.model.SessionManager;
import app.common.UrlBuilder;
import app.ui2.MultiResultHandler;

/**
 * The one SignalR connection of the reply thread. Each message the hub sends under
 * RECEIVE_METHOD is a JSON text naming the case (caseId) and the sender (sendId); it is stored in
 * CaseReplyDbHelper as an unread reply and posted to the app as a New_Case_Reply event. A
 * connection that closes without disconnect being asked for is started again, up to
 * MAX_RECONNECT_ATTEMPTS times.
 */
public final class SignalRManager {

    public static final String HUB_PATH = "/chathub";
    public static final String RECEIVE_METHOD = "ReceiveMessage";
    public static final int MAX_RECONNECT_ATTEMPTS = 5;
    public static final long RECONNECT_DELAY_MS = 5000L;

    public static SignalRManager instance = null;

    /**
     * Guards connection, connecting, manualDisconnect and reconnectAttempts.
     */
    public final Object lock = new Object();
    public HubConnection connection = null;
    public boolean connecting = false;
    public boolean manualDisconnect = false;
    public int reconnectAttempts = 0;

    public synchronized static SignalRManager getInstance() {
        if (instance == null) {
            instance = new SignalRManager();
        }
        return instance;
    }

    /**
     * The hub lives on the dsd host the app got from /common/services; empty when that is unknown.
     */
    public static String getHubUrl() {
        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost, HUB_PATH);
        }
        return "";
    }

    /**
     * Starts the connection unless one is open or being opened. Returns at once; the start runs
     * on the SignalR client's own threads.
     */
    public final void connect() {
        HubConnection hubConnection;
        synchronized (lock) {
            if (connecting) {
                return;
            }
            if (connection != null && connection.getConnectionState() != HubConnectionState.DISCONNECTED) {
                return;
            }
            String url = getHubUrl();
            if (AppUtils.isBlank(url)) {
                Log.d("####", "SignalRTool-connect: no hub url");
                return;
            }
            manualDisconnect = false;
            connecting = true;

            hubConnection = HubConnectionBuilder.create(url)
                    .withHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                    .build();
            hubConnection.on(RECEIVE_METHOD, this::onMessage, String.class);
            final HubConnection closedConnection = hubConnection;
            hubConnection.onClosed(error -> onClosed(closedConnection, error));
            connection = hubConnection;
        }

        Log.d("####", "SignalRTool-connect: starting...");
        hubConnection.start().subscribe(
                () -> {
                    synchronized (lock) {
                        connecting = false;
                        reconnectAttempts = 0;
                    }
                    Log.d("####", "SignalRTool-connect: connected");
                },
                error -> {
                    synchronized (lock) {
                        connecting = false;
                    }
                    Log.e("####", "SignalRTool-connect error: " + error.getMessage());
                    scheduleReconnect(hubConnection);
                });
    }

    /**
     * Stops the connection on a background thread (TaskRunner kind 9), then runs the runnable,
     * if any. No reconnect follows.
     */
    public final void dispatch(Runnable runnable) {
        new Thread(new TaskRunner(this, 9, runnable)).start();
    }

    /**
     * A message from the hub: stored as an unread reply, then logged and posted as a
     * New_Case_Reply event.
     */
    public final void onMessage(String message) {
        if (!AppUtils.isBlank(message)) {
            try {
                JSONObject json = new JSONObject(message);
                CaseReplyDbHelper.getInstance().addReply(json.optString("caseId"), json.optString("sendId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new MultiResultHandler(0).invoke(message);
    }

    public final void onClosed(HubConnection closed, Exception error) {
        Log.d("####", "SignalRTool-closed: " + (error != null ? error.getMessage() : ""));
        scheduleReconnect(closed);
    }

    /**
     * Starts again after a delay that grows with each attempt, unless disconnect was asked for,
     * the connection was replaced, or the attempts are used up.
     */
    public final void scheduleReconnect(HubConnection closed) {
        long delay;
        synchronized (lock) {
            if (manualDisconnect || connection != closed || reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
                return;
            }
            reconnectAttempts += 1;
            delay = RECONNECT_DELAY_MS * reconnectAttempts;
            connection = null;
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                boolean stopped;
                synchronized (lock) {
                    stopped = manualDisconnect;
                }
                if (!stopped) {
                    connect();
                }
            }
        }, delay);
    }
}
