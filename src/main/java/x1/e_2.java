package x1;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The pager adapter of the app's tabbed screens (a ViewPager2 FragmentStateAdapter) under the
 * names its subclasses give: a() is the page count and getFragment(position) the page.
 */
public abstract class e_2 extends FragmentStateAdapter {

    public e_2(FragmentActivity activity) {
        super(activity);
    }

    public abstract int a();

    public abstract Fragment getFragment(int position);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final Fragment createFragment(int position) {
        return getFragment(position);
    }
}
