package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * The app's list adapter: a RecyclerView.Adapter whose subclasses name its parts a() (item count),
 * c(position) (view type), h(parent, type) (make a row) and g(row, position) (fill a row). The
 * change notices are d() (everything), e(position) (one item changed), n(position) (one item
 * removed), a_3.d(position) (one item inserted); m and a_3.unregisterObserver add and remove an
 * observer of those notices.
 */
public abstract class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The change notices, as the adapter's observable. */
    public final Notices a_3 = new Notices();

    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public abstract void g(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder h(RecyclerView parent, int viewType);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return h((RecyclerView) parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        g(holder, position);
    }

    /** Every item may have changed. */
    public final void d() {
        notifyDataSetChanged();
    }

    /** The item at position changed. */
    public final void e(int position) {
        notifyItemChanged(position);
    }

    /** The item at position was removed. */
    public final void n(int position) {
        notifyItemRemoved(position);
    }

    /** Registers an observer of the change notices. */
    public final void m(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    /** The adapter's observable: insert notices and observer removal. */
    public final class Notices {
        /** An item was inserted at position. */
        public void d(int position) {
            notifyItemInserted(position);
        }

        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
            unregisterAdapterDataObserver(observer);
        }
    }
}
