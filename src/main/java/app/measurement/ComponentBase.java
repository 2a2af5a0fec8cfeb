package app.measurement;

import android.content.Context;

/**
 * Base of the analytics parts: each belongs to the processor (owner), is initialized once, and
 * reaches the shared logger, config, state and connector through it.
 */
public abstract class ComponentBase {
    public final Object owner;
    public boolean initialized;

    public ComponentBase(Object owner) {
        this.owner = owner;
    }

    public final DeepLinkProcessor processor() {
        return (DeepLinkProcessor) owner;
    }

    /** Marks the part ready; a second call fails. */
    public void initComponent() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
    }

    public void initialize() {
        initComponent();
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void checkOnWorkerThread() {
        processor().scheduler.checkOnWorkerThread();
    }

    public DeepLinkLogger getLogger() {
        return processor().logger;
    }

    public Context getContext() {
        return processor().context;
    }

    public DeepLinkConfig getConfig() {
        return processor().config;
    }

    public DeepLinkState getState() {
        return processor().state;
    }

    public MeasurementConnector getConnector() {
        return processor().connector;
    }

    public AppConfig getAppConfig() {
        return processor().appConfig;
    }

    public Object getClock() {
        return processor().clock;
    }
}
