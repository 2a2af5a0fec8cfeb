/*
 * Styles the window's system bars, then sets the content view. Two BarStyle values are built: the
 * status bar's with 0 and 0, and the navigation bar's with the light and dark scrim defaults, both
 * using DarkModeCheck.isDark. That check runs on the decor view's resources once per bar, and the
 * two results go with both styles and the window to a DefaultSystemBarsApplier. The bars are
 * applied before setContentView. Afterwards a MultiResultHandler becomes the window-insets
 * listener of the R.id.main view.
 */
package com.talrorex.pandaunion.workspace;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorex.pandaunion.R;

import checks.NullChecks;

import insets.InsetsHelper;
import insets.ViewCompatHelper;

import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

import app.ui2.MultiResultHandler;

import systembars.BarStyle;
import systembars.DarkModeCheck;
import systembars.DefaultSystemBarsApplier;
import systembars.ScrimDefaults;
import systembars.SystemBarsApplier;

public final class TestActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int lightScrimValue = ScrimDefaults.lightScrim;
        int defaultModeValue = BarStyle.defaultMode;
        Function1 isDarkCheck = DarkModeCheck.isDark;
        BarStyle statusBarStyle = new BarStyle(0, 0, isDarkCheck);
        int lightScrim = ScrimDefaults.lightScrim;
        int darkScrim = ScrimDefaults.darkScrim;
        BarStyle navigationBarStyle = new BarStyle(lightScrim, darkScrim, isDarkCheck);
        View decorView = getWindow().getDecorView();
        NullChecks.checkNotNull("window.decorView", decorView);
        Resources resources = decorView.getResources();
        NullChecks.checkNotNull("view.resources", resources);
        // isDark is a Kotlin Function1, so its result comes back boxed and is unboxed here; each
        // bar gets its own flag.
        boolean statusBarIsDark = (Boolean) isDarkCheck.invoke(resources);
        Resources resources1 = decorView.getResources();
        NullChecks.checkNotNull("view.resources", resources1);
        boolean navigationBarIsDark = (Boolean) isDarkCheck.invoke(resources1);
        SystemBarsApplier applier = new DefaultSystemBarsApplier();
        Window window = getWindow();
        NullChecks.checkNotNull("window", window);
        applier.apply(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        setContentView(R.layout.activity_test);
        View view = findViewById(R.id.main);
        MultiResultHandler insetsListener = new MultiResultHandler(2);
        WeakHashMap viewMap = ViewCompatHelper.viewMap;
        InsetsHelper.setOnApplyWindowInsetsListener(view, insetsListener);
    }
}
