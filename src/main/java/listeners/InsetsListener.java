package listeners;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.InitialPadding;

/**
 * Given the insets a view receives and the view's own padding; returns the insets to pass on.
 */
public interface InsetsListener {
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, InitialPadding relativePadding);
}
