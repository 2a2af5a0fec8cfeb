// Stand-in for Firebase's FirebaseSessionsRegistrar (firebase-sessions). Sessions are not
// reported to any server: each factory gives a local holder of what the container supplies.
package com.google.firebase.sessions;

import android.content.Context;

import androidx.appcompat.widget.ComponentContainer;

import java.util.UUID;

public final class FirebaseSessionsRegistrar {
    /** One sessions component: its name and the app context it works in. */
    public static final class SessionsComponent {
        public final String name;
        public final Context context;

        SessionsComponent(String name, Context context) {
            this.name = name;
            this.context = context;
        }
    }

    /** The current session, made locally. */
    public static final class SessionGenerator {
        public final String firstSessionId = UUID.randomUUID().toString().replace("-", "");
        public String currentSessionId = firstSessionId;
        public int sessionIndex = 0;

        public synchronized String generateNewSession() {
            currentSessionId = UUID.randomUUID().toString().replace("-", "");
            sessionIndex++;
            return currentSessionId;
        }
    }

    private FirebaseSessionsRegistrar() {
    }

    private static SessionsComponent component(String name, ComponentContainer container) {
        return new SessionsComponent(name, (Context) container.a(Context.class));
    }

    public static Object a(ComponentContainer container) {
        return component("session-firelog-publisher", container);
    }

    public static Object b(ComponentContainer container) {
        return component("sessions-settings", container);
    }

    public static Object c(ComponentContainer container) {
        return component("session-datastore", container);
    }

    public static Object d(ComponentContainer container) {
        return component("fire-sessions", container);
    }

    public static Object e(ComponentContainer container) {
        return new SessionGenerator();
    }

    public static Object f(ComponentContainer container) {
        return component("session-lifecycle-service-binder", container);
    }
}
