/*
 * Marker subtype of Provider with no members of its own; DoubleCheckProvider takes only this type.
 */
package app.di;

import ab.Provider;

public interface InstanceProvider extends Provider {}
