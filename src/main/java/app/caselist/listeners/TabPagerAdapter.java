/*
 * Pager adapter that keeps fragments and their titles in two lists filled together by addFragment.
 * Page count is the number of fragments, and getFragment looks up a fragment by position.
 */
package app.caselist.listeners;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class TabPagerAdapter extends x1.FragmentPagesAdapter {
    public final int kind;
    public final ArrayList fragments;
    public final ArrayList titles;

    public TabPagerAdapter(FragmentActivity fragmentActivity, int kind) {
        super(fragmentActivity);
        this.kind = kind;
        ArrayList arrayList = new ArrayList();
        this.fragments = arrayList;
        arrayList = new ArrayList();
        this.titles = arrayList;
    }

    public final int pageCount() {
        ArrayList arrayList = this.fragments;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                if (arrayList == null) return 0;
                return arrayList.size();
            }
            default: {
                if (arrayList == null) return 0;
                return arrayList.size();
            }
        }
    }

    /**
     * Returns null for an index at or past the end, such as index 3 with three fragments; a
     * negative index still reaches get and throws IndexOutOfBoundsException.
     */
    public final c1.BaseFragment getFragment(int index) {
        ArrayList fragments = this.fragments;
        if (index < fragments.size()) {
            return (c1.BaseFragment) fragments.get(index);
        }
        return null;
    }

    /**
     * Both lists are appended at the same time, so titles.get(i) is always the title of
     * fragments.get(i).
     */
    public final void addFragment(c1.BaseFragment fragment, String title) {
        int kind = this.kind;
        ArrayList titles = this.titles;
        ArrayList fragments = this.fragments;
        if (kind != 0) {
            fragments.add(fragment);
            titles.add(title);
        } else {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
