package c1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The fragment base of the app's pages, with the short names its subclasses use: z is onCreate,
 * A onCreateView, Z onResume, K onStop, C onDestroyView and B onDestroy (each called by the
 * library method of that name); n() is the context, l() the activity, q(id) a string and U(intent)
 * starts an activity. Q records that a lifecycle step ran.
 */
public class BaseFragment extends Fragment {
    /** Set when a lifecycle step of this class ran. */
    public boolean Q;

    public void z(Bundle savedInstanceState) {
        Q = true;
    }

    public View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void Z() {
        Q = true;
    }

    public void K() {
        Q = true;
    }

    public void C() {
        Q = true;
    }

    public void B() {
        Q = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return A(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Z();
    }

    @Override
    public void onStop() {
        super.onStop();
        K();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        C();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        B();
    }

    /** The context of the host; throws when the fragment is not attached. */
    public final Context n() {
        return requireContext();
    }

    /** The host activity, or null when not attached. */
    public final Activity l() {
        return getActivity();
    }

    public final String q(int resId) {
        return getString(resId);
    }

    public final void U(Intent intent) {
        startActivity(intent);
    }
}
