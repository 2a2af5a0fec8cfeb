/*
 * Builds the screen for adding a new dental issue to the report. onCreate makes a fresh
 * ToothRecord, shares it through AppState.recordList, gives it the condition "new" and the next
 * palette color, and types out a heading. refreshImages and refreshNotation tear down and rebuild
 * the image grid and the tag chips from the record's flags and tags. Images come in through
 * onActivityResult, which hands them to handlePickedImage for a size check, scaling and cropping.
 * "Done" copies the edited texts into the record and appends it to AppState.history, and onDestroy
 * cancels the scope that the typing effects run in.
 */
package com.talrorex.pandaunion.caselist;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import kotlin.jvm.functions.Function0;

import app.action.ActionCallback;

import kotlin.collections.CollectionsKt;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.flexbox.FlexboxLayout;

import coroutine.AppCoroutineScopes;

import app.dialog.MessageDialog;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import files.FileUtils;

import kotlin.jvm.internal.Ref;

import imagecrop.ImageCropper;

import app.caselist.listeners.AddDentalIssueClickListener;
import app.caselist.listeners.AddDentalIssueTask;
import app.caselist.listeners.AddIssueTask;
import app.caselist.listeners.AppState;
import app.caselist.listeners.BitmapSaveCallback;
import app.caselist.listeners.ClickDispatcher;
import app.caselist.listeners.DentalIssueLoader;
import app.caselist.listeners.TaggedImageView;
import app.caselist.listeners.ViewStyleConfig;
import app.caselist.listeners.ToothRecord;
import app.caselist.listeners.TypeTextFastKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import launch.CoroutineLauncher;

import app.style.DialogStyle;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.support.AppColors;
import app.support.AppUtils;

import app.ui.widgets.ActionMenu;

