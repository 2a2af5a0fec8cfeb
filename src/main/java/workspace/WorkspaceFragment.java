/*
 * Builds the workspace page in code: a ScrollView around a vertical LinearLayout that holds five
 * tool rows. Each row is a workspace item layout whose title comes from a string resource and
 * whose tap starts that tool's activity. rootView makes the built view available to outside code
 * from onCreateView until onDestroyView clears it.
 */
package workspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.WorkspaceItemDSDLayout;
import com.talrorex.pandaunion.workspace.WorkspaceItemDeviceLayout;
import com.talrorex.pandaunion.workspace.WorkspaceItemFaceLayout;
import com.talrorex.pandaunion.workspace.WorkspaceItemHistoryLayout;
import com.talrorex.pandaunion.workspace.WorkspaceItemStatisticLayout;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

/**
 * The workspace page of MainActivity: one row per tool, each opening its screen. The
 * communication history row comes first, so rootView.findViewById(R.id.red_dot) finds its reply
 * dot (MainActivity.updateRedDots).
 */
public class WorkspaceFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView, so readers must check it first.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the list grow taller than the screen, so the ScrollView has
        // something to scroll.
        scrollView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows appear in the order of these calls.
        addItem(list, new WorkspaceItemHistoryLayout(context, null), getString(R.string.communication_history), CommunicationHistoryActivity.class);
        addItem(list, new WorkspaceItemDSDLayout(context, null), getString(R.string.dsd), DSDActivity.class);
        addItem(list, new WorkspaceItemFaceLayout(context, null), getString(R.string.face_analysis), FaceActivity.class);
        addItem(list, new WorkspaceItemStatisticLayout(context, null), getString(R.string.data_statistics), StatisticActivity.class);
        addItem(list, new WorkspaceItemDeviceLayout(context, null), getString(R.string.device_management), DeviceManagementActivity.class);

        rootView = scrollView;
        return rootView;
    }

    /**
     * Each item layout must contain a TextView with id title, or the cast or setText fails. The
     * Intent is built from the tapped view's context and the given screen class.
     */
    private void addItem(LinearLayout list, View item, String title, Class<?> screen) {
        ((TextView) item.findViewById(R.id.title)).setText(title);
        item.setOnClickListener(v -> startActivity(new Intent(v.getContext(), screen)));
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the destroyed view tree from being held while the fragment
        // object lives on.
        rootView = null;
    }
}
