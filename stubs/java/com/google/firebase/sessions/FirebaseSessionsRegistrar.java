// Stand-in for Firebase's FirebaseSessionsRegistrar (firebase-sessions). Sessions are not
// reported to any server: each factory gives a local holder of what the container supplies.
package com.google.firebase.sessions;

import android.content.Context;

import androidx.appcompat.widget.y3_2;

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

    private static SessionsComponent component(String name, y3_2 container) {
        return new SessionsComponent(name, (Context) container.a(Context.class));
    }

    public static Object a(y3_2 container) {
        return component("session-firelog-publisher", container);
    }

    public static Object b(y3_2 container) {
        return component("sessions-settings", container);
    }

    public static Object c(y3_2 container) {
        return component("session-datastore", container);
    }

    public static Object d(y3_2 container) {
        return component("fire-sessions", container);
    }

    public static Object e(y3_2 container) {
        return new SessionGenerator();
    }

    public static Object f(y3_2 container) {
        return component("session-lifecycle-service-binder", container);
    }
}
