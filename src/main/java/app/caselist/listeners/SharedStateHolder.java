package app.caselist.listeners;

import app.data.DataStore;
import app.settings.DefaultSettings;

/**
 * The instance field is never assigned here, so it stays null until set elsewhere.
 */
public final class SharedStateHolder {

    public static SharedStateHolder instance;

    public static final DefaultSettings DEFAULT = new DefaultSettings(14, 0);

    public DataStore dataStore;
}
