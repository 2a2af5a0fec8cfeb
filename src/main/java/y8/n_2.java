package y8;

import java.util.List;

import app.dialog.ChoiceDialog;

/**
 * The choice list under the short names its callers use: T builds and shows it, u is its look, R
 * sets how its entries are drawn, S applies both, and a0 is told which entry was picked.
 */
public class n_2 extends ChoiceDialog {
    /** The look (a ChoiceState). */
    public Object u;
    /** Told the picked entry's text, this dialog and the entry's index. */
    public a9.ItemPickListener a0;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public n_2(String title, List items) {
        super(title, items);
        this.listener = (item, dialog, index) -> {
            if (a0 != null) {
                a0.onItemPicked(item, this, index);
            }
        };
    }

    @SuppressWarnings("rawtypes")
    public static n_2 T(String title, List items) {
        n_2 dialog = new n_2(title, items);
        app.dialog.MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    /** Sets how the entries are drawn. */
    public void R(Object entryStyle) {
        setMenuConfig(entryStyle);
    }

    /** Applies the look and the entry style. */
    public void S() {
        if (u != null) {
            setStyle(u);
        }
        applyStyle();
    }
}
