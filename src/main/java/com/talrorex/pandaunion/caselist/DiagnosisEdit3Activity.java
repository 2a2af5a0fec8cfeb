/*
 * Runs a screen for editing the dental issues of a diagnosis report. onCreate binds the shared
 * AppState and builds a typed-out header in contentLayout and a Previous/Next bar in bottomView.
 * onRestart rebuilds them for the record at AppState.selectedIndex in AppState.history.
 * refreshImageRows lays out a record's images three per row, with a delete badge on each tile and
 * an add tile while the first row has room. Camera and picker results are saved to a temporary
 * JPEG, compressed, size-checked and decoded, then handed to ImageCropper. Text is revealed by
 * typeText in coroutines owned by typingScope, which onDestroy cancels.
 */
package com.talrorex.pandaunion.caselist;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlin.collections.CollectionsKt;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.flexbox.FlexboxLayout;

import app.style.DialogStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import app.caselist.listeners.ClickDispatcher;
import app.caselist.listeners.DentalIssueLoader;
import app.caselist.listeners.BitmapSaveCallback;
import app.caselist.listeners.DiagnosisEditClickListener2;
import app.caselist.listeners.DiagnosisEdit3Renderer;
import app.caselist.listeners.TypeTextDelayedKt;
import app.caselist.listeners.ViewStyleConfig;
import app.caselist.listeners.TaggedImageView;
import app.caselist.listeners.AppState;
import app.caselist.listeners.KeyboardVisibilityListener;
import app.caselist.listeners.ToothRecord;

import imagecrop.ImageCropper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;

import app.action.ActionCallback;

import app.support.AppColors;
import app.support.AppUtils;

import files.FileUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.MessageDialog;

import app.ui.widgets.ActionMenu;

/**
 * navigationBar and onClickBackButton are not declared in this class and come from BaseActivity;
 * the methods below depend on both.
 */
