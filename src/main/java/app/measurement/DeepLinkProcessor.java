package app.measurement;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The analytics core: it owns the logger, the worker-thread check and the parts (each a
 * ComponentBase whose owner is this processor). The parts made here are initialized later on the
 * worker thread, each adding one to initializedCount; started is set when that is done.
 */
public final class DeepLinkProcessor {
    public final Context context;
    public final long startTime;
    public final DeepLinkLogger logger = new DeepLinkLogger();
    public final UploadCoordinator scheduler = new UploadCoordinator();
    public final AtomicInteger initializedCount = new AtomicInteger(0);
    public final Object clock = null;
    public final DeepLinkConfig config;
    public final DeepLinkState state;
    public final DeepLinkValidator validator;
    public final ConsentStore consentStore;
    public final SessionManager sessionManager;
    /** The parts counted in initializedCount once all are initialized. */
    public int expectedComponents = 0;
    public String customAppId = null;
    public boolean started = false;
    /** The app's choice for data collection; null means not set, which counts as enabled. */
    public Boolean collectionOverride = null;
    public AppConfig appConfig;
    public LocalStore localStore;
    public MeasurementConnector connector;
    public UploadScheduler uploadScheduler;

    public DeepLinkProcessor(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
        this.config = new DeepLinkConfig(this);
        this.state = new DeepLinkState(this);
        this.validator = new DeepLinkValidator(this);
        this.consentStore = new ConsentStore(this);
        this.sessionManager = new SessionManager(this);
        // The validator, state and app config are counted by the startup task.
        this.expectedComponents = 3;
    }

    /**
     * Fails when a service part was never created.
     */
    public static void ensureServiceReady(Object service) {
        if (service == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Fails when a part was never created or not initialized yet.
     */
    public static void ensureComponentReady(ComponentBase component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public static void ensureProviderReady(ComponentBase provider) {
        if (provider == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void initLogger(DeepLinkLogger logger) {
        ensureServiceReady(logger);
    }

    /**
     * Fails when called before the startup task has finished.
     */
    public final void ensureReady() {
        if (!started) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
    }

    public final AppConfig getAppConfig() {
        ensureComponentReady(appConfig);
        return appConfig;
    }

    public final MeasurementConnector getConnector() {
        ensureComponentReady(connector);
        return connector;
    }

    public final boolean isDataCollectionEnabled() {
        return collectionOverride == null || collectionOverride;
    }

    public final boolean isCollectionEnabled() {
        return isDataCollectionEnabled();
    }

    /**
     * True once started with collection enabled.
     */
    public final boolean isEnabled() {
        return started && isCollectionEnabled();
    }
}
