/*
 * Runs when an action of a MessageDialog is clicked and removes one image, choosing the owning
 * screen by kind. Kinds 0 and 1 treat the activity as an issue editor or a diagnosis editor: they
 * strip the condition part from the image url to get a flag name, drop it from the current
 * ToothRecord, remove the view and rebuild the image rows. Any other kind treats the activity as
 * the feedback screen, deleting the matching image file and slot before refreshing.
 */
package app.caselist.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.Iterator;

import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;
import app.feedback.ImageSlot;
import app.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ImageRemoveListener implements ActionClickListener {
    /**
     * Decides which activity type the click handler casts to; a kind that does not match the
     * activity's actual class throws ClassCastException on click.
     */
    public final int kind;
    public final BaseActivity activity;
    public final TaggedImageView imageView;

    public ImageRemoveListener(BaseActivity activity, TaggedImageView imageView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(MessageDialog actionItem, View v) {
        switch(kind) {
            case 0:
                AddDentalIssueActivity issueActivity = (AddDentalIssueActivity) activity;
                ToothRecord toothRecord = issueActivity.currentIssue;
                // With no current record nothing is removed, not even the view.
                if (toothRecord != null) {
                    // The flag name is the image url without the "_<condition>" suffix
                    String flagName = kotlin.text.StringsKt.replace(imageView.getImageUrl(), "_" + toothRecord.condition, "", false);
                    // replace removes every occurrence of "_" plus the condition, not only a
                    // trailing one; for example, url "x_decay" with condition "decay" gives the
                    // flag "x".
                    toothRecord.flags.remove(flagName);
                    ViewGroup viewGroup2 = issueActivity.firstImageRow;
                    if (viewGroup2 != null) {
                        viewGroup2.removeView(imageView);
                    }
                    // The rows are rebuilt from the record after the flag is gone.
                    issueActivity.refreshImages(toothRecord);
                }
                return;
            case 1:
                DiagnosisEdit3Activity editActivity = (DiagnosisEdit3Activity) activity;
                ToothRecord toothRecord3 = editActivity.currentItem;
                if (toothRecord3 != null) {
                    String remove = kotlin.text.StringsKt.replace(imageView.getImageUrl(), "_" + toothRecord3.condition, "", false);
                    toothRecord3.flags.remove(remove);
                    // This branch also removes the full url, so a flag stored with or without the
                    // suffix is cleared.
                    toothRecord3.flags.remove(imageView.getImageUrl());
                    ViewGroup viewGroup4 = editActivity.firstRow;
                    if (viewGroup4 != null) {
                        viewGroup4.removeView(imageView);
                    }
                    editActivity.refreshImageRows(toothRecord3);
                }
                return;
            default:
                FeedbackDetailActivity feedbackActivity = (FeedbackDetailActivity) this.activity;
                Iterator<ImageSlot> iterator = feedbackActivity.imageSlots.iterator();
                Object obj;
                // Linear search for the first slot whose imagePath equals the view's url; areEqual
                // counts two nulls as equal.
                while (true) {
                    if (iterator.hasNext()) {
                        obj = iterator.next();
                        if (Intrinsics.areEqual(((ImageSlot) obj).imagePath, imageView.getImageUrl())) {
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                ImageSlot imageSlot = (ImageSlot) obj;
                // The file is deleted before the slot is dropped; if no slot matches, only the
                // refresh runs.
                if (imageSlot != null) {
                    AppUtils.deleteFile(AppUtils.getFile(imageSlot.imagePath));
                    feedbackActivity.imageSlots.remove(imageSlot);
                }
                feedbackActivity.refreshImageViews();
                return;
        }
    }
}