public final class DiagnosisEdit3Activity extends BaseActivity {
    /**
     * onActivityResult treats a RESULT_OK result with this request code as a camera shot and reads
     * the image back from photoPath rather than from the returned Intent.
     */
    public static final int CAMERA_REQUEST_CODE = 0;
    /**
     * Coroutines run on the main dispatcher, so typeText's coroutines can touch views directly.
     * onDestroy cancels the whole scope so no typing coroutine outlives the activity.
     */
    private final CoroutineScope typingScope = CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);
    /**
     * For this request code the picked image is read from the result Intent's data Uri; a null
     * Intent ends handling.
     */
    private static final int IMAGE_PICKER_REQUEST_CODE = 1;

    public Button previousBtn;
    public Button nextBtn;
    public LinearLayout contentLayout;
    public AppState reportData;
    public ToothRecord currentItem;
    public FrameLayout bottomView;
    /**
     * Debounce flag for openToothNumberEditor. It stays true for 600 ms after a call, and calls
     * made while it is true are ignored.
     */
    public boolean isNavigating=false;
    /**
     * updateNavigationButtons compares this against the history size, not against a photo count.
     * The add button is shown only while the history holds fewer than 10 records.
     */
    public final int maxImages = 10;
    /**
     * Present only while it is a child of firstRow. refreshImageRows removes it and nulls it
     * before rebuilding, and recreates it only when it is null.
     */
    public ImageButton addImageButton;
    public ImageButton cameraButton;
    public LinearLayout headerRow;
    public LinearLayout firstRow;
    public String photoPath = "";
    public final ArrayList<ViewStyleConfig> pendingViews = new ArrayList<>();
    /**
     * Rows created by refreshImageRows. They are tracked so the next call removes exactly these
     * rows from photoContainer and leaves its other children in place.
     */
    public final ArrayList<View> rowViews = new ArrayList<>();
    /**
     * Created lazily by refreshImageRows. refreshDentalIssues nulls it after clearing
     * contentLayout, because the old container is no longer attached.
     */
    public LinearLayout photoContainer;
    public FlexboxLayout tagsLayout;
    public EditText descriptionEditText;
    public EditText solutionEditText;
    public int retryCount = 0;
    /**
     * Baselines that saveEdits compares the edited texts against. Equal text clears the matching
     * overridden flag on the current record, and any difference sets it.
     */
    public String originalDescription ="";
    public String originalSolution="";
    public ImageButton menuButton;
    public ImageButton deleteBtn;
    /**
     * Menu dismissed and dropped in onDestroy so it does not outlive the activity.
     */
    public ActionMenu disposable;

    /**
     * onRestart only resets this flag; it has no other effect there.
     */
    public boolean restartPending = false;

    /**
     * The first call sets isNavigating and posts a reset 600 ms later, so repeated taps inside
     * that window do nothing. The flag is set even when the editor is already on top and no
     * activity is started.
     */
    public final void openToothNumberEditor(){
        if (isNavigating) {
            Log.d("####", "is going to EditToothNumberActivity");
            return; // avoid multiple triggers
        }
        isNavigating = true;

        // new Handler() binds to the calling thread's looper, so the reset runs on that thread
        // after at least 600 ms.
        new Handler().postDelayed(() -> isNavigating = false, 600);

        if (AppUtils.isActivityOnTop(this, EditToothNumberActivity.class)) {
            Log.d("####", "EditToothNumberActivity is running.");
        }else{
            Intent it = new Intent(this,   EditToothNumberActivity.class);
            startActivity(it);
        }
    }

    // 保存编辑内容
    public final void saveEdits() {
        // 先保存描述
        if (currentItem != null) {
            // Both edited texts are copied into the record before the comparisons below, so the
            // override flags reflect what is actually stored.
            currentItem.description = getDescriptionEditText().getText().toString();
        }
        // 再保存方案
        if (currentItem != null) {
            currentItem.solution = getSolutionEditText().getText().toString();
        }

        // Example: originalDescription "caries" with edited text "caries" gives descOverridden
        // false; edited text "caries, deep" gives true. When currentItem is null neither flag is
        // touched.
        if(Objects.equals(originalDescription, currentItem != null ? currentItem.description : null)){
            if (currentItem != null) currentItem.descOverridden = false;
        }else{
            if (currentItem != null) currentItem.descOverridden = true;
        }
        if(Objects.equals(originalSolution, currentItem != null ? currentItem.solution : null)){
            if (currentItem != null) currentItem.solutionOverridden = false;
        }else{
            if (currentItem != null) currentItem.solutionOverridden = true;
        }

        // 返回上一页

        if(AppState.selectedIndex>0) AppState.selectedIndex--;
        // selectedIndex has just been stepped back by one (never below 0). The shared position
        // therefore names the previous record when the back action runs.
        onClickBackButton(null);
    }

    /**
     * setTextSize(float) treats the size as sp. The params are wrap_content. showBackground turns
     * the label into a rounded light-grey chip with padding and a trailing draw2 icon.
     */
    public final TextView createLabel(String text, int textColor, float textSizeSp, boolean isBold, boolean showBackground) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(textSizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);

        if (isBold) {
            view.setTypeface(null, Typeface.BOLD);
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        if (showBackground) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(AppUtils.dpToPx(4));
            background.setColor(AppColors.lightGrey);
            view.setBackground(background);

            view.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(6), AppUtils.dpToPx(8), AppUtils.dpToPx(6));

            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.draw2, 0);
            view.setCompoundDrawablePadding(AppUtils.dpToPx(8));
        }
        return view;
    }
    public final TextView createStyledLabel(ViewStyleConfig style){
        // ViewStyleConfig fields map by position. italic selects the chip background, gravity
        // becomes the start margin in dp, and lines becomes the top and bottom margins in dp.
        TextView label=createLabel(style.label,style.color,style.textSize,style.bold,style.italic);

        if(style.gravity>0 || style.lines>0){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(
                    AppUtils.dpToPx(style.gravity),
                    AppUtils.dpToPx(style.lines),
                    0,
                    AppUtils.dpToPx(style.lines)
            );
            label.setLayoutParams(lp);
        }
        if (contentLayout != null) {
            contentLayout.addView(label);
        }

        // The label is already attached when typing starts. typeText clears it and reveals the
        // captured text with no delay, then calls the renderer with code 1.
        typeText(label, 0, new DiagnosisEdit3Renderer(this, 1));
        return label;
    }
    public final FrameLayout getBottomView() {
        return this.bottomView;
    }
    public final EditText getDescriptionEditText() {
        return this.descriptionEditText;
    }
    public final AppState getReportData() {
        return this.reportData;
    }
    public final EditText getSolutionEditText() {
        return this.solutionEditText;
    }
    /**
     * Builds a centred horizontal pair of equal pill buttons inside bottomView. Tablets get 200x60
     * dp buttons with 30sp text and 30 dp corners; phones get 140x44 dp with 20sp and 22 dp.
     * bottomView must already be bound, so onCreate calls this after findViewById.
     */
    public final void setupBottomButtons(){

        LinearLayout buttonsLayout = new LinearLayout(this);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams buttonsLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.gravity = Gravity.CENTER;
        buttonsLayout.setLayoutParams(buttonsLayoutParams);


        // -------- 上一个按钮 --------
        Button prevBtn = new Button(this);
        prevBtn.setText(getString(R.string.previous));
        prevBtn.setAllCaps(false);
        prevBtn.setTextColor(Color.WHITE);
        prevBtn.setTextSize(AppUtils.isTablet() ? 30f : 20f);
        prevBtn.setGravity(Gravity.CENTER);
        prevBtn.setPadding(0, 0, 0, 0);

        GradientDrawable prevBg = new GradientDrawable();
        prevBg.setShape(GradientDrawable.RECTANGLE);
        prevBg.setCornerRadius(AppUtils.isTablet() ? AppUtils.dpToPx(30) : AppUtils.dpToPx(22)); // 圆角
        prevBg.setColor(AppColors.button);
        prevBtn.setBackground(prevBg);

        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(
                AppUtils.isTablet() ? AppUtils.dpToPx(200) : AppUtils.dpToPx(140),
                AppUtils.isTablet() ? AppUtils.dpToPx(60) : AppUtils.dpToPx(44) );
        // Only the previous button carries an end margin (80 dp tablet, 40 dp phone), which forms
        // the gap between the two buttons.
        prevParams.setMarginEnd(AppUtils.dpToPx(AppUtils.isTablet() ? 80 : 40));
        prevBtn.setLayoutParams(prevParams);
        this.previousBtn =prevBtn;

        // Both buttons share one listener class. The second argument (0 here, 1 for next) tells
        // the handler which button was pressed.
        previousBtn.setOnClickListener(new DiagnosisEditClickListener2(this, 0));

        // -------- 下一个按钮 --------
        Button nextBtn = new Button(this);
        nextBtn.setText(getString(R.string.next));
        nextBtn.setAllCaps(false);

        nextBtn.setTextColor(Color.WHITE);
        nextBtn.setTextSize(AppUtils.isTablet() ? 30f : 20f);
        nextBtn.setGravity(Gravity.CENTER);
        nextBtn.setPadding(0, 0, 0, 0);

        GradientDrawable delBg = new GradientDrawable();
        delBg.setShape(GradientDrawable.RECTANGLE);
        delBg.setCornerRadius(AppUtils.isTablet() ? AppUtils.dpToPx(30) : AppUtils.dpToPx(22));
        delBg.setColor(AppColors.button);
        nextBtn.setBackground(delBg);

        LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(
                AppUtils.isTablet() ? AppUtils.dpToPx(200) : AppUtils.dpToPx(140),
                AppUtils.isTablet() ? AppUtils.dpToPx(60) : AppUtils.dpToPx(44) );
        nextBtn.setLayoutParams(delParams);

        this.nextBtn = nextBtn;

        // setText with a resource id later swaps this label between next and finish without
        // rebuilding the button.
        nextBtn.setOnClickListener(new DiagnosisEditClickListener2(this, 1));


        buttonsLayout.addView(previousBtn);
        buttonsLayout.addView(nextBtn);

        getBottomView().addView(buttonsLayout);

        // 设置底部容器半透明背景
        getBottomView().setBackgroundColor(Color.argb(200, 255, 255, 255));
        // This must follow the nextBtn assignment because updateNavigationButtons writes to
        // nextBtn. Calling it earlier would dereference null.
        updateNavigationButtons();
    }
    /**
     * Clears contentLayout and rebuilds only the section header. rowViews, firstRow and
     * addImageButton are not reset here; the next refreshImageRows detaches them from views that
     * are no longer on screen, which has no visible effect.
     */
    public final void refreshDentalIssues() {
        // 删除 contentLayout 的所有子视图
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }

        photoContainer=null;
        headerRow=null;

        // 标题
        String titleText = getString(R.string.dental_issues);
        // This callback is wrapped with code 5 and runs when the title finishes typing.
        DiagnosisEdit3Renderer action=new DiagnosisEdit3Renderer(this,0);

        // 创建一个水平布局
        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        outerLayoutParams.setMargins(0,AppUtils.dpToPx(12), 0, AppUtils.dpToPx(12));
        headerLayout.setLayoutParams(outerLayoutParams);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);

        // 创建圆点
        int dotSize = 16;
        float textSizeSp = AppUtils.isTablet()?26:20;

        View redDot = new View(this);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        dotParams.setMarginEnd(AppUtils.dpToPx(6));
        redDot.setLayoutParams(dotParams);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(AppColors.main);
        redDot.setBackground(circle);

        // 添加到水平布局
        headerLayout.addView(redDot);

        // 创建标题TextView
        TextView titleTextView = createLabel(titleText, AppColors.main, textSizeSp, false,false);
        headerLayout.addView(titleTextView);
        // The title is added to headerLayout before typing starts, so it takes its place in the
        // row while still empty.
        typeText(titleTextView, 0, new ActionCallback(action, 5));

        // 添加到主内容布局
        if (contentLayout != null) {
            contentLayout.addView(headerLayout);
        }

    }
    /**
     * Lays out tr.flags as image tiles, three per row, in the lazily created photoContainer. Only
     * rows from the previous call are replaced. An add tile sits at the end of the first row while
     * there are fewer than three images.
     */
    public final void refreshImageRows(ToothRecord tr) {
        // A newly created container is appended after whatever contentLayout already holds, such
        // as the header from refreshDentalIssues.
        if(photoContainer==null) {
            photoContainer = new LinearLayout(this);
            photoContainer.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            photoContainer.setLayoutParams(params);
            if (contentLayout != null) {
                contentLayout.addView(photoContainer);
            }
        }

        // 删除之前已有的 addImage 按钮
        if (firstRow != null && addImageButton != null) {
            firstRow.removeView(addImageButton);
            addImageButton = null;
        }

        // 只删除之前创建的行
        for (View row : rowViews) {
            photoContainer.removeView(row);
        }
        rowViews.clear();
        firstRow = null; // 重置

        // A LinkedHashSet, so one image name cannot produce two tiles.
        LinkedHashSet<String> images = tr.flags;
        int totalImages = images.size();
        // Ceiling division with a minimum of one row. 7 images gives 7/3 = 2 plus 1 for the
        // remainder, so 3 rows. 0 images still gives one row to hold the add tile.
        int rows = totalImages / 3;
        if (totalImages % 3 != 0) rows++;
        if (rows == 0) rows = 1;

        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rowParams.setMargins(0, AppUtils.dpToPx(12), 0, AppUtils.dpToPx(4));
            rowLayout.setLayoutParams(rowParams);
            rowLayout.setGravity(Gravity.START);

            rowViews.add(rowLayout);
            photoContainer.addView(rowLayout);

            // 添加图片
            if (!images.isEmpty()) {
                // Tiles follow the natural sort order of the names, not insertion order. The
                // sorted copy is rebuilt for each row.
                List<String> original = CollectionsKt.sorted((Iterable) CollectionsKt.toList(images));
                for (int col = 0; col < 3; col++) {
                    // Row-major position. Row 1, column 2 maps to index 5; indexes at or past the
                    // image count leave the rest of the last row empty.
                    int imageIndex = row * 3 + col;
                    if (imageIndex < original.size()) {
                        //添加FrameLayout容器（包含图片和删除按钮）
                        String imageUrl = original.get(imageIndex);
                        // Builds a variant name from the record's condition, lowercased with
                        // Locale.ROOT so the result does not depend on the device language.
                        // Example: "img1" with condition "Caries" gives "img1_caries", used only
                        // if that file exists.
                        String imageName = imageUrl + "_" + tr.condition.toLowerCase(java.util.Locale.ROOT);
                        // 带后缀的图片文件存在时优先使用
                        if (AppUtils.getImageFile(imageName).exists()) {
                            imageUrl = imageName;
                        }
                        String editId=tr.code;
                        int imageSizeDp = AppUtils.isTablet()?200:110;
                        int imageSize = AppUtils.dpToPx(imageSizeDp);
                        int screenWidth = AppUtils.getScreenMetrics().widthPixels;
                        int spacing = AppUtils.dpToPx(5 * 8);

                        // Gap between tiles. Example on a phone at density 2: tiles are 220px,
                        // spacing is 80px, and on a 1080px-wide screen (1080 - 660 - 80) / 2 =
                        // 170px. If the result is not positive, the tiles shrink to 100 dp (180 dp
                        // on tablets) and the gap is recomputed.
                        int startPadding = (screenWidth - imageSize * 3 - spacing) / 2;
                        if (startPadding <= 0) {

                            screenWidth = AppUtils.getScreenMetrics().widthPixels;
                            imageSize=AppUtils.dpToPx(AppUtils.isTablet()?180:100);

                            startPadding = (screenWidth - imageSize * 3 - spacing) / 2;
                        }
                        FrameLayout frameLayout = new FrameLayout(this);
                        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                        // The first column sits flush at the row start, and each later column gets
                        // the computed gap before it.
                        frameParams.setMarginStart(col > 0 ? startPadding : 0);
                        frameLayout.setLayoutParams(frameParams);

                        TaggedImageView imageView = new TaggedImageView(this);
                        // The tile records its image name, the case number and the issue code, and
                        // is handed to the delete badge's click handler.
                        imageView.setImageUrl(imageUrl);
                        imageView.setCaseId(AppState.caseNumber);
                        imageView.setIssueId(editId);

                        // An empty name leaves the tile blank. An existing file is decoded at full
                        // size and cropped to the square tile. A missing file shows the issue
                        // placeholder.
                        if(imageUrl.length() > 0){
                            File file = AppUtils.getImageFile(imageUrl);
                            if(file.exists()){
                                Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                imageView.setImageBitmap(originalBitmap);
                            }else {
                                imageView.setImageResource(R.drawable.issue);
                            }
                        }
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        imageView.setLayoutParams(imgParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        //  给每张图片添加删除按钮（右上角）
                        ImageView deleteButton = new ImageView(this);
                        FrameLayout.LayoutParams delParams = new FrameLayout.LayoutParams(
                                AppUtils.dpToPx(24),
                                AppUtils.dpToPx(24)
                        );
                        // The 24 dp delete badge is drawn over the tile's top-right corner because
                        // it is added to the FrameLayout after the image.
                        delParams.gravity = Gravity.END | Gravity.TOP; // 右上角
                        deleteButton.setLayoutParams(delParams);
                        deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        deleteButton.setAdjustViewBounds(true);
                        deleteButton.setImageResource(R.drawable.delete3);
                        deleteButton.setBackgroundColor(0);

                        deleteButton.setOnClickListener(new ClickDispatcher(this, 4, imageView));

                        frameLayout.addView(imageView);
                        frameLayout.addView(deleteButton);

                        rowLayout.addView(frameLayout);

                    }
                }
            }
            // 在第一行末尾添加单个 addImage 按钮（仅一次）
            if (row == 0) {
                // Remembered so the next refresh can take the add tile out of this row before
                // discarding the row.
                firstRow = rowLayout;
                // With fewer than three images the first row has a free slot. Example: two images
                // give two tiles followed by the add tile as the third cell.
                if (images.size() < 3) {
                    if (addImageButton == null) {
                        int imageSizeDp = AppUtils.isTablet()?200:110;
                        int imageSize = AppUtils.dpToPx(imageSizeDp);
                        int screenWidth = AppUtils.getScreenMetrics().widthPixels;
                        int spacing = AppUtils.dpToPx(5 * 8);

                        int startPadding = (screenWidth - imageSize * 3 - spacing) / 2;
                        if (startPadding <= 0) {

                            screenWidth = AppUtils.getScreenMetrics().widthPixels;
                            imageSize=AppUtils.dpToPx(AppUtils.isTablet()?180:100);

                            startPadding = (screenWidth - imageSize * 3 - spacing) / 2;
                        }
                        addImageButton = new ImageButton(this);
                        LinearLayout.LayoutParams ALp = new LinearLayout.LayoutParams(imageSize, imageSize);
                        AppUtils.dpToPx(0);
                        // The add tile always gets the computed gap as its start margin, including
                        // when it is the only child of an empty first row.
                        ALp.setMargins(startPadding, 0,0, 0);

                        addImageButton.setLayoutParams(ALp);
                        addImageButton.setBackgroundColor(AppColors.lightGrey);
                        addImageButton.setImageResource(R.drawable.add3);
                        addImageButton.setColorFilter(AppColors.medium_grey, PorterDuff.Mode.SRC_IN);
                        addImageButton.setOnClickListener(new DiagnosisEditClickListener2(this, 3));

                        rowLayout.addView(addImageButton);
                    }
                }else {
                    // 如果这一行图片已满3张，确保addImage按钮被移除
                    if (rowLayout.getChildCount() >= 3 && addImageButton != null) {
                        rowLayout.removeView(addImageButton);
                        addImageButton = null;
                    }
                }
            }
        }
    }
    /**
     * Reads the size from the content provider, rejects anything over 5 MB with a dialog, then
     * decodes and scales the bitmap down. The result goes to ImageCropper with request code 277.
     * Any exception or a null bitmap ends the method without a message.
     */
    public final void handleSelectedImage(Uri photoUri) {
        Bitmap bitmap = null;
        long fileSize = 0;

        try {
            // 获取 ContentResolver
            ContentResolver contentResolver = getContentResolver();

            // 查询 Uri 对应的文件信息
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(photoUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(sizeIndex)) {
                        // If the provider reports no size, fileSize stays 0 and the image passes
                        // the limit check.
                        fileSize = cursor.getLong(sizeIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // 检查文件大小是否超过 5MB
            long maxFileSize = 5 * 1024 * 1024; // 5MB
            Log.d("####","selected image file size:" + String.valueOf( fileSize));
            if (fileSize > maxFileSize) {
                MessageDialog dlg = MessageDialog.show(getString(R.string.tip),getString(R.string.upload_image_size_tip),  getString(R.string.ok));
                DialogStyle style = new DialogStyle();

                style.mode = 16;
                dlg.setStyle(style);
                return;
            }

            // 读取 Bitmap
            bitmap = FileUtils.decodeUri(this, photoUri);
        }catch (Exception e) {
            bitmap = null;
        }

        if (bitmap == null) {
            // 图片读取失败，静默返回
            return;
        }

        // 缩小图片
        bitmap =  AppUtils.scaleBitmapDown(bitmap);
        if (bitmap == null) {
            // 图片处理失败，静默返回
            return;
        }

        // A fresh flag starting at false, shared with the callback that receives the cropped
        // bitmap.
        Ref.BooleanRef options=new Ref.BooleanRef();
        // The cropper's request code is static and must be set before start so the result is
        // reported under 277.
        ImageCropper.requestCode=277;
        ImageCropper.start(this,bitmap,new BitmapSaveCallback(options,this,1));
    }
    /**
     * Example: with 3 records and selectedIndex 1 the next index is 2, which is below 3, so the
     * button reads next and the + is hidden. At selectedIndex 2 it reads finish and, since 3 < 10,
     * the + is shown. With 10 or more records the + is left as it was.
     */
    public final void updateNavigationButtons(){
        ArrayList history = AppState.history;

        if (!history.isEmpty()) {
            int nextIndex = AppState.selectedIndex+1;
            if (nextIndex < history.size()) {
                nextBtn.setText(R.string.next);
                navigationBar.hideView(R.id.right_button);
                return;
            }
        }
        // 历史为空或当前处于最后一项
        nextBtn.setText(R.string.finish);
        if(history.size()<maxImages)  navigationBar.showRightButton();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled capture or pick changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                Uri photoUri =null;
                // The camera path decodes the file at photoPath and corrects its orientation from
                // EXIF before saving. The picker path below decodes its Uri without rotation.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                if(bitmap==null) return;

                // 旋转图片
                bitmap = AppUtils.rotateBitmapByExif(bitmap,photoPath);

                if (bitmap == null) {
                    return;
                }


                // Both branches write the same temporary name, so each new capture or pick
                // overwrites the previous source image.
                String fileName = "temp_source_photo.jpg";

                if (!AppUtils.saveBitmapWithFormat(bitmap, fileName, Bitmap.CompressFormat.JPEG)) {

                    return;
                }
                try {
                    photoUri = Uri.fromFile(AppUtils.getImageFile(fileName));

                    // The compressed copy, not the saved temporary file, is what
                    // handleSelectedImage size-checks and decodes.
                    photoUri = Uri.fromFile(FileUtils.compressFile(this,photoUri,500));
                    handleSelectedImage(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == IMAGE_PICKER_REQUEST_CODE) {
                // A result with no Intent carries no Uri, so there is nothing to read.
                if (data == null) return;

                Uri imageUri = data.getData();

                Bitmap bitmap =null;
                try {
                    bitmap = FileUtils.decodeUri(this,imageUri);
                }catch (IOException e) {
                    e.printStackTrace();
                }
                if(bitmap==null) return;

                String fileName = "temp_source_photo.jpg";

                if (!AppUtils.saveBitmapWithFormat(bitmap, fileName, Bitmap.CompressFormat.JPEG)) {

                    return;
                }
                try {
                    imageUri = Uri.fromFile(AppUtils.getImageFile(fileName));
                    Uri photoUri = Uri.fromFile(FileUtils.compressFile(this, imageUri,500));
                    handleSelectedImage(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The text is captured before the view is cleared, and the typing coroutine then re-reveals
     * it. Because it is launched in typingScope, cancelling that scope in onDestroy stops any
     * typing still in progress. complete is handed to typeTextDelayed.
     */
    public final void typeText(TextView textView, long delay, Function0 complete) {
        CharSequence text = textView.getText();

        // 先清空内容，避免重叠
        textView.setText("");

        // 启动协程，完成后回调 complete
        BuildersKt.launch(typingScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> TypeTextDelayedKt.typeTextDelayed(text, textView, delay, complete, (Continuation) c));
    }

    @Override
    public final void onCreate( Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_edit3);
        // 初始化 reportData
        this.reportData = AppState.instance;

        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
        contentLayout = (LinearLayout)findViewById(R.id.contentView);
        View viewById = findViewById(R.id.bottom);
        this.bottomView = (FrameLayout) viewById;

        // Runs before the header and buttons are built.
        DentalIssueLoader.loadAll(this);

        this.navigationBar = (NavigationBar)findViewById(R.id.navigation_bar);
        if (navigationBar != null) {

            navigationBar.setup(new NavigationRequestCallback(6,this));
            navigationBar.setLeftIcon(this,R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.setTitle(getString(R.string.edit_diagnosis_report));
            navigationBar.setRightIcon(this,R.drawable.add2,Color.BLACK);
            // The + starts hidden, but setupBottomButtons then calls updateNavigationButtons,
            // which can show it again.
            navigationBar.hideView(R.id.right_button);

        }

        // Order matters: the header must exist in contentLayout before anything else is appended.
        // setupBottomButtons needs bottomView and navigationBar, both bound above.
        refreshDentalIssues();
        setupBottomButtons();
        // The listener is registered on the view tree, so it is notified on every global layout of
        // contentLayout.
        if(contentLayout != null) contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(contentLayout,this,1));

    }
    /** "+" (the navigation bar's right button): a new dental issue is written on its own screen. */
    @Override
    public void onClickRightButton(View view) {
        // Skipping the start when AddDentalIssueActivity is already on top keeps repeated taps
        // from stacking copies. Unlike openToothNumberEditor there is no time-based debounce.
        if (!AppUtils.isActivityOnTop(this, AddDentalIssueActivity.class)) {
            startActivity(new Intent(this, AddDentalIssueActivity.class));
        }
    }

    @Override
    public final void onDestroy() {
        // The typing scope is cancelled first so no pending coroutine touches views during
        // teardown.
        CoroutineScopeKt.cancel(typingScope, null);
        super.onDestroy();

        if (disposable != null) {

            disposable.dismiss();
            disposable=null;
        }
    }
    /**
     * Runs when the user comes back from another screen. It reloads the record at the shared index
     * and rebuilds the header and button states; an out-of-range index leaves the screen as it
     * was.
     */
    @Override
    public final void onRestart() {
        super.onRestart();

        if (restartPending) {
            restartPending = false;

        }

        if (AppState.selectedIndex >= 0 && AppState.selectedIndex < AppState.history.size()) {

            // History entries are cast to ToothRecord; a null entry stops the refresh before any
            // views are cleared.
            currentItem = (ToothRecord) AppState.history.get(AppState.selectedIndex);

            if(currentItem ==null) return;
            refreshDentalIssues();
            updateNavigationButtons();
        }
    }

}
