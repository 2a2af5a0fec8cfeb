/*
 * Keeps the device page's views so the page can fill its device label, list, search box and
 * empty-result layout without further lookups. Every field is final and is assigned only by the
 * constructor.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.common.NoFoundLayout;

/**
 * The views of the case-data-by-device page (fragment_case_data_by_device); root is its root
 * layout.
 */
public final class FragmentCaseDataByDeviceBinding {
    public final FrameLayout root;
    public final TextView deviceTv;
    public final TextView divider;
    public final RecyclerView listRecyclerview;
    public final NoFoundLayout noFoundLayout;
    public final EmptySubmitSearchView searchView;
    public final LinearLayout selectDeviceArea;
    public final TextView selectDeviceLabel;

    /**
     * Three of the arguments are TextViews (deviceTv, divider, selectDeviceLabel), so swapping
     * them still compiles. Pass them in the parameter order, which is alphabetical after root.
     */
    public FragmentCaseDataByDeviceBinding(FrameLayout root, TextView deviceTv, TextView divider,
            RecyclerView listRecyclerview, NoFoundLayout noFoundLayout, EmptySubmitSearchView searchView,
            LinearLayout selectDeviceArea, TextView selectDeviceLabel) {
        this.root = root;
        this.deviceTv = deviceTv;
        this.divider = divider;
        this.listRecyclerview = listRecyclerview;
        this.noFoundLayout = noFoundLayout;
        this.searchView = searchView;
        this.selectDeviceArea = selectDeviceArea;
        this.selectDeviceLabel = selectDeviceLabel;
    }
}
