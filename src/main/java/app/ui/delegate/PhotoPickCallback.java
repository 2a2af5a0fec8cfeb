/*
 * Both kinds of choice dialog forward only the picked index to pickSource, which starts either the
 * camera or an image picker on the target activity; the result comes back to that activity under
 * request 0 or 1. The same object also shows a loaded bitmap in a navigation bar and sets tab
 * titles from a pager adapter. The target is cast to the activity that the kind stands for, so a
 * kind paired with the wrong target fails with a ClassCastException.
 */
package app.ui.delegate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.io.File;

import app.dialog.ChoiceDialog;
import app.menu.MenuItemListener;
import app.support.ImageCallback;

/**
 * One callback for several screens, chosen by kind:
 * <ul>
 * <li>2 AddDentalIssueActivity, 4 DiagnosisEdit3Activity, 9 FeedbackDetailActivity: the picture
 * source list; entry 0 takes a photo with the camera (request 0, saved at the activity's
 * photoPath), entry 1 picks an image (request 1).</li>
 * <li>6 ReportPreviewActivity: the case picture loaded for the navigation bar.</li>
 * <li>7 LoginForCNActivity, 8 RegisterForCNActivity: the tab titles, the pager's page
 * titles.</li>
 * </ul>
 */
public final class PhotoPickCallback implements MenuItemListener, a9.ItemPickListener, ImageCallback,
        TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object target;

    public PhotoPickCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The item text and the dialog are ignored; only the index matters.
     */
    @Override
    public final void onMenuItemClick(CharSequence item, ChoiceDialog dialog, int index) {
        pickSource(index);
    }

    @Override
    public final void onItemPicked(CharSequence item, y8.n_2 dialog, int index) {
        pickSource(index);
    }

    public final void pickSource(int index) {
        Log.d("####", "Clicked menu item: " + index);
        BaseActivity activity = (BaseActivity) target;
        // Only indices 0 and 1 act; any other index does nothing.
        if (index == 0) {
            // The camera opens only when checkCameraPermission returns true; otherwise this pick
            // goes no further.
            if (activity.checkCameraPermission()) {
                openCamera(activity);
            }
        } else if (index == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Starts the camera writing to a new temp file, whose path the activity keeps to read the
     * photo back in onActivityResult (request 0).
     */
    public final void openCamera(BaseActivity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With no app to handle image capture, this returns before any temp file is created.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File imageFile = activity.createImageFile("temp_source_photo");
        // If no file could be made, the camera is not started and photoPath keeps its previous
        // value.
        if (imageFile == null) {
            return;
        }
        String path = imageFile.getAbsolutePath();
        // The path is stored before the camera starts so the activity can read the photo on
        // return; every kind other than 2 and 4 is treated as FeedbackDetailActivity.
        switch (kind) {
            case 2:
                ((AddDentalIssueActivity) activity).photoPath = path;
                break;
            case 4:
                ((DiagnosisEdit3Activity) activity).photoPath = path;
                break;
            default:
                ((FeedbackDetailActivity) activity).photoPath = path;
                break;
        }
        // The camera writes through a FileProvider content Uri whose authority is the package name
        // plus ".provider", which must match the app's declared provider; the flags grant the
        // camera write and read access to it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imageFile);
        intent.putExtra("output", uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String id) {
        // A failed load leaves the bar image as it was.
        if (bitmap == null) {
            return;
        }
        ReportPreviewActivity activity = (ReportPreviewActivity) target;
        NavigationBar bar = activity.navigationBar;
        // If the bar or its image view is absent, the bitmap is dropped.
        if (bar != null && bar.image != null) {
            bar.image.setImageBitmap(bitmap);
            bar.image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Any kind other than 7 is read as RegisterForCNActivity; position indexes the adapter's
        // titles list directly.
        if (kind == 7) {
            tab.setText((CharSequence) ((LoginForCNActivity) target).pagerAdapter.titles.get(position));
        } else {
            tab.setText((CharSequence) ((RegisterForCNActivity) target).pagerAdapter.titles.get(position));
        }
    }
}
