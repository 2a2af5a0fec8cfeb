/*
 * Holds process-wide static state: a mutable default instance and a DefaultSettings object built
 * with 14 and 0. Each instance also carries its own DataStore.
 */
package app.caselist.listeners;

import app.dialog.DataStore;
import app.settings.DefaultSettings;

public final class SharedStateHolder {

    public static SharedStateHolder defaultInstance;

    public static final DefaultSettings lock = new DefaultSettings(14, 0);

    public DataStore dataStore;
}
