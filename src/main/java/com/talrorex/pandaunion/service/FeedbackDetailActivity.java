/*
 * Builds a feedback form entirely in code: an issue type, a description, up to five screenshots
 * and contact details. It runs in one of two modes chosen in onCreate: with no feedback JSON extra
 * it is an editable new-feedback form, and with one it shows a parsed FeedbackItem read-only.
 * Camera and gallery results come in through onActivityResult and are re-saved to a temporary JPEG
 * and compressed; processSelectedImage then size-checks and resizes them and hands them to a
 * cropper. addImage records each saved bitmap as an ImageSlot, refreshImageViews rebuilds the
 * thumbnail grid from imageSlots, and onDestroy deletes the files those slots point to. onCreate
 * also launches background coroutines, one for an existing record and one that fetches the
 * current-user URL when no contact info has been saved.
 */
package com.talrorex.pandaunion.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;

import app.action.ActionCallback;

import kotlin.collections.CollectionsKt;
import java.util.Collections;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.support.Analytics;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;

import imagecrop.ImageCropper;

import app.dialog.MessageDialog;

import app.state.AppState;

import app.loading.LoadingState;

import app.style.DialogStyle;

import coroutine.AppCoroutineScopes;

import app.feedback.FeedbackClickListener;
import app.feedback.FeedbackItem;
import app.feedback.FeedbackType;
import app.feedback.ImageDownloader;
import app.feedback.ImageSlot;
import app.feedback.IssueTypePopup;
import app.feedback.TypewriterCoroutine;
import app.feedback.UrlFetchCoroutine;

import files.FileUtils;

import kotlin.jvm.functions.Function0;

import handlers.NavigationBarHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import launch.CoroutineLauncher;

import org.json.JSONException;
import org.json.JSONObject;


import kotlin.jvm.internal.Ref;

import mapper.ChineseTypeMapper;

import tasks.ActionRunnable;

import app.caselist.listeners.BitmapSaveCallback;
import app.caselist.listeners.ClickDispatcher;
import app.caselist.listeners.TaggedImageView;
import app.caselist.listeners.UnitSupplier;

public final class FeedbackDetailActivity extends BaseActivity {
    /**
     * Static source of issue types, copied into feedbackTypes in onCreate, so it must be set
     * before the activity is created; null gives an empty list.
     */
    public static List presetItems;
    public LinearLayout contentView;
    /**
     * Null means the new-feedback form; non-null means an existing record parsed from the intent
     * extra, shown read-only.
     */
    public FeedbackItem feedbackItem;
    public EditText typeET;
    public FeedbackType selectedType;
    public EditText descET;
    public TextView imageCountTV;
    public EditText contactET;
    public Button submitBtn;
    public LinearLayout imageContainer;
    public ImageButton addImageButton;
    public IssueTypePopup issueTypePopup;
    public PopupWindow popupWindow;
    /**
     * Guards the current-user fetch in onCreate so that it is launched at most once per instance.
     */
    public boolean contactInfoRequested;
    /**
     * Camera output path decoded in onActivityResult for request code 0; it stays empty unless
     * something sets it before the camera returns.
     */
    public String photoPath = "";
    /**
     * Saved images in display order; the grid hides the add button at five, but addImage itself
     * does not check the count.
     */
    public final ArrayList<ImageSlot> imageSlots = new ArrayList<>();
    /**
     * Row layouts currently attached to imageContainer, kept so that refreshImageViews can remove
     * exactly these rows before rebuilding.
     */
    public final ArrayList<LinearLayout> imageRows = new ArrayList<>();
    public final ArrayList feedbackTypes = new ArrayList();

