/*
 * Routes clicks on an AddDentalIssueActivity's views by a mode chosen at construction. Modes 0 and
 * 1 both log a message and open the tooth-number editor. Any other mode resets the shared choice
 * state and shows a ChoiceDialog that offers camera or album as the picture source. The dialog's
 * selection goes to a PhotoPickCallback bound to the same activity, so the chosen source is
 * handled back in that activity.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.components.ComponentFactory;
import app.dialog.ChoiceDialog;
import app.state.AppState;
import app.state.ChoiceState;
import app.ui.delegate.PhotoPickCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class AddDentalIssueClickListener implements View.OnClickListener {

    /**
     * 0 and 1 behave the same; any other value opens the picture-source dialog.
     */
    public final int mode;
    public final AddDentalIssueActivity activity;

    public AddDentalIssueClickListener(AddDentalIssueActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        AddDentalIssueActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Log.d("####", "edit notation");
                activity.openToothNumberEditor();
                break;
            case 1:
                int i1 = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Log.d("####", "edit notation");
                activity.openToothNumberEditor();
                break;
            default:
                int i2 = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // Replaces the shared AppState choice state with a new object before the dialog is
                // built, discarding any choice left from an earlier dialog.
                AppState.choiceState = new ChoiceState();

                // The list order is the order the dialog is given: camera first, then album.
                ArrayList<String> list = new ArrayList<>();
                String t1 = activity.getString(R.string.camera);
                Intrinsics.checkNotNullExpressionValue(t1, "getString(R.string.camera)");
                list.add(t1);

                String t2 = activity.getString(R.string.album);
                Intrinsics.checkNotNullExpressionValue(t2, "getString(R.string.album)");
                list.add(t2);

                ChoiceDialog dialog = ChoiceDialog.create(
                        activity.getString(R.string.choose_picture_source),
                        list
                );

                dialog.choiceState = new ChoiceState();
                // The dialog gets its own fresh ChoiceState and a ComponentFactory built with 0
                // before it is shown.
                dialog.setComponentFactory(new ComponentFactory(0));
                dialog.show();

                // The select callback is attached after show(), with mode 2 and this activity as
                // the receiver of the picked option.
                dialog.selectCallback = new PhotoPickCallback(2, activity);
        }
    }
}
