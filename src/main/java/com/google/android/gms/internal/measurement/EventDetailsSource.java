package com.google.android.gms.internal.measurement;

import logging.EventOptions;

/**
 * Where a logged event's details come from: n holds the options of the event being built. o is
 * the shared empty source.
 */
public final class EventDetailsSource {
    public static final EventDetailsSource o = new EventDetailsSource();

    public EventOptions n;
}
