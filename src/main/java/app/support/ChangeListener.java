/*
 * Callback that reports, for a given index, whether something changed.
 */
package app.support;

public interface ChangeListener {
    void onChanged(int index, boolean changed);
}
