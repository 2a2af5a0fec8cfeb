/*
 * Shows a titled list of strings in a platform AlertDialog on the top activity and reports the
 * tapped item to a listener. The static show hands the instance show to MessageDialog.Host.post
 * and returns the dialog. The instance show builds the window only while none exists. Its dismiss
 * listener clears the window, so a later show builds a fresh one.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import app.menu.MenuItemListener;

/**
 * A list of choices (take a photo, pick from the album ...). A tap tells the listener set on it the
 * chosen item, this dialog and the position, and closes the list.
 */
public class ChoiceDialog {
    public final String title;
    public final List<String> items;

    /** The item listener, under each name callers use. */
    public MenuItemListener choiceListener;
    public MenuItemListener itemClickListener;
    public MenuItemListener itemSelectListener;
    public MenuItemListener listener;
    public MenuItemListener selectCallback;

    /** The look set on it, under each name callers use. */
    public Object choiceState;
    public Object style;
    public Object state;
    public Object componentFactory;

    private AlertDialog window;

    public ChoiceDialog(String title, List<String> items) {
        this.title = title;
        this.items = items;
    }

    public static ChoiceDialog newInstance(String title, List<String> items) {
        return new ChoiceDialog(title, items);
    }

    public static ChoiceDialog create(String title, List<String> items) {
        return new ChoiceDialog(title, items);
    }

    public static ChoiceDialog show(String title, List<String> items) {
        ChoiceDialog dialog = new ChoiceDialog(title, items);
        MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    public void setStyle(Object style) {
        this.style = style;
    }

    public Object menuConfig;

    public void setMenuConfig(Object config) {
        this.menuConfig = config;
    }

    public void setComponentFactory(Object factory) {
        this.componentFactory = factory;
    }

    /**
     * This writes the same field as setMenuConfig, so whichever of the two runs last wins.
     */
    public void configure(Object setup) {
        this.menuConfig = setup;
    }

    public void applyStyle() {
        refreshUi();
    }

    /**
     * Only the title is applied again. Nothing happens before show or after dismissal, because
     * window is null then.
     */
    public void refreshUi() {
        if (window != null) {
            window.setTitle(title);
        }
    }

    public void show() {
        // The list is already on screen, so a second call does not stack another one over it.
        if (window != null) {
            return;
        }
        Activity activity = MessageDialog.Host.top();
        // With no activity to attach to, nothing is shown and window stays null, so a later call
        // can try again.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setItems(items.toArray(new CharSequence[0]), (d, which) -> onItem(which));
        window = builder.create();
        // Clearing window on dismissal, whether by a tap, back or dismiss(), lets show build a new
        // dialog next time.
        window.setOnDismissListener(d -> window = null);
        window.show();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    private void onItem(int position) {
        // The first non-null of the five listener fields wins, in this order. For example, with
        // both listener and selectCallback set, only listener is told.
        MenuItemListener l = choiceListener != null ? choiceListener
                : itemClickListener != null ? itemClickListener
                : itemSelectListener != null ? itemSelectListener
                : listener != null ? listener : selectCallback;
        if (l != null) {
            l.onMenuItemClick(items.get(position), this, position);
        }
    }
}
