/*
 * When the context becomes available, installs the AppCompat view factory on the activity's
 * delegate, then creates the delegate with the restored state under "androidx:appcompat", which
 * the registry consumes and returns as null when none was saved.
 */
package app.callback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import availability.ContextListener;

public final class AppCompatStateSaver implements ContextListener {
    public final AppCompatActivity activity;

    public AppCompatStateSaver(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable() {
        AppCompatActivity appCompatActivity = this.activity;
        AppCompatDelegate delegate = appCompatActivity.getDelegate();
        delegate.installViewFactory();
        delegate.onCreate(appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
