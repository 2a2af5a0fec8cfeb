package app.installation;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import core.AppInstance;
import registration.PersistedEntry;
import registration.RegistrationStatus;

/**
 * The installation id service. No server is contacted: the id is made on the device, and
 * registering it or renewing its auth token is done locally, as a server that always accepts
 * would answer. A pass runs on a background thread (BackgroundTask type 1).
 */
public final class InstallationsImpl {
    public static final Object lock = new Object();
    public static final long TOKEN_LIFE_SECONDS = TimeUnit.DAYS.toSeconds(7L);

    public final AppInstance appInstance;
    public final EntryStore entryStore;
    public final TokenValidator validator = new TokenValidator();
    public final Object listenerLock = new Object();
    public final List<InstallationListener> listeners = new ArrayList<>();
    public final Set idListeners = new HashSet();
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final Executor networkExecutor = Executors.newSingleThreadExecutor();
    public String fid;

    public InstallationsImpl(AppInstance appInstance) {
        this.appInstance = appInstance;
        this.entryStore = new EntryStore(appInstance.context, appInstance.name);
    }

    public void addListener(InstallationListener listener) {
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    /** Makes sure an id exists, tells the listeners, then registers or renews on the network thread. */
    public void refresh(boolean forceRefresh) {
        PersistedEntry entry;
        synchronized (lock) {
            appInstance.ensureActive();
            callbacks.ReplyClickListener fileLock = callbacks.ReplyClickListener.acquire(appInstance.context);
            try {
                entry = entryStore.read();
                if (entry.status == RegistrationStatus.NOT_GENERATED || entry.status == RegistrationStatus.ATTEMPT_MIGRATION) {
                    entry = new PersistedEntry(createFid(), RegistrationStatus.UNREGISTERED, null, 0L, 0L);
                    entryStore.write(entry);
                }
            } finally {
                if (fileLock != null) {
                    fileLock.release();
                }
            }
        }
        if (forceRefresh) {
            entry = new PersistedEntry(entry.id, entry.status, null, 0L, 0L);
        }
        triggerOnSuccess(entry);
        networkExecutor.execute(new BackgroundTask(1, this, forceRefresh));
    }

    /** Registers the id; done locally, so it always succeeds with a fresh token. */
    public PersistedEntry registerEntry(PersistedEntry entry) throws InstallationException {
        String id = entry.id != null ? entry.id : createFid();
        return new PersistedEntry(id, RegistrationStatus.REGISTERED, createToken(), validator.currentTimeInSecs(), TOKEN_LIFE_SECONDS);
    }

    /** Renews the auth token of a registered id. */
    public PersistedEntry generateAuthToken(PersistedEntry entry) throws InstallationException {
        if (entry.id == null) {
            throw new InstallationException("Installation has no id");
        }
        return new PersistedEntry(entry.id, RegistrationStatus.REGISTERED, createToken(), validator.currentTimeInSecs(), TOKEN_LIFE_SECONDS);
    }

    /** Tells each listener the new state; listeners that are done are dropped. */
    public void triggerOnSuccess(PersistedEntry entry) {
        synchronized (listenerLock) {
            Iterator<InstallationListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().onStateReached(entry)) {
                    iterator.remove();
                }
            }
        }
    }

    public synchronized String getFid() {
        return fid;
    }

    /** A 22-character id: a random UUID as URL-safe base64, first 4 bits set to 0111. */
    static String createFid() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();
        bytes[16] = bytes[0];
        bytes[0] = (byte) ((bytes[0] & 0x0F) | 0x70);
        return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)).substring(0, 22);
    }

    private static String createToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
