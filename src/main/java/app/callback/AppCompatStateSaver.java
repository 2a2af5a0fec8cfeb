package app.callback;

import androidx.appcompat.app.AppCompatActivity;

import availability.ContextListener;

public final class AppCompatStateSaver implements ContextListener {
    public final AppCompatActivity activity;

    public AppCompatStateSaver(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable() {
        AppCompatActivity appCompatActivity = this.activity;
        // The delegate is prepared before the "androidx:appcompat" key is handled and created
        // after it; keep this order.
        CompatDelegate delegate = appCompatActivity.q();
        delegate.prepare();
        appCompatActivity.q_2.b.a("androidx:appcompat");
        delegate.create();
    }
}
