package androidx.recyclerview.widget;

import android.view.View;

/**
 * A list row holder (RecyclerView.ViewHolder, which is what the app's adapters take) whose view is
 * also reachable as a and whose adapter position is d().
 */
public class RowViewHolder extends RecyclerView.ViewHolder {
    /** The row's view (the same as itemView). */
    public final View a;

    public RowViewHolder(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    /** The row's position in its adapter, or -1 (NO_POSITION) while it has none. */
    @SuppressWarnings("deprecation")
    public final int d() {
        return getAdapterPosition();
    }
}
