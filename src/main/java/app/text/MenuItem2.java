package app.text;

import android.widget.TextView;

/**
 * A helper built around one text view, kept by a DelegateHolder (kind 9).
 */
public class MenuItem2 {
    public final TextView textView;

    public MenuItem2(TextView textView) {
        this.textView = textView;
    }
}
