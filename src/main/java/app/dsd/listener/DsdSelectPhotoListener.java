/*
 * Opens a photo-source picker on the main DSD screen. The click is logged to analytics,
 * AppState.style and the dialog's own style are set to a ChoiceState, and a ChoiceDialog lists
 * camera then album. The chosen item goes to a BatchHolder with code 22 built on the activity.
 */
package app.dsd.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;

import java.util.ArrayList;

import app.styles.ChoiceTextStyle;

import app.support.Analytics;
import app.state.AppState;
import app.state.ChoiceState;
import app.dialog.ChoiceDialog;
import app.batch.BatchHolder;

public final class DsdSelectPhotoListener implements View.OnClickListener {

    public final DSDActivity activity;
    public DsdSelectPhotoListener(DSDActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked select photo button.");
        Context activity = this.activity;
        Analytics.logEvent("dsd_clicked_select_image_btn", null);

        AppState.style = new ChoiceState();

        // Camera is added first and album second, so they are positions 0 and 1 in the dialog.
        ArrayList<String> list = new ArrayList<String>();
        list.add(activity.getString(R.string.camera));
        list.add(activity.getString(R.string.album));
        ChoiceDialog dialog = ChoiceDialog.show(activity.getString(R.string.choose_photo_source), list);
        dialog.style = new ChoiceState();
        dialog.setMenuConfig(new ChoiceTextStyle(3));
        dialog.applyStyle();
        BatchHolder h = new BatchHolder(22, activity);
        dialog.itemClickListener = h;
    }
}
