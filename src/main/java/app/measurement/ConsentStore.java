/*
 * Keeps the consent that applies now (consentSettings), the first consent seen (initialConsent),
 * the DMA consent and the time consent was first applied, and holds the user properties, the
 * collection switch and the trigger records waiting to be stored. Changes come in through the
 * apply and set methods. processPendingTriggers, which ConsentWorker runs, copies the waiting
 * trigger records into the shared DeepLinkState timestamps. The TriggerState and AnalyticsSource
 * parts are made here with the same owner as this store.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.cache.TriggerState;
import app.events.ReplyClickListener;
import app.session.AnalyticsSource;

/**
 * Holds the consent that applies now and applies changes to it, along with the user properties,
 * collection switch and pending trigger records that depend on it.
 */
public final class ConsentStore extends BaseConsentStore {
    public ConsentSettings consentSettings;
    public ConsentSettings initialConsent;
    public ConsentUpdate dmaConsent;
    public long consentTime;
    public Boolean collectionEnabled;
    public String savedValue;
    public ReplyClickListener eventInterceptor;
    public ConsentChangeListener tcfChangeHandler;
    public SharedPreferences.OnSharedPreferenceChangeListener tcfPrefListener;
    public final TriggerState triggerState;
    public final List<RecordFilter> pendingTriggers = new ArrayList<>();
    public final AnalyticsSource sessionSource;
    public final java.util.Map<String, String> userProperties = new java.util.HashMap<>();

    public ConsentStore(Object owner) {
        super(owner);
        this.triggerState = new TriggerState(owner);
        this.sessionSource = new AnalyticsSource(owner);
    }

    public void applyConsent(ConsentSettings settings, long time, boolean keepTimestamps) {
        consentSettings = settings;
        // consentTime only moves when keepTimestamps is set or no time was recorded yet; with
        // consentTime 500, time 900 and keepTimestamps false it stays 500.
        if (keepTimestamps || consentTime == 0L) {
            consentTime = time;
        }
    }

    public void setInitialConsent(ConsentSettings settings) {
        initialConsent = settings;
    }

    public void applyDmaConsent(ConsentUpdate update, boolean keepTimestamps) {
        // The whole update replaces the previous one; keepTimestamps plays no part here.
        dmaConsent = update;
    }

    public void setUserProperty(String origin, String name, String value, boolean fromUser) {
        // The map is a plain HashMap, so each write holds its lock; a second value for the same
        // name replaces the first, and only name and value are kept.
        synchronized (userProperties) {
            userProperties.put(name, value);
        }
    }

    public void refreshTcfData() {
        // Only asserts that the caller is on the analytics worker thread.
        checkOnWorkerThread();
    }

    public void onTcfPreferenceChanged(SharedPreferences preferences, String key) {
        // Null keys and keys without the IABTCF_ prefix are ignored.
        if (key != null && key.startsWith("IABTCF_")) {
            refreshTcfData();
        }
    }

    public void restoreSavedValue(String value) {
        savedValue = value;
    }

    public void onCollectionEnabled() {
        getLogger().verbose.log("Collection enabled");
    }

    public void setCollectionEnabled(Boolean enabled, boolean fromUser) {
        collectionEnabled = enabled;
    }

    public List<RecordFilter> getPendingTriggers() {
        return pendingTriggers;
    }

    /** Stores the newest time of each pending trigger record and empties the list. */
    public void processPendingTriggers() {
        // The list lock is held across the copy and the clear, so a record added meanwhile is
        // neither lost nor stored twice; the SparseArray is written only under this lock here.
        synchronized (pendingTriggers) {
            android.util.SparseArray<Long> stamps = getState().getTriggerTimestamps();
            for (RecordFilter record : pendingTriggers) {
                // When two records share a key, the later one in the list wins: (7, 100) then (7,
                // 90) leaves 90 under key 7.
                stamps.put(record.key, record.timestamp);
            }
            // Emptied so the same records are not applied again on the next run.
            pendingTriggers.clear();
        }
    }

    public AnalyticsSource getSessionSource() {
        return sessionSource;
    }
}