    public static TextView createTextView(FeedbackDetailActivity feedbackDetailActivity, String text, int color, float textSize, boolean bold) {
        TextView textView = new TextView(feedbackDetailActivity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        // Style 1 is Typeface.BOLD; both layout sizes of -2 are WRAP_CONTENT.
        if (bold) {
            textView.setTypeface(null, 1);
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        return textView;
    }

    /**
     * Adds a horizontal, vertically centred title row with 12dp top and bottom margins; the text
     * is 26sp on tablets and 20sp otherwise, and the title is animated in by typeText.
     */
    public static void addSectionTitle(FeedbackDetailActivity feedbackDetailActivity, String title) {
        float textSize;
        if (AppUtils.isTablet()) {
            textSize = 26.0f;
        } else {
            textSize = 20.0f;
        }
        LinearLayout linearLayout = new LinearLayout(feedbackDetailActivity);
        linearLayout.setOrientation(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int margin = AppUtils.dp(12);
        layoutParams.setMargins(0, margin, 0, margin);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(16);
        TextView titleView = createTextView(feedbackDetailActivity, title, AppColors.black, textSize, true);
        linearLayout.addView(titleView);
        // typeText clears the text just set and retypes it through a coroutine, so the title is
        // briefly empty.
        feedbackDetailActivity.typeText(titleView, 0L, new ActionCallback(null, 10));
        LinearLayout contentView = feedbackDetailActivity.contentView;
        // With a null contentView the row is still built but never attached, and the star below
        // lands in a detached row.
        if (contentView != null) {
            contentView.addView(linearLayout);
        }
        // Required fields are marked with a star when creating new feedback
        if (feedbackDetailActivity.feedbackItem == null) {
            TextView textView = new TextView(feedbackDetailActivity);
            textView.setText("*");
            textView.setTextColor(AppColors.red);
            textView.setTextSize(textSize);
            textView.setTypeface(null, 1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            int margin2 = AppUtils.dp(12);
            layoutParams2.setMargins(margin2, 0, margin2, 0);
            textView.setLayoutParams(layoutParams2);
            linearLayout.addView(textView);
        }
    }

    public final EditText getContactET() {
        return this.contactET;
    }

    public final EditText getDescET() {
        return this.descET;
    }

    public final EditText getTypeET() {
        return this.typeET;
    }

    /**
     * Saves the bitmap under a generated name as a JPEG and records a slot only if the save
     * succeeds; a failed save drops the image without any message. The slot's path is what
     * onDestroy later deletes, and the follow-up work is posted with runOnUiThread so that it runs
     * on the main thread.
     */
    public final void addImage(Bitmap bitmap) {
        String imagePath = Analytics.generateImageName();
        if (AppUtils.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG)) {
            ImageSlot imageSlot = new ImageSlot();
            imageSlot.image = bitmap;
            imageSlot.imagePath = imagePath;
            this.imageSlots.add(imageSlot);
            runOnUiThread(new ActionRunnable(11, this));
        }
    }

    /**
     * Rebuilds the thumbnail grid from scratch on each call: it removes the previous rows, lays
     * out imageSlots three per row, appends an add button for new feedback below five images, and
     * updates the n/5 counter.
     */
    public final void refreshImageViews() {
        // The container is created on the first call only and appended to the end of contentView.
        // The first call from onCreate therefore places the grid under the screenshot header and
        // above the contact section.
        if (this.imageContainer == null) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            layoutParams.setMargins(0, 0, 0, AppUtils.dp(30));
            linearLayout.setLayoutParams(layoutParams);
            this.imageContainer = linearLayout;
            LinearLayout contentView = this.contentView;
            if (contentView != null) {
                contentView.addView(linearLayout);
            }
        }
        ArrayList<LinearLayout> imageRows = this.imageRows;
        // Only rows tracked in imageRows are removed; the container itself is kept and reused.
        for (View row : imageRows) {
            LinearLayout imageContainer = this.imageContainer;
            if (imageContainer != null) {
                imageContainer.removeView(row);
            }
        }
        // The old add button went away with its row, so the reference is dropped and a new button
        // is always created further down.
        if (this.addImageButton != null) {
            this.addImageButton = null;
        }
        imageRows.clear();
        ArrayList<ImageSlot> imageSlots = this.imageSlots;
        int size = imageSlots.size();
        // Three images per row; a full first row gets a second row for the add button
        int rowCount = size / 3;
        // Worked counts: 0, 1 or 2 images give one row; 3 images give two rows, the second holding
        // only the add button; 4 or 5 images give 4/3 = 1 plus one for the remainder, so two rows.
        if (size == 3) {
            rowCount = 2;
        }
        if (size % 3 != 0) {
            rowCount++;
        }
        // With no images there is still one row, so the add button has somewhere to go.
        if (rowCount == 0) {
            rowCount = 1;
        }
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.setMargins(0, AppUtils.dp(12), 0, AppUtils.dp(4));
            rowLayout.setLayoutParams(rowParams);
            rowLayout.setGravity(8388611);
            imageRows.add(rowLayout);
            LinearLayout imageContainer = this.imageContainer;
            if (imageContainer != null) {
                imageContainer.addView(rowLayout);
            }
            if (!imageSlots.isEmpty()) {
                for (int column = 0; column < 3; column++) {
                    // Slot index for this cell; cells beyond the last slot are left empty.
                    int index = row * 3 + column;
                    if (index < imageSlots.size()) {
                        String imagePath = imageSlots.get(index).imagePath;
                        if (imagePath == null) {
                            imagePath = "";
                        }
                        // Each cell is 110dp (200dp on tablets), with the leftover width minus
                        // 40dp split into two gaps. For example, at 1080px wide and density 3:
                        // 1080 - 990 - 120 = -30, so the size falls back to 100dp (300px) and the
                        // gap becomes (1080 - 900 - 120) / 2 = 30px.
                        int itemSize = AppUtils.dp(AppUtils.isTablet() ? 200 : 110);
                        int spacing = (AppUtils.getDisplayMetrics().widthPixels - itemSize * 3 - AppUtils.dp(40)) / 2;
                        if (spacing <= 0) {
                            itemSize = AppUtils.dp(AppUtils.isTablet() ? 180 : 100);
                            spacing = (AppUtils.getDisplayMetrics().widthPixels - itemSize * 3 - AppUtils.dp(40)) / 2;
                        }
                        FrameLayout frameLayout = new FrameLayout(this);
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                        // The first column has no start margin, so three cells plus two gaps fill
                        // the row.
                        if (column <= 0) {
                            spacing = 0;
                        }
                        itemParams.setMarginStart(spacing);
                        frameLayout.setLayoutParams(itemParams);
                        TaggedImageView taggedImageView = new TaggedImageView(this);
                        taggedImageView.setImageUrl(imagePath);
                        // An empty path leaves the thumbnail blank; a path whose file is gone
                        // shows the issue placeholder instead.
                        if (imagePath.length() > 0) {
                            File file = AppUtils.getFile(imagePath);
                            if (file.exists()) {
                                taggedImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            } else {
                                taggedImageView.setImageResource(R.drawable.issue);
                            }
                        }
                        taggedImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        taggedImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ImageView imageView = new ImageView(this);
                        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(AppUtils.dp(24), AppUtils.dp(24));
                        deleteParams.gravity = 8388661;
                        imageView.setLayoutParams(deleteParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(true);
                        imageView.setImageResource(R.drawable.delete3);
                        imageView.setBackgroundColor(0);
                        // The delete icon's listener receives the thumbnail, which carries the
                        // slot path through setImageUrl.
                        imageView.setOnClickListener(new ClickDispatcher(this, 10, taggedImageView));
                        frameLayout.addView(taggedImageView);
                        // The delete icon is added only in the new-feedback form; existing records
                        // show their thumbnails without it.
                        if (this.feedbackItem == null) {
                            frameLayout.addView(imageView);
                        }
                        rowLayout.addView(frameLayout);
                    }
                }
            }
        }
        if (this.feedbackItem == null) {
            // The add button always goes into the last row built above.
            Object lastRow = CollectionsKt.lastOrNull(imageRows);
            LinearLayout lastRowLayout;
            if (lastRow instanceof LinearLayout) {
                lastRowLayout = (LinearLayout) lastRow;
            } else {
                lastRowLayout = null;
            }
            if (lastRowLayout != null) {
                // Below five images the button is appended after the thumbnails; at five no button
                // is placed, which keeps the grid at a maximum of five.
                if (imageSlots.size() < 5) {
                    if (this.addImageButton == null) {
                        int itemSize = AppUtils.dp(AppUtils.isTablet() ? 200 : 110);
                        int spacing = (AppUtils.getDisplayMetrics().widthPixels - itemSize * 3 - AppUtils.dp(40)) / 2;
                        if (spacing <= 0) {
                            itemSize = AppUtils.dp(AppUtils.isTablet() ? 180 : 100);
                            spacing = (AppUtils.getDisplayMetrics().widthPixels - itemSize * 3 - AppUtils.dp(40)) / 2;
                        }
                        ImageButton imageButton = new ImageButton(this);
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                        AppUtils.dp(0);
                        // With exactly three images the last row is empty, so the button starts it
                        // with no margin; otherwise it gets the same start gap as a thumbnail.
                        buttonParams.setMargins(imageSlots.size() == 3 ? 0 : spacing, 0, 0, 0);
                        imageButton.setLayoutParams(buttonParams);
                        imageButton.setBackgroundColor(AppColors.backgroundGray);
                        imageButton.setImageResource(R.drawable.add3);
                        imageButton.setColorFilter(AppColors.iosGray, PorterDuff.Mode.SRC_IN);
                        this.addImageButton = imageButton;
                        // The add, submit and type listeners share one listener class and differ
                        // only in the int passed in.
                        imageButton.setOnClickListener(new FeedbackClickListener(this, 0));
                        lastRowLayout.addView(this.addImageButton);
                    }
                } else {
                    ImageButton addImageButton = this.addImageButton;
                    if (addImageButton != null) {
                        lastRowLayout.removeView(addImageButton);
                        this.addImageButton = null;
                    }
                }
            }
        }
        TextView imageCountTV = this.imageCountTV;
        if (imageCountTV != null) {
            // Counter text such as "4/5", refreshed on every rebuild.
            imageCountTV.setText(imageSlots.size() + "/5");
        }
    }

    /**
     * Checks the picked image's size through the content resolver, rejects anything over 5 MB with
     * a notice, then decodes and resizes it and starts the cropper. Any decode failure or null
     * result ends the method without a message.
     */
    public final void processSelectedImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            long fileSize;
            try {
                // "_size" is the OpenableColumns.SIZE column; the cursor is closed in the finally
                // block even if reading fails.
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_size");
                    if (!cursor.isNull(columnIndex)) {
                        fileSize = cursor.getLong(columnIndex);
                    } else {
                        fileSize = 0L;
                    }
                } else {
                    // A missing cursor, no row or a null size gives 0, which passes the limit
                    // check.
                    fileSize = 0L;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + fileSize);
            // Images larger than 5 MB are rejected
            if (fileSize > 5242880L) {
                AppState.current = new LoadingState();
                MessageDialog noticeDialog = MessageDialog.show(getString(R.string.tip),
                        getString(R.string.upload_image_size_tip),
                        getString(R.string.ok));
                // The notice's message text is set to 16.
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.fontSize = 16;
                noticeDialog.setMessageStyle(dialogStyle);
                return;
            }
            bitmap = FileUtils.decodeBitmap(this, uri);
        } catch (Exception e) {
        }
        // Exceptions from the query or from decoding are swallowed above, leaving bitmap null and
        // ending here.
        if (bitmap == null) {
            return;
        }
        Bitmap resizedBitmap = AppUtils.resizeBitmap(bitmap);
        if (resizedBitmap == null) {
            return;
        }
        // A fresh BooleanRef is shared with the save callback for this crop only.
        Ref.BooleanRef objectHolder = new Ref.BooleanRef();
        // Request code 277 is set on the cropper before start, and the cropped bitmap goes to
        // BitmapSaveCallback together with this activity.
        ImageCropper.requestCode = 277;
        ImageCropper.start(this, resizedBitmap, new BitmapSaveCallback(objectHolder, this, 3));
    }