public final class AddDentalIssueActivity extends BaseActivity {
    public static final int defaultTag = 0;
    /**
     * Every typeText call launches into this main-dispatcher scope, and onDestroy cancels it
     * before super.onDestroy, so running typing effects stop together with the activity.
     */
    private final CoroutineScope typingScope = CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);

    /**
     * Set from AppState.instance in onCreate; getReportData throws if it is read before that.
     */
    public AppState reportData;
    public LinearLayout contentLayout;
    /**
     * The record under edit: created in onCreate, filled in by onClickRightButton, and passed to
     * refreshNotation again in onRestart.
     */
    public ToothRecord currentIssue;
    /**
     * While true, openToothNumberEditor returns at once; it is set just before a task is posted to
     * run 600 ms later.
     */
    public boolean isNavigating;
    /**
     * Camera results (requestCode 0) are decoded from this path in onActivityResult.
     */
    public String photoPath = "";

    public final ArrayList imagePaths = new ArrayList();
    /**
     * Rows added by refreshImages, kept so the next call can remove exactly these views from
     * imageContainer.
     */
    public final ArrayList imageRows = new ArrayList();
    public LinearLayout imageContainer;
    /**
     * First image row, the only one that can hold addImageButton.
     */
    public LinearLayout firstImageRow;
    public ImageButton addImageButton;
    public FlexboxLayout tagsLayout;
    public ImageButton drawButton;
    public LinearLayout notationContainer;
    /**
     * onClickRightButton reads these inputs; when one is null, the matching text of currentIssue
     * is left as it was.
     */
    public EditText firstInput;
    public EditText secondInput;
    /**
     * Texts compared with the inputs' final text to decide the descOverridden and
     * solutionOverridden flags.
     */
    public String firstText = "";
    public String secondText = "";
    /**
     * Released and cleared in onDestroy.
     */
    public ActionMenu subscription;

    public static void addTextRow(AddDentalIssueActivity activity, ViewStyleConfig item) {
        TextView textView = activity.createTextView(item.label, item.color, item.textSize, item.bold, item.italic);
        if (item.gravity > 0 || item.lines > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(AppUtils.dpToPx(item.gravity), AppUtils.dpToPx(item.lines),
                    0, AppUtils.dpToPx(item.lines));
            textView.setLayoutParams(layoutParams);
        }
        LinearLayout linearLayout = activity.contentLayout;
        if (linearLayout != null) {
            linearLayout.addView(textView);
        }
        // typeText blanks the view and passes the original text, a zero delay and
        // AddIssueTask(activity, 0) to typeTextFast.
        activity.typeText(textView, 0L, new AddIssueTask(activity, 0));
    }

    /**
     * Opens EditToothNumberActivity for a new issue, guarded twice against a second launch.
     */
    public final void openToothNumberEditor() {
        if (this.isNavigating) {
            Log.d("####", "is going to EditToothNumberActivity");
            return;
        }
        // The flag is set and the delayed task is posted before the on-top check, so both still
        // happen when the editor is already running and nothing is started.
        this.isNavigating = true;
        // new Handler() binds to the calling thread's Looper, so this method has to run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new AddDentalIssueTask(this, 1), 600L);
        if (AppUtils.isActivityOnTop(this, EditToothNumberActivity.class)) {
            Log.d("####", "EditToothNumberActivity is running.");
            return;
        }
        Intent intent = new Intent(this, (Class<?>) EditToothNumberActivity.class);
        intent.putExtra("is_new_issue", true);
        startActivity(intent);
    }

    /**
     * The italic flag does not slant the text. It gives the view a rounded gray background, 8 dp
     * horizontal and 6 dp vertical padding, and the draw2 icon on the right with 8 dp spacing.
     */
    public final TextView createTextView(String text, int color, float textSize, boolean bold, boolean italic) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        textView.setGravity(16);
        if (bold) {
            // Style 1 is Typeface.BOLD; with a null typeface the default family is used.
            textView.setTypeface(null, 1);
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        if (italic) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(AppUtils.dpToPx(4));
            gradientDrawable.setColor(AppColors.backgroundGray);
            textView.setBackground(gradientDrawable);
            textView.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(6),
                    AppUtils.dpToPx(8), AppUtils.dpToPx(6));
            textView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.draw2, 0);
            textView.setCompoundDrawablePadding(AppUtils.dpToPx(8));
        }
        return textView;
    }

    /**
     * Callers in this class throw the returned value away and read static AppState fields
     * afterwards, so the call serves as a check that onCreate has run.
     */
    public final AppState getReportData() {
        AppState appState = this.reportData;
        if (appState != null) {
            return appState;
        }
        throw new IllegalStateException("reportData has not been initialized");
    }

    /**
     * Rebuilds the image grid from issue.flags: it removes the add button and all old rows, then
     * lays out up to three tiles per row, with a delete badge on each tile and an add button in
     * the first row while there is room.
     */
    public final void refreshImages(ToothRecord issue) {
        ImageButton linearLayout;
        ImageButton linearLayout2;
        // The container is created on the first call only and appended to contentLayout, so it
        // keeps its place below whatever was added before it.
        LinearLayout linearLayout3 = this.imageContainer;
        if (linearLayout3 == null) {
            LinearLayout linearLayout4 = new LinearLayout(this);
            linearLayout4.setOrientation(1);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            linearLayout4.setLayoutParams(layoutParams);
            this.imageContainer = linearLayout4;
            LinearLayout linearLayout5 = this.contentLayout;
            if (linearLayout5 != null) {
                linearLayout5.addView(linearLayout4);
            }
        }

        // The add button lives inside the first row, so it is dropped and its field cleared before
        // the rows are thrown away; it is rebuilt below when needed.
        LinearLayout linearLayout5 = this.firstImageRow;
        if (linearLayout5 != null && (linearLayout2 = this.addImageButton) != null) {
            linearLayout5.removeView(linearLayout2);
            this.addImageButton = null;
        }

        Iterator it = this.imageRows.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            LinearLayout linearLayout6 = this.imageContainer;
            if (linearLayout6 != null) {
                linearLayout6.removeView(view);
            }
        }
        this.imageRows.clear();
        this.firstImageRow = null;

        LinkedHashSet linkedHashSet = issue.flags;

        // Three images per row, at least one row.
        int size = linkedHashSet.size() / 3;
        if (linkedHashSet.size() % 3 != 0) {
            size++;
        }
        if (size == 0) {
            size = 1;
        }

        for (int i = 0; i < size; i++) {
            LinearLayout linearLayout7 = new LinearLayout(this);
            linearLayout7.setOrientation(0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.setMargins(0, AppUtils.dpToPx(12), 0, AppUtils.dpToPx(4));
            linearLayout7.setLayoutParams(layoutParams2);
            linearLayout7.setGravity(8388611);

            this.imageRows.add(linearLayout7);
            LinearLayout linearLayout8 = this.imageContainer;
            if (linearLayout8 != null) {
                linearLayout8.addView(linearLayout7);
            }

            if (!linkedHashSet.isEmpty()) {
                // Sorting fixes each flag's tile position no matter in which order the set was
                // filled.
                List list = CollectionsKt.sorted(CollectionsKt.toList(linkedHashSet));

                for (int j = 0; j < 3; j++) {
                    // Row i shows sorted indices 3i to 3i+2; positions past the end are skipped,
                    // so the last row may hold fewer than three tiles.
                    int i2 = (i * 3) + j;
                    if (i2 < list.size()) {

                        String sourceName = (String) list.get(i2);

                        // Prefer the image variant stored for the issue's condition.
                        StringBuilder sb = new StringBuilder();
                        // With condition "new", set by onCreate, a flag "a" is looked up as
                        // "a_new" first, and the plain name is kept when no such file exists.
                        sb.append(sourceName);
                        sb.append("_");
                        sb.append(issue.condition);
                        String mergeName = sb.toString();
                        if (AppUtils.getImageFile(mergeName).exists()) {
                            sourceName = mergeName;
                        }

                        String issueId = issue.code;

                        // Tile size is 110 dp, or 200 dp on a tablet. The gap is what is left of
                        // the screen width after three tiles and 40 dp, split into two gaps. For
                        // example, if 110 dp comes to 330 px and 40 dp to 120 px, a 1080 px screen
                        // gives (1080 - 990 - 120) / 2 = -15.
                        int dpToPx = AppUtils.dpToPx(AppUtils.isTablet() ? 200 : 110);
                        int screenWidth =
                                (((AppUtils.getScreenMetrics().widthPixels
                                        - (dpToPx * 3)) - AppUtils.dpToPx(40)) / 2);

                        // A gap of zero or less retries with 100 dp tiles (180 dp on a tablet);
                        // the second result is used even if it is still not positive.
                        if (screenWidth <= 0) {
                            dpToPx = AppUtils.dpToPx(AppUtils.isTablet() ? 180 : 100);
                            screenWidth =
                                    (((AppUtils.getScreenMetrics().widthPixels
                                            - (dpToPx * 3)) - AppUtils.dpToPx(40)) / 2);
                        }

                        FrameLayout frameLayout = new FrameLayout(this);
                        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(dpToPx, dpToPx);

                        // The first tile in a row gets no start margin, so the two gaps fall only
                        // between the three tiles.
                        if (j <= 0) {
                            screenWidth = 0;
                        }

                        frameLayoutParams.setMarginStart(screenWidth);
                        frameLayout.setLayoutParams(frameLayoutParams);

                        TaggedImageView taggedImageView = new TaggedImageView(this);
                        // The tile carries the image name, the case number and the issue code
                        // alongside its bitmap.
                        taggedImageView.setImageUrl(sourceName);

                        getReportData();

                        String caseId = AppState.caseNumber;
                        taggedImageView.setCaseId(caseId);
                        taggedImageView.setIssueId(issueId);

                        // An empty name leaves the tile without any image. A name whose file is
                        // missing shows the issue drawable instead.
                        if (sourceName.length() > 0) {
                            File imageFile = AppUtils.getImageFile(sourceName);
                            if (imageFile.exists()) {
                                taggedImageView.setImageBitmap(
                                    BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                            } else {
                                taggedImageView.setImageResource(R.drawable.issue);
                            }
                        }

                        taggedImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        taggedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        ImageView imageView = new ImageView(this);
                        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(
                                AppUtils.dpToPx(24), AppUtils.dpToPx(24));
                        layoutParams6.gravity = 8388661;
                        imageView.setLayoutParams(layoutParams6);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(true);
                        imageView.setImageResource(R.drawable.delete3);
                        imageView.setBackgroundColor(0);
                        // The delete badge's listener gets the activity, tag 0 and this tile's
                        // image view.
                        imageView.setOnClickListener(
                                new ClickDispatcher(this, 0, taggedImageView));

                        frameLayout.addView(taggedImageView);
                        frameLayout.addView(imageView);
                        linearLayout7.addView(frameLayout);
                    }
                }
            }

            // Only the first row can take the add button, and only while there are fewer than
            // three flags, so that it fills a free slot.
            if (i == 0) {
                this.firstImageRow = linearLayout7;
                if (linkedHashSet.size() < 3) {
                    if (this.addImageButton == null) {
                        int dpToPx2 = AppUtils.dpToPx(AppUtils.isTablet() ? 200 : 110);
                        int screenWidth2 =
                                ((AppUtils.getScreenMetrics().widthPixels - (dpToPx2 * 3)) - AppUtils.dpToPx(40)) / 2;
                        if (screenWidth2 <= 0) {
                            dpToPx2 = AppUtils.dpToPx(AppUtils.isTablet() ? 180 : 100);
                            screenWidth2 = ((AppUtils.getScreenMetrics().widthPixels - (dpToPx2 * 3)) - AppUtils.dpToPx(40)) / 2;
                        }
                        ImageButton imageButton = new ImageButton(this);
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(dpToPx2, dpToPx2);
                        AppUtils.dpToPx(0);
                        // The left margin is the gap even when the button is the row's first
                        // child, so with no images it is indented by one gap.
                        layoutParams7.setMargins(screenWidth2, 0, 0, 0);
                        imageButton.setLayoutParams(layoutParams7);
                        imageButton.setBackgroundColor(AppColors.backgroundGray);
                        imageButton.setImageResource(R.drawable.add3);
                        imageButton.setColorFilter(AppColors.iosGray, PorterDuff.Mode.SRC_IN);
                        this.addImageButton = imageButton;
                        // Tag 2 of AddDentalIssueClickListener; the tag area and the draw button
                        // in refreshNotation use tags 0 and 1.
                        imageButton.setOnClickListener(new AddDentalIssueClickListener(this, 2));
                        linearLayout7.addView(this.addImageButton);
                    }
                } else if (linearLayout7.getChildCount() >= 3 && (linearLayout = this.addImageButton) != null) {
                    linearLayout7.removeView(linearLayout);
                    this.addImageButton = null;
                }
            }
        }
    }

    /**
     * The "notation" label row is created once and added to contentLayout. Each call then replaces
     * the chip layout and the draw button inside it, so calling this again (as onRestart does)
     * shows the record's current tags.
     */
    public final void refreshNotation(ToothRecord toothRecord) {
        if (this.notationContainer == null) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(30),
                    0, AppUtils.dpToPx(30));
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setGravity(16);
            this.notationContainer = linearLayout;

            String string = getString(R.string.notation);
            float f = AppUtils.isTablet() ? 20.0f : 16.0f;
            TextView createTextView = createTextView(
                string, AppColors.black, f, false, false);
            int dpToPx = AppUtils.dpToPx(6);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(0, 0, dpToPx, 0);
            layoutParams2.gravity = 48;
            createTextView.setLayoutParams(layoutParams2);

            LinearLayout linearLayout2 = this.notationContainer;
            if (linearLayout2 != null) {
                linearLayout2.addView(createTextView);
            }

            LinearLayout linearLayout3 = this.contentLayout;
            if (linearLayout3 != null) {
                linearLayout3.addView(this.notationContainer);
            }
        }

        FlexboxLayout flexboxLayout = this.tagsLayout;
        if (flexboxLayout != null) {
            LinearLayout linearLayout4 = this.notationContainer;
            if (linearLayout4 != null) {
                linearLayout4.removeView(flexboxLayout);
            }
            this.tagsLayout = null;
        }

        FlexboxLayout flexboxLayout2 = new FlexboxLayout(this, null);
        ViewGroup.MarginLayoutParams layoutParams3 = new ViewGroup.MarginLayoutParams(-2, -2);
        flexboxLayout2.setLayoutParams(layoutParams3);
        flexboxLayout2.setFlexDirection(0);
        flexboxLayout2.setFlexWrap(1);
        flexboxLayout2.setJustifyContent(0);
        flexboxLayout2.setAlignItems(2);
        flexboxLayout2.setAlignContent(3);
        this.tagsLayout = flexboxLayout2;
        flexboxLayout2.setShowDivider(7);
        LinearLayout linearLayout5 = this.notationContainer;
        if (linearLayout5 != null) {
            linearLayout5.addView(this.tagsLayout);
        }

        // Iterates over a list copy of the tags, giving one chip each.
        Iterator it = CollectionsKt.toList(toothRecord.tags).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            TextView tagTextView = new TextView(this);
            tagTextView.setTextColor(-16777216);
            tagTextView.setHeight(AppUtils.dpToPx(AppUtils.isTablet() ? 26 : 20));
            tagTextView.setTextSize(AppUtils.isTablet() ? 18.0f : 14.0f);
            int dpToPx2 = AppUtils.dpToPx(4);
            tagTextView.setPadding(dpToPx2, 0, dpToPx2, 0);
            tagTextView.setGravity(17);
            tagTextView.setText(str);
            // This later call sets the text color, so chips show white text on the record's
            // getColor() background.
            tagTextView.setTextColor(AppColors.white);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(9.0f);
            gradientDrawable.setColor(toothRecord.getColor());
            tagTextView.setBackground(gradientDrawable);
            int dpToPx3 = AppUtils.dpToPx(5);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams4.setMargins(dpToPx3, dpToPx3, 0, 0);
            layoutParams4.gravity = 48;
            tagTextView.setLayoutParams(layoutParams4);
            FlexboxLayout flexboxLayout3 = this.tagsLayout;
            if (flexboxLayout3 != null) {
                flexboxLayout3.addView(tagTextView);
            }
        }

        // A click anywhere on the chip area goes to listener tag 0, while the draw button added
        // below goes to tag 1.
        View view = this.tagsLayout;
        if (view != null) {
            view.setOnClickListener(
                    new AddDentalIssueClickListener(this, 0));
        }

        ImageButton imageButton = this.drawButton;
        if (imageButton != null) {
            FlexboxLayout flexboxLayout5 = this.tagsLayout;
            if (flexboxLayout5 != null) {
                flexboxLayout5.removeView(imageButton);
            }
            this.drawButton = null;
        }

        // Added after all chips, so the draw button always comes last in the wrapping tag flow.
        ImageButton imageButton2 = new ImageButton(this);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(20), AppUtils.dpToPx(20));
        int dpToPx4 = AppUtils.dpToPx(5);
        layoutParams5.setMargins(dpToPx4, dpToPx4, 0, 0);
        imageButton2.setLayoutParams(layoutParams5);
        imageButton2.setBackgroundColor(0);
        imageButton2.setImageResource(R.drawable.draw2);
        this.drawButton = imageButton2;

        FlexboxLayout flexboxLayout4 = this.tagsLayout;
        if (flexboxLayout4 != null) {
            flexboxLayout4.addView(imageButton2);
        }

        View view2 = this.drawButton;
        if (view2 != null) {
            view2.setOnClickListener(
                    new AddDentalIssueClickListener(this, 1));
        }
    }

    /**
     * Reads the size the content provider reports for the Uri, refuses files over 5242880 bytes (5
     * × 1024 × 1024) with a dialog, and otherwise loads, scales down and crops the image.
     */
    public final void handlePickedImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            Cursor query = null;
            long j;
            try {
                query = contentResolver.query(uri, null, null, null, null);
                if (query != null && query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_size");
                    // A missing row or a null size counts as 0, so an image whose size is unknown
                    // passes the limit check.
                    j = query.isNull(columnIndex) ? 0L : query.getLong(columnIndex);
                } else {
                    j = 0L;
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("selected image file size:");
            sb.append(j);
            Log.d("####", sb.toString());
            if (j > 5242880L) {
                MessageDialog s = MessageDialog.newInstance(
                        getString(R.string.tip),
                        getString(R.string.upload_image_size_tip),
                        getString(R.string.ok));
                DialogStyle dialogOptions = new DialogStyle();
                dialogOptions.style = 16;
                s.show(dialogOptions);
                // Returning inside the try skips loading, so an oversized image never reaches the
                // cropper.
                return;
            }

            bitmap = FileUtils.loadBitmap(this, uri);
        } catch (Exception e) {
            // An image that cannot be read is skipped.
        }
        if (bitmap == null) {
            return;
        }

        Bitmap scaleBitmapDown = AppUtils.scaleBitmapDown(bitmap);
        if (scaleBitmapDown == null) {
            return;
        }

        Ref.BooleanRef resultHolder = new Ref.BooleanRef();
        // requestCode is a static field of ImageCropper, so it is set before start is called.
        ImageCropper.requestCode = 277;
        // The BooleanRef is created fresh for each crop and handed to BitmapSaveCallback together
        // with the activity.
        ImageCropper.start(this, scaleBitmapDown, new BitmapSaveCallback(resultHolder, this, 0));
    }

    /**
     * Captures the view's current text, blanks the view, and launches typeTextFast in typingScope
     * with that text, the delay j and blockAction. The coroutine scope argument of the lambda goes
     * unused.
     */
    public final void typeText(TextView textView, long j, Function0 blockAction) {
        CharSequence textString = textView.getText();
        textView.setText("");
        MainCoroutineDispatcher mainScope = AppCoroutineScopes.main;
        CoroutineLauncher.launch(
                typingScope,
                null,
                (Function2) (s, c) -> TypeTextFastKt.typeTextFast(textString, textView, j, blockAction, (Continuation) c), 3);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri fromFile;
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; canceled or failed results do nothing.
        if (resultCode == -1) {
            if (requestCode != 0) {
                // Request 1 carries the picked image's Uri in data. It is loaded, saved as the
                // temp JPEG, compressed, and the file Uri of the compressed result goes to
                // handlePickedImage; IO errors are printed and the pick is dropped.
                if (requestCode == 1 && data != null) {
                    Uri data2 = data.getData();
                    try {
                        Bitmap g = FileUtils.loadBitmap(this, data2);

                        if (g != null &&
                            AppUtils.saveBitmapWithFormat(g, "temp_source_photo.jpg",
                                Bitmap.CompressFormat.JPEG)) {
                            try {
                                handlePickedImage(
                                        Uri.fromFile(
                                                FileUtils.compressImage(
                                                        this,
                                                        Uri.fromFile(
                                                                AppUtils.getImageFile(
                                                                        "temp_source_photo.jpg")),
                                                        500)));
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        return;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Request 0 reads the camera photo from photoPath and rotates it by its EXIF data. It
            // then follows the same save, compress and handle path as a picked image; if decoding
            // or rotating gives null, the result is ignored.
            Bitmap decodeFile = BitmapFactory.decodeFile(this.photoPath);
            if (decodeFile == null) {
                return;
            }
            Bitmap rotateBitmapByExif = AppUtils.rotateBitmapByExif(decodeFile, this.photoPath);
            if (rotateBitmapByExif == null) {
                return;
            }

            // Both paths write to the same temp_source_photo.jpg, so each new image overwrites the
            // previous one.
            if (AppUtils.saveBitmapWithFormat(rotateBitmapByExif, "temp_source_photo.jpg",
                    Bitmap.CompressFormat.JPEG)) {
                fromFile =
                        Uri.fromFile(
                                AppUtils.getImageFile(
                                        "temp_source_photo.jpg"));
                try {
                    Uri fromFile2 = Uri.fromFile(FileUtils.compressImage(this, fromFile, 500));
                    handlePickedImage(fromFile2);
                    return;
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_dental_issue);
        // reportData is set before the getReportData calls below, which would throw otherwise.
        this.reportData = AppState.instance;
        ScrollView scrollView = findViewById(R.id.scrollview);
        this.contentLayout = (LinearLayout) findViewById(R.id.contentView);

        View findViewById = findViewById(R.id.bottom);
        FrameLayout frameLayout = (FrameLayout) findViewById;
        DentalIssueLoader.loadAll(this);

        String string2 = getString(
                R.string.add_dental_issue);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setup(new NavigationRequestCallback(0,this));
        // The left icon is set and then the left_button view is hidden, so the left side shows the
        // "cancel" text set next.
        navigationBar.setLeftIcon(this,
                R.drawable.back_arrow2);
        navigationBar.hideView(R.id.left_button);
        String string3 =
                getString(R.string.cancel);
        int i = AppColors.iosBlue;
        navigationBar.setLeftText(i, string3);
        navigationBar.setRightText(i, getString(R.string.done));
        navigationBar.setBackgroundColor(0);
        // The title is set only when the string is not blank.
        if (!AppUtils.isBlank(string2)) {
            navigationBar.setTitle(string2);
        }
        r();
        getReportData();
        // A fresh record is stored in the static AppState.recordList and read back, so
        // currentIssue and that field refer to the same object.
        AppState.recordList = new ToothRecord();
        getReportData();
        ToothRecord toothRecord = AppState.recordList;
        this.currentIssue = toothRecord;
        if (toothRecord != null) {
            // This condition is the suffix refreshImages tries first when looking up image
            // variants.
            toothRecord.condition = "new";
        }

        // Each new issue takes the next free color from the palette.
        ArrayList arrayList = AppColors.mutablePalette;
        if (!arrayList.isEmpty()) {
            // Removing the color from the shared list means the next new issue gets a different
            // one; when the list is empty the record keeps its default color.
            Object remove = AppColors.mutablePalette.remove(0);
            int intValue = ((Number) remove).intValue();
            ToothRecord issueInfo = this.currentIssue;
            if (issueInfo != null) {
                issueInfo.color = intValue;
            }
        }
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            // Cleared before the heading is added, so the heading is the first child of
            // contentLayout.
            linearLayout.removeAllViews();
        }
        String string4 = getString(
                R.string.new_issue);
        AddIssueTask addIssueTask = new AddIssueTask(this, 1);

        float f = AppUtils.isTablet() ? 26.0f : 20.0f;

        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int dpToPx = AppUtils.dpToPx(12);
        layoutParams.setMargins(0, dpToPx, 0, dpToPx);
        linearLayout2.setLayoutParams(layoutParams);
        linearLayout2.setGravity(16);

        View view = new View(this);
        // The dot is 16 by 16 raw pixels (not passed through dpToPx), drawn as a black oval before
        // the heading text.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(16, 16);
        layoutParams2.setMarginEnd(AppUtils.dpToPx(6));
        view.setLayoutParams(layoutParams2);

        int i2 = AppColors.black;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(i2);
        view.setBackground(gradientDrawable);
        linearLayout2.addView(view);

        TextView createTextView = createTextView(string4, i2, f, false, false);

        linearLayout2.addView(createTextView);
        // The heading is typed out with a zero delay and an ActionCallback wrapping
        // AddIssueTask(this, 1).
        typeText(createTextView, 0, new ActionCallback(addIssueTask, 1));
        LinearLayout linearLayout3 = this.contentLayout;
        if (linearLayout3 != null) {
            linearLayout3.addView(linearLayout2);
        }
    }

    /**
     * "Done" (the navigation bar's right button): the typed description and solution go into the
     * new issue, marked as overridden when they differ from the texts first shown, and the issue
     * joins the report's issues.
     */
    @Override
    public void onClickRightButton(View view) {
        // currentIssue is set in onCreate, so it is expected to be non-null here. An unchanged
        // text, such as "Caries" shown and left as "Caries", gives false, while "Caries, deep"
        // gives true.
        if (firstInput != null) {
            currentIssue.description = firstInput.getText().toString();
            currentIssue.descOverridden = !currentIssue.description.equals(firstText);
        }
        if (secondInput != null) {
            currentIssue.solution = secondInput.getText().toString();
            currentIssue.solutionOverridden = !currentIssue.solution.equals(secondText);
        }
        // The record is appended even when neither input exists; it is the same object as
        // AppState.recordList.
        AppState.history.add(currentIssue);
        finish();
    }

    @Override
    public final void onDestroy() {
        // Cancelling first stops the typing coroutines from touching the views after the activity
        // is torn down.
        CoroutineScopeKt.cancel(typingScope, null);
        super.onDestroy();
        ActionMenu actionMenu = this.subscription;
        if (actionMenu != null) {
            actionMenu.release();
            this.subscription = null;
        }
    }

    @Override
    public final void onRestart() {
        // Coming back from the stopped state, for example after the tooth number editor, the chips
        // are rebuilt from currentIssue, so tag changes made to the record in the meantime appear.
        super.onRestart();
        ToothRecord toothRecord = this.currentIssue;
        if (toothRecord != null) {
            refreshNotation(toothRecord);
        }
    }
}
