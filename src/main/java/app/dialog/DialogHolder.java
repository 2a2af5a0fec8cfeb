package app.dialog;

/**
 * Holds the view binding of a shown dialog for work posted after it is laid out
 * (DialogRefreshTask).
 */
public class DialogHolder {
    public Object binding;

    public DialogHolder(Object binding) {
        this.binding = binding;
    }
}
