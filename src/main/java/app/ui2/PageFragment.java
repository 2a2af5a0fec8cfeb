/*
 * Base fragment giving subclasses helpers for hiding the soft keyboard, a loading overlay and an
 * empty-state layout. The overlay and empty-state helpers all look their views up in the inherited
 * rootView and do nothing while it is null, such as before the view is created. showLoading hides
 * the empty state first, so the spinner and the message never show together.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import fragment.FragmentHost;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.talrorex.pandaunion.util.NavigationBar;

public class PageFragment extends FragmentHost {

    public NavigationBar navigationBar = null;
    public String title = "";
    public boolean loading = false;
    public boolean noFoundShown = false;
    public NoFoundLayout noFoundLayout = null;

    public float touchDownX;
    public float touchDownY;
    public boolean touchMoved;


    /**
     * Uses whichever view currently has focus for the window token; when nothing is focused or the
     * service is missing it does nothing.
     */
    public final void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (inputManager != null && getActivity().getCurrentFocus() != null)
        {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard for the given field's window, returning early on a null field.
     */
    public final void hideKeyboardFor(EditText editText)
    {
        if (editText == null)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Empty and not final, so subclasses override it to react to the empty-state action.
     */
    public void onEmptyAction()
    {

    }

    public final void showLoading()
    {
        if (rootView == null)
        {
            return;
        }

        hideNoFound();

        View blocker = rootView.findViewById(R.id.loading_blocker);
        // Z of 100 lifts the blocker and spinner above sibling views so they cover the page;
        // hideLoading drops the blocker back to 0 along with hiding it.
        blocker.setZ(100);
        blocker.setVisibility(View.VISIBLE);

        ProgressBar progressBar = rootView.findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setZ(100);

    }

    public final void hideLoading()
    {
        if (rootView == null)
        {
            return;
        }

        ProgressBar progressBar = rootView.findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.GONE);

        View blocker = rootView.findViewById(R.id.loading_blocker);
        blocker.setZ(0);
        blocker.setVisibility(View.GONE);
    }

    public final void showNoFound(String errorMessage)
    {

        if (rootView != null)
        {
            // The lookup is repeated and the field overwritten on each call; a layout without this
            // view leaves the field null and shows nothing.
            noFoundLayout = rootView.findViewById(R.id.no_found_layout);
            if (noFoundLayout != null)
            {
                noFoundLayout.setTitle(errorMessage);
                noFoundLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void hideNoFound()
    {
        if (rootView != null)
        {
            noFoundLayout = rootView.findViewById(R.id.no_found_layout);
            if (noFoundLayout != null)
            {
                noFoundLayout.setVisibility(View.GONE);
            }
        }
    }

}