    /**
     * Captures the view's current text, clears it, and launches a TypewriterCoroutine to write it
     * back, passing onComplete along.
     */
    public final void typeText(TextView textView, long delay, Function0 onComplete) {
        CharSequence text = textView.getText();
        textView.setText("");
        Context context = textView.getContext();
        // The coroutine runs in the lifecycle scope of the hosting activity; if the context is not
        // an AppCompatActivity, the text stays cleared.
        if (context != null && context instanceof AppCompatActivity) {
            CoroutineLauncher.launch(ChineseTypeMapper.scopeOf((LifecycleOwner) context), null, new TypewriterCoroutine(text, textView, 0L, onComplete, null), 3);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) is handled; cancelled results are ignored.
        if (resultCode == -1) {
            // Request code 0 reads the camera photo at photoPath, rotates it using that same path,
            // and re-saves it before compressing.
            if (requestCode == 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(this.photoPath);
                if (bitmap == null) {
                    return;
                }
                Bitmap rotatedBitmap = AppUtils.rotateBitmap(bitmap, this.photoPath);
                if (rotatedBitmap == null) {
                    return;
                }
                // A failed decode, rotate or save ends here without any message.
                if (!AppUtils.saveBitmap(rotatedBitmap, "temp_source_photo.jpg", Bitmap.CompressFormat.JPEG)) {
                    return;
                }
                // Both branches write the same temp_source_photo.jpg, so each new pick overwrites
                // the previous source file.
                Uri sourceUri = Uri.fromFile(AppUtils.getFile("temp_source_photo.jpg"));
                try {
                    // The compressed copy, made with the value 500, is what goes through the size
                    // check and cropping; an IOException only logs, and the image is dropped.
                    Uri photoUri = Uri.fromFile(FileUtils.compressToFile(this, sourceUri, 500));
                    processSelectedImage(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Request code 1 is a picker result whose URI is in the intent data; all other
                // codes return here.
                if (requestCode != 1) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Uri selectedUri = data.getData();
                try {
                    Bitmap bitmap = FileUtils.decodeBitmap(this, selectedUri);
                    if (bitmap != null && AppUtils.saveBitmap(bitmap, "temp_source_photo.jpg", Bitmap.CompressFormat.JPEG)) {
                        Uri sourceUri = Uri.fromFile(AppUtils.getFile("temp_source_photo.jpg"));
                        try {
                            processSelectedImage(Uri.fromFile(FileUtils.compressToFile(this, sourceUri, 500)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        String feedbackJson = getIntent().getStringExtra("feedback_json_string");
        // A missing extra becomes an empty string, which selects the new-feedback form.
        if (feedbackJson == null) {
            feedbackJson = "";
        }
        if (!AppUtils.isEmpty(feedbackJson)) {
            try {
                // If the JSON text itself is invalid, the exception fires before feedbackItem is
                // assigned, so the screen opens as new feedback.
                JSONObject jsonObject = new JSONObject(feedbackJson);
                this.feedbackItem = new FeedbackItem();
                this.feedbackItem.parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        this.contentView = (LinearLayout) findViewById(R.id.contentView);
        ArrayList feedbackTypes = this.feedbackTypes;
        feedbackTypes.clear();
        List typeList = FeedbackDetailActivity.presetItems;
        // The type list is replaced on each create rather than appended, so duplicates from an
        // earlier copy cannot build up.
        feedbackTypes.addAll(typeList == null ? Collections.EMPTY_LIST : typeList);
        String string = getString(R.string.feedback);
        NavigationBar bar = (NavigationBar) findViewById(R.id.navigation_bar);
        // The bar is stored in the navigationBar field inherited from BaseActivity.
        this.navigationBar = bar;
        if (bar != null) {
            bar.setup(new NavigationBarHandler(22, this));
            bar.setLeftIcon(this, R.drawable.back_arrow2);
            bar.setBackgroundColor(AppColors.transparent);
            bar.setTitle(string);
            // Only an existing record gets the red delete icon; the new-feedback form hides the
            // right button.
            if (this.feedbackItem != null) {
                bar.setRightIcon(this, R.drawable.delete, AppColors.iosRed);
            } else {
                bar.hideView(R.id.right_button);
            }
        }
        LinearLayout linearLayout = this.contentView;
        if (linearLayout != null) {
            // Clears the layout's inflated children so that only the sections built below remain,
            // in this order.
            linearLayout.removeAllViews();
        }
        String string2 = getString(R.string.issue_type);
        addSectionTitle(this, string2);
        EditText editText = new EditText(this);
        editText.setHint(getString(R.string.select_type_tip));
        // Not focusable but clickable, so tapping opens a chooser instead of a keyboard; the down
        // arrow is shown only when the type can be chosen.
        editText.setFocusable(false);
        editText.setClickable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = AppUtils.dp(0);
        layoutParams.bottomMargin = AppUtils.dp(15);
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
        editText.setPadding(AppUtils.dp(8), editText.getPaddingTop(), AppUtils.dp(8), editText.getPaddingBottom());
        editText.setSingleLine(true);
        if (this.feedbackItem == null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    AppUtils.getTintedDrawable(this, R.drawable.ic_arrow_down, AppColors.black), null);
            editText.setCompoundDrawablePadding(AppUtils.dp(6));
        }
        this.typeET = editText;
        LinearLayout linearLayout2 = this.contentView;
        if (linearLayout2 != null) {
            linearLayout2.addView(getTypeET());
        }
        FeedbackItem feedbackItem = this.feedbackItem;
        // An existing record shows its type name and presets selectedType without a click
        // listener, so the type cannot be changed; new feedback gets the chooser listener instead.
        if ((feedbackItem != null ? feedbackItem.type : null) != null) {
            TextView typeView = getTypeET();
            FeedbackItem feedbackItem2 = this.feedbackItem;
            FeedbackType feedbackType;
            String typeName;
            if (feedbackItem2 != null && (feedbackType = feedbackItem2.type) != null) {
                typeName = feedbackType.name;
            } else {
                typeName = null;
            }
            typeView.setText(typeName);
            FeedbackItem feedbackItem3 = this.feedbackItem;
            this.selectedType = feedbackItem3 != null ? feedbackItem3.type : null;
        } else {
            getTypeET().setOnClickListener(new FeedbackClickListener(this, 2));
        }
        String string3 = getString(R.string.issue_desc);
        addSectionTitle(this, string3);
        EditText editText2 = new EditText(this);
        editText2.setHint(getString(R.string.fb_desc_tip));
        int hintColor = AppColors.iosGray;
        editText2.setHintTextColor(hintColor);
        // Fixed height of 200dp for the description box.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, AppUtils.dp(200));
        layoutParams2.topMargin = AppUtils.dp(0);
        layoutParams2.bottomMargin = AppUtils.dp(15);
        layoutParams2.setMarginStart(AppUtils.dp(0));
        layoutParams2.setMarginEnd(AppUtils.dp(0));
        editText2.setLayoutParams(layoutParams2);
        editText2.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
        editText2.setPadding(AppUtils.dp(8), editText2.getPaddingTop(), AppUtils.dp(8), editText2.getPaddingBottom());
        editText2.setSingleLine(false);
        // 131073 is TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_MULTI_LINE, and gravity 8388659 is
        // top-start, so text begins in the top corner.
        editText2.setInputType(131073);
        editText2.setGravity(8388659);
        this.descET = editText2;
        LinearLayout linearLayout3 = this.contentView;
        if (linearLayout3 != null) {
            linearLayout3.addView(getDescET());
        }
        TextView descView = getDescET();
        FeedbackItem feedbackItem4 = this.feedbackItem;
        String description;
        if (feedbackItem4 == null || (description = feedbackItem4.description) == null) {
            description = "";
        }
        descView.setText(description);
        // Existing records keep the description visible but not editable.
        if (this.feedbackItem != null) {
            getDescET().setFocusable(false);
        }
        FeedbackItem feedbackItem5 = this.feedbackItem;
        // The screenshot section is shown for new feedback or when the existing one has images
        if (feedbackItem5 == null || (feedbackItem5.images != null && !feedbackItem5.images.isEmpty())) {
            LinearLayout linearLayout4 = new LinearLayout(this);
            linearLayout4.setOrientation(0);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            int margin = AppUtils.dp(12);
            layoutParams3.setMargins(0, margin, 0, margin);
            linearLayout4.setLayoutParams(layoutParams3);
            linearLayout4.setGravity(16);
            float textSize;
            if (AppUtils.isTablet()) {
                textSize = 26.0f;
            } else {
                textSize = 20.0f;
            }
            String string4 = getString(R.string.issue_screenshot);
            TextView screenshotTitle = createTextView(this, string4, AppColors.black, textSize, true);
            screenshotTitle.setGravity(16);
            linearLayout4.addView(screenshotTitle);
            typeText(screenshotTitle, 0L, UnitSupplier.UNIT_SUPPLIER_ALT);
            LinearLayout linearLayout5 = this.contentView;
            if (linearLayout5 != null) {
                linearLayout5.addView(linearLayout4);
            }
            Space space = new Space(this);
            // A zero-width spacer with weight 1 pushes the counter to the far end of the header
            // row.
            space.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0f));
            linearLayout4.addView(space);
            // imageSlots is empty in a newly created activity, so this starts at "0/5";
            // refreshImageViews updates it from then on.
            int size = this.imageSlots.size();
            TextView textView = new TextView(this);
            textView.setText(size + "/5");
            textView.setTextColor(hintColor);
            textView.setTextSize(textSize);
            textView.setGravity(16);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
            int margin2 = AppUtils.dp(6);
            layoutParams4.setMargins(margin2, AppUtils.dp(2), margin2, 0);
            textView.setLayoutParams(layoutParams4);
            this.imageCountTV = textView;
            linearLayout4.addView(textView);
            // Must run before the contact section is added, because the grid container is appended
            // to contentView at the time of the first call.
            refreshImageViews();
        }
        String string5 = getString(R.string.contact_info);
        addSectionTitle(this, string5);
        EditText editText3 = new EditText(this);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.topMargin = AppUtils.dp(0);
        layoutParams5.bottomMargin = AppUtils.dp(5);
        editText3.setLayoutParams(layoutParams5);
        editText3.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
        editText3.setPadding(AppUtils.dp(8), editText3.getPaddingTop(), AppUtils.dp(8), editText3.getPaddingBottom());
        editText3.setSingleLine(true);
        this.contactET = editText3;
        LinearLayout linearLayout6 = this.contentView;
        if (linearLayout6 != null) {
            linearLayout6.addView(getContactET());
        }
        TextView contactView = getContactET();
        // Existing records show their contact value, or an empty string if it is null; the new
        // form may fill this later from saved or fetched data.
        String contact = "";
        FeedbackItem feedbackItem6 = this.feedbackItem;
        if (feedbackItem6 != null) {
            String itemContact = feedbackItem6.contact;
            if (itemContact != null) {
                contact = itemContact;
            }
        }
        contactView.setText(contact);
        TextView textView2 = new TextView(this);
        textView2.setText(getString(R.string.fb_contact_tip2));
        textView2.setTextColor(hintColor);
        textView2.setTextSize(14.0f);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
        int margin3 = AppUtils.dp(2);
        layoutParams6.setMargins(margin3, 0, margin3, 0);
        textView2.setLayoutParams(layoutParams6);
        LinearLayout linearLayout7 = this.contentView;
        if (linearLayout7 != null) {
            linearLayout7.addView(textView2);
        }
        if (this.feedbackItem != null) {
            // Existing records keep the contact visible but not editable.
            getContactET().setFocusable(false);
        }
        if (this.feedbackItem == null) {
            // Only the new-feedback form gets a submit button: 56dp high, with 20dp side margins,
            // 100dp above and 50dp below.
            AppCompatButton appCompatButton = new AppCompatButton(this, null);
            appCompatButton.setId(View.generateViewId());
            appCompatButton.setText(getString(R.string.submit_btn_name));
            appCompatButton.setTextSize(20.0f);
            appCompatButton.setTextColor(AppColors.white);
            appCompatButton.setBackground(AppUtils.getTintedDrawable(this, R.drawable.button_login, AppColors.main));
            appCompatButton.setAllCaps(false);
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, AppUtils.dp(56));
            layoutParams7.gravity = 80;
            layoutParams7.setMargins(AppUtils.dp(20), AppUtils.dp(100), AppUtils.dp(20), AppUtils.dp(50));
            appCompatButton.setLayoutParams(layoutParams7);
            this.submitBtn = appCompatButton;
            LinearLayout linearLayout8 = this.contentView;
            if (linearLayout8 != null) {
                linearLayout8.addView(appCompatButton);
            }
            this.submitBtn.setOnClickListener(new FeedbackClickListener(this, 1));
        }
        FeedbackItem feedbackItem7 = this.feedbackItem;
        if (feedbackItem7 != null) {
            String id = feedbackItem7.recordId;
            // For existing records, an I/O-scope coroutine is started with the record and its
            // recordId.
            CoroutineLauncher.launch(ChineseTypeMapper.scopeOf(this), AppCoroutineScopes.io, new ImageDownloader(feedbackItem7, id, this, null), 2);
        }
        if (this.feedbackItem == null) {
            // New feedback prefills the contact from the saved "last_contact_info_key" value; only
            // when that is empty is the current-user URL fetched, and only once.
            String lastContactInfo = AppUtils.getSavedString("last_contact_info_key");
            if (!AppUtils.isEmpty(lastContactInfo)) {
                getContactET().setText(lastContactInfo);
            } else if (!this.contactInfoRequested) {
                this.contactInfoRequested = true;
                ApiUrls.getInstance();
                String url = ApiUrls.getCurrentUserUrl();
                CoroutineLauncher.launch(ChineseTypeMapper.scopeOf(this), AppCoroutineScopes.io, new UrlFetchCoroutine(url, this, null), 2);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        for (ImageSlot imageSlot : this.imageSlots) {
            String imagePath = imageSlot.imagePath;
            if (imagePath != null) {
                AppUtils.deleteFile(AppUtils.getFile(imagePath));
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
