package app.caselist.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Keeps the case list's drawerOpened flag in step with its filter drawer.
 */
public final class CaseDrawerListener extends DrawerLayout.SimpleDrawerListener {
    public final CaseListFragment fragment;

    public CaseDrawerListener(CaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        fragment.drawerOpened = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        fragment.drawerOpened = false;
    }
}
