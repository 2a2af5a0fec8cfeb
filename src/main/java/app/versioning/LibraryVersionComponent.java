/*
 * Creates components when a container asks for them. Type 0 builds a LibraryVersion under the
 * stored name from facts about the running app and device. Any other type delegates to a wrapped
 * factory inside a trace section. The name field serves as both the LibraryVersion name and the
 * trace label.
 */
package app.versioning;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;

import androidx.appcompat.widget.ComponentContainer;

import com.google.firebase.FirebaseCommonRegistrar;

import app.component.ComponentDelegate;
import app.component.ComponentFactory;

import app.ui2.MultiResultHandler;

public final class LibraryVersionComponent implements ComponentFactory {
  public final int type;
  public final String name;
  public final Object source;

  public LibraryVersionComponent(int i, Object obj, String str) {
    type = i;
    name = str;
    source = obj;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    int i = type;
    String str = name;
    Object obj = source;
    switch (i) {
      default:
        ComponentDelegate componentDelegate = (ComponentDelegate) obj;
        // endSection runs in finally, so the trace section is closed even when the wrapped factory
        // throws.
        try {
          Trace.beginSection(str);
          return componentDelegate.factory.create(componentContainer);
        } finally {
          Trace.endSection();
        }
      case 0:
        VersionHandler versionSource = (VersionHandler) obj;
        Context context = (Context) componentContainer.a(Context.class);
        String d = "";
        String d2 = "";
        // Kind 15 reports the target SDK and 16 the minimum SDK as decimal text. Kind 17 reports
        // the first form factor that matches, checked in the order tv, watch, auto, embedded. Any
        // other kind reports the installer package passed through FirebaseCommonRegistrar.a. Each
        // case falls back to an empty string.
        switch (((MultiResultHandler) versionSource).kind) {
          case 15:
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
              d = String.valueOf(applicationInfo.targetSdkVersion);
            }
            return new LibraryVersion(str, d);
          case 16:
            ApplicationInfo applicationInfo2 = context.getApplicationInfo();
            if (applicationInfo2 != null) {
              d = String.valueOf(applicationInfo2.minSdkVersion);
            }
            return new LibraryVersion(str, d);
          case 17:
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
              d2 = "tv";
            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
              d2 = "watch";
            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
              d2 = "auto";
            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
              d2 = "embedded";
            }
            return new LibraryVersion(str, d2);
          default:
            // The package manager returns null when no installer is recorded, which leaves the
            // value empty.
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null) {
              d = FirebaseCommonRegistrar.a(installerPackageName);
            }
            return new LibraryVersion(str, d);
        }
    }
  }
}
