// Stand-in for Firebase's FirebaseInstallationsRegistrar (firebase-installations): gives the
// app's local installations service for the container's app instance.
package com.google.firebase.installations;

import androidx.appcompat.widget.ComponentContainer;

import app.installation.InstallationsImpl;

import core.AppInstance;

public final class FirebaseInstallationsRegistrar {
    private FirebaseInstallationsRegistrar() {
    }

    public static Object a(ComponentContainer container) {
        return new InstallationsImpl((AppInstance) container.a(AppInstance.class));
    }
}
