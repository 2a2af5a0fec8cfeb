package x1;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The pager adapter of the app's tabbed screens (a ViewPager2 FragmentStateAdapter) under the
 * names its subclasses give: pageCount() is the page count and getFragment(position) the page.
 */
public abstract class FragmentPagesAdapter extends FragmentStateAdapter {

    public FragmentPagesAdapter(FragmentActivity activity) {
        super(activity);
    }

    public abstract int pageCount();

    public abstract Fragment getFragment(int position);

    @Override
    public final int getItemCount() {
        return pageCount();
    }

    @Override
    public final Fragment createFragment(int position) {
        return getFragment(position);
    }
}
