package app.di;

import ab.a_2;

/**
 * Provider type that DoubleCheckProvider.of accepts for wrapping.
 */
public interface InstanceProvider extends a_2 {}
