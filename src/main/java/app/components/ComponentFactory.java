/*
 * Bundles several callbacks into one class, and the int chosen at construction picks which
 * behaviour some of them perform. apply turns a SessionEvent into UTF-8 JSON bytes through
 * EventJson, and parse reads a value back through EventJson.read. h is the component-factory path:
 * it resolves one object from the container, such as an executor, a registrar-built component or a
 * UserAgentPublisher. onClick only logs, and onItemChanged does nothing, so a caller gets a
 * different result only by building instances with different variants.
 */
package app.components;

import actions.ActionItem;
import actions.ImageResultCallback;

import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ComponentContainer;

import app.event.JsonParser;
import app.ui.widgets.OnItemSelectListener;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import sessions.SessionEvent;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;

import y6.ComponentMaker;
import y6.q;
import y6.QualifiedType;

import z6.MainThreadExecutor;

import app.versioning.LibraryVersion;
import app.versioning.UserAgentPublisher;
import app.versioning.GlobalLibraryVersions;

public final class ComponentFactory implements
        Transformer,
        JsonParser,
        OnItemSelectListener,
        ImageResultCallback,
        ComponentMaker {

    /* Selects which of the merged callbacks this instance performs. */
    public final int variant;

    /**
     * Any int is accepted without a check; values that no case names fall to each switch's default
     * branch.
     */
    public ComponentFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public Object apply(Object obj) {
        // apply ignores variant; a non-SessionEvent argument makes this cast throw
        // ClassCastException before anything is encoded.
        SessionEvent sessionEvent = (SessionEvent) obj;
        // The encoder yields a String, which is then converted to bytes with the UTF-8 charset.
        return EventJson.encoder.encode(sessionEvent).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void onClick(ActionItem item, View clickedView) {

        // Each branch writes the same debug line under the tag "####" and returns; neither the
        // item nor the clicked view is read.
        switch (this.variant) {
            case 0: {
                Log.d("####", "Clicked cancel button.");
                return;
            }
            case 1: {
                Log.d("####", "Clicked cancel button.");
                return;
            }
            case 2: {
                Log.d("####", "Clicked cancel button.");
                return;
            }
            default: {
                Log.d("####", "Clicked cancel button.");
                return;
            }
        }
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {

        // Both branches delegate to EventJson.read, so the parsed result does not depend on
        // variant.
        switch (this.variant) {
            case 0: {
                return EventJson.read(reader);
            }
            default: {
                return EventJson.read(reader);
            }
        }
    }

    /**
     * The variant decides which object the container yields, for example variant 5 hands the
     * container to FirebaseInstallationsRegistrar.a.
     */
    @Override
    public Object h(ComponentContainer container) {

        switch (this.variant) {
            // Variants 0 to 2 return the current value from one of the ExecutorsRegistrar
            // providers, through its get call.
            case 0: {
                return ExecutorsRegistrar.a.get();
            }
            case 1: {
                return ExecutorsRegistrar.c.get();
            }
            case 2: {
                return ExecutorsRegistrar.b.get();
            }
            // Variant 3 returns the MainThreadExecutor singleton without consulting the container.
            case 3: {
                q provider = ExecutorsRegistrar.a;
                return MainThreadExecutor.INSTANCE;
            }
            case 4: {
                return TransportRegistrar.a(container);
            }
            case 5: {
                return FirebaseInstallationsRegistrar.a(container);
            }
            case 6: {
                // The set is fetched on every call, so each publisher reflects whatever the
                // container supplies at that moment.
                Set set = container.g(QualifiedType.unqualified(LibraryVersion.class));
                // Lazily create the shared instance with double-checked locking.
                GlobalLibraryVersions instance = GlobalLibraryVersions.instance;
                if (instance == null) {
                    synchronized (GlobalLibraryVersions.class) {
                        instance = GlobalLibraryVersions.instance;
                        // This second check under the lock stops two threads that both saw null
                        // from each storing their own GlobalLibraryVersions. Only the first one to enter creates and
                        // publishes it.
                        if (instance == null) {
                            instance = new GlobalLibraryVersions();
                            GlobalLibraryVersions.instance = instance;
                        }
                    }
                }
                // A fresh UserAgentPublisher is returned on every call, built from the newly fetched set, but all
                // of them share the one GlobalLibraryVersions.
                return new UserAgentPublisher(set, instance);
            }
            // Variants 7 to 11 each map to one FirebaseSessionsRegistrar factory method.
            case 7: {
                return FirebaseSessionsRegistrar.d(container);
            }
            case 8: {
                return FirebaseSessionsRegistrar.a(container);
            }
            case 9: {
                return FirebaseSessionsRegistrar.e(container);
            }
            case 10: {
                return FirebaseSessionsRegistrar.b(container);
            }
            case 11: {
                return FirebaseSessionsRegistrar.c(container);
            }
            // Every value not matched above, such as 12 or -1, reaches
            // FirebaseSessionsRegistrar.f.
            default: {
                return FirebaseSessionsRegistrar.f(container);
            }
        }
    }

    /**
     * Selection changes are ignored; the method keeps no state and has no effect.
     */
    @Override
    public void onItemChanged(int i, Object obj) {
    }
}
