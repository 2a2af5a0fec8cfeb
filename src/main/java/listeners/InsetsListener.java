package listeners;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.k0_2;

/**
 * Given the insets a view receives and the view's own padding; returns the insets to pass on.
 */
public interface InsetsListener {
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, k0_2 relativePadding);
}
