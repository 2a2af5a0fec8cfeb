/*
 * Shared base for the app's screens. It applies a saved language before the context is attached,
 * puts global app state into a LoadingState on creation, and offers helpers that subclasses call
 * for permissions, a loading overlay, an empty-result layout, network-status dialogs, keyboard
 * hiding and photo-file creation. The spinner and blocker helpers look up views by id without null
 * checks, so they need a layout holding those ids to be set first. Permission results reach
 * subclasses through permissionCallback, which onDestroy clears. EventBus delivers onMessageEvent
 * only to an instance that has registered, as MainActivity does.
 */
package com.talrorex.pandaunion.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.talrorex.pandaunion.util.NavigationBar;

import compat.ResourceHolder;

import app.dialog.ErrorDialog;

import app.state.AppState;

import com.kongzue.dialogx.DialogX;

import app.state.ChoiceState;
import app.loading.LoadingState;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import app.clinic.model.TextValue;

import org.greenrobot.eventbus.ThreadMode;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ChangeListener;
import app.support.LocaleUtils;

import app.style.DialogStyle;

import app.ui2.JpgPrefixFilter;
import app.ui2.MultiResultHandler;

import insets.InsetsHelper;

import kotlin.jvm.functions.Function1;

import systembars.BarStyle;
import systembars.DarkModeCheck;
import systembars.DefaultSystemBarsApplier;
import systembars.ScrimDefaults;

public class BaseActivity extends AppCompatActivity {

    /**
     * Zero, used both as the index of the first permission and grant entry and as the resting Z
     * value of the loading blocker.
     */
    public static final int DEFAULT_CODE = 0;

    public float startX, startY;

    public final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public final String[] callPhonePermissions = new String[]{Manifest.permission.CALL_PHONE};

    public boolean isBusy = false;
    public boolean isLocked = false;
    public NavigationBar navigationBar = null;
    public String pageTitle = "";
    /**
     * Receives (requestCode, granted) from onRequestPermissionsResult; while it is null, results
     * are dropped.
     */
    public ChangeListener permissionCallback = null;
    public NoFoundLayout noFoundLayout = null;
    /**
     * Set to true in onDestroy and never reset, so it marks an instance whose lifecycle has ended.
     */
    public boolean isDestroyed = false;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so a locale applied here holds for every resource lookup of the
        // activity. A saved language is used only when it is non-blank and is a key of
        // LocaleUtils.localeMap; otherwise the system configuration is kept.
        HashMap<String, Locale> m_localeMap = LocaleUtils.localeMap;

        String assignedLanguage = AppUtils.getSavedString("key_language");
        Context context = newBase;
        Resources resources = context.getResources();

        if (!AppUtils.isBlank(assignedLanguage) && m_localeMap.containsKey(assignedLanguage)) {
            Locale locale = m_localeMap.get(assignedLanguage);
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // createConfigurationContext returns a new context whose resources use the chosen
            // locale, and that context is what gets attached.
            context = context.createConfigurationContext(configuration);
        }

        Log.d("####", "postCurrentLanguageToServer");
        super.attachBaseContext(context);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {

        // Subclasses call this before setting their layout. DialogX is initialized for this
        // activity before any dialog can be shown, and AppState is reset to a LoadingState with
        // stateCode 1.
        super.onCreate(bundle);
        DialogX.init(this);
        AppState.currentState = new LoadingState();
        AppState.stateCode = 1;

        Window window = getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppColors.white);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Dropping the callback keeps late permission results from reaching a listener tied to the
        // finished screen.
        permissionCallback = null;
    }

    /**
     * Called by a screen right after it sets up its navigation bar. The window is drawn edge to
     * edge as TestActivity does it: a transparent status bar, the default scrims behind the
     * navigation bar, dark icons unless the night theme is on. The layout's root view is then
     * padded by the system-bar insets, so the navigation bar sits just below the status bar. A view
     * added straight to android.R.id.content is not padded and adds the insets itself (the QR
     * button of DiagnosisShareActivity).
     */
    public final void r() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        Function1 isDarkCheck = DarkModeCheck.isDark;
        // The same DarkModeCheck function decides the icon style for both bars, and it is
        // evaluated once here so that the two dark flags passed to apply agree.
        boolean isDark = (Boolean) isDarkCheck.invoke(decorView.getResources());
        // Color 0 is fully transparent ARGB for both light and dark mode of the status bar, while
        // the navigation bar gets the light or dark scrim.
        new DefaultSystemBarsApplier().apply(new BarStyle(0, 0, isDarkCheck),
                new BarStyle(ScrimDefaults.lightScrim, ScrimDefaults.darkScrim, isDarkCheck),
                window, decorView, isDark, isDark);
        ViewGroup content = findViewById(android.R.id.content);
        // getChildAt(0) is the root inflated by setContentView, so r() must run after the layout
        // is set or this child is null.
        InsetsHelper.setOnApplyWindowInsetsListener(content.getChildAt(0), new MultiResultHandler(2));
    }

    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    public void onClickLeftButton(View view) {
        Log.d("####", "onClickLeftButton");
    }

    public void onClickRightButton(View view) {
        Log.d("####", "onClickRightButton");
    }

    //********* PERMISSION_BEGIN ***********/
    public final boolean checkCameraPermission() {
        // Returns true at once when CAMERA is already granted. Otherwise it starts the system
        // request with code 100 and returns false, and the outcome arrives later as
        // permissionCallback.onChanged(100, granted).
        boolean hasCameraPermission = ResourceHolder.checkPermission(this, cameraPermissions[DEFAULT_CODE]) == PackageManager.PERMISSION_GRANTED;

        if (hasCameraPermission) {
            return true;
        }

        requestPermissions(cameraPermissions, 100);
        return false;
    }


    // Passes the first grant result of a known request code on to the permission callback
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        boolean z = false;
        // Codes 100, 200 and 300 are handled the same way; any other code is ignored.
        switch (i) {
            case 100:
                // The system can return an empty result array when the request is cancelled; no
                // callback is made then.
                if (iArr.length <= 0) {
                    return;
                }
                // 0 is PackageManager.PERMISSION_GRANTED. Only the first entry is checked, so a
                // denied camera request gives iArr = {-1}, z stays false and the callback gets
                // onChanged(100, false).
                if (iArr[DEFAULT_CODE] == 0) {
                    z = true;
                }
                if (permissionCallback == null) {
                    return;
                }
                permissionCallback.onChanged(100, z);
                return;
            case 200:
                if (iArr.length <= 0) {
                    return;
                }
                if (iArr[DEFAULT_CODE] == 0) {
                    z = true;
                }
                if (permissionCallback == null) {
                    return;
                }
                permissionCallback.onChanged(200, z);
                return;
            case 300:
                if (iArr.length <= 0) {
                    return;
                }
                if (iArr[DEFAULT_CODE] == 0) {
                    z = true;
                }
                if (permissionCallback == null) {
                    return;
                }
                permissionCallback.onChanged(300, z);
                return;
            default:
                return;
        }
    }

//**********PERMISSION_END ************/


//********* VIEW_BEGIN *****************/

    public void showLoading() {

        // The empty-result layout is hidden first so it never shows together with the spinner.
        hideNoFoundLayout();

        View blocker = findViewById(R.id.loading_blocker);
        // A Z of 100 draws the blocker above sibling views with lower elevation while it is
        // visible.
        blocker.setZ(100);
        blocker.setVisibility(View.VISIBLE);

        ProgressBar spinner = findViewById(R.id.spin_kit);
        spinner.setVisibility(View.VISIBLE);
        spinner.setZ(100);

    }

    /**
     * Like hideLoading, except the spinner becomes INVISIBLE rather than GONE, so it keeps its
     * place in the layout and the views around it don't shift.
     */
    public final void hideSpinnerKeepSpace() {
        ProgressBar spinner = findViewById(R.id.spin_kit);
        spinner.setVisibility(View.INVISIBLE);
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(DEFAULT_CODE);
        blocker.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Undoes both showLoading and showLoadingBlocker: the spinner and blocker go GONE and the
        // blocker's Z returns to 0.
        ProgressBar spinner = findViewById(R.id.spin_kit);
        spinner.setVisibility(View.GONE);
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(DEFAULT_CODE);
        blocker.setVisibility(View.GONE);
    }

    public final void showNoFound(String message) {
        // The view is looked up on each call and stored in the field, so a layout without
        // R.id.no_found_layout simply skips the update.
        noFoundLayout = findViewById(R.id.no_found_layout);
        if(noFoundLayout!=null){
            noFoundLayout.setTitle(message);
            noFoundLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void hideNoFoundLayout(){
        noFoundLayout = findViewById(R.id.no_found_layout);
        if(noFoundLayout!=null){
            noFoundLayout.setVisibility(View.GONE);
        }
    }

    public final void showLoadingBlocker() {
        // Covers the screen like showLoading but shows no spinner.
        hideNoFoundLayout();

        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(100);
        blocker.setVisibility(View.VISIBLE);
    }
    //********* VIEW_END *****************/

    // Shows a tip with the current network state
    public final void showNetworkStatus(boolean status) {

        ErrorDialog errorDialog;
        DialogStyle dialogStyle;

        // Both branches set AppState to a new ChoiceState; they differ only in icon and message.
        if (status) {
            AppState.currentState = new ChoiceState();
            errorDialog = ErrorDialog.create(R.drawable.correct,
                    getString(R.string.network_is_available));
            errorDialog.prepare();
            dialogStyle = new DialogStyle();
        } else {
            AppState.currentState = new ChoiceState();
            errorDialog = ErrorDialog.create(R.drawable.error,
                    getString(R.string.network_is_unavailable));
            errorDialog.prepare();
            dialogStyle = new DialogStyle();
        }
        // Both outcomes use the same style, with text size 16.
        dialogStyle.size = 16;
        errorDialog.style = dialogStyle;
        errorDialog.build();
        errorDialog.setBackgroundColor(AppColors.white);
        errorDialog.elevation = 100.0F;
        errorDialog.build();
        errorDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextValue event) {
        // ThreadMode.MAIN makes EventBus call this on the main thread, so dialogs can be shown
        // directly. Only the exact values network_is_available and network_is_unavailable open a
        // dialog; other values are ignored.
        if(event==null){
            return;
        }


        if(event.getValue().equals("network_is_available")) {
            showNetworkStatus(true);
        }
        if(event.getValue().equals("network_is_unavailable")) {
            showNetworkStatus(false);
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public final void hideKeyboardFor(EditText editText) {
        // Uses the given field's own window token, so it works even after focus has moved
        // elsewhere; a null field is ignored.
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }


    public final File createImageFile(String fileName){
        // Blank names fall back to temp_source_photo. Storage is the app's external Pictures
        // directory, or the internal files directory when that is missing or not writable. Any
        // exception makes the method return null.
        if(AppUtils.isBlank(fileName)) {
            fileName = "temp_source_photo";
        }
        try{
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (storageDir == null || !storageDir.exists() || !storageDir.canWrite()) {
                storageDir = getFilesDir();
            }
            if(!storageDir.exists()){
                storageDir.mkdirs();
            }
            // Removes earlier photos created under the same name
            if(storageDir.exists()){
                File[] sourceFiles = storageDir.listFiles(new JpgPrefixFilter(fileName));
                if(sourceFiles!=null){
                    for(File file : sourceFiles){
                        // Results of delete() are ignored, so a file that cannot be removed stays.
                        file.delete();
                    }
                }
            }

            // createTempFile puts a random number between prefix and suffix, e.g.
            // temp_source_photo1234567.jpg. It throws IllegalArgumentException for a prefix
            // shorter than three characters, and the catch turns that into null.
            File photoFile = File.createTempFile(fileName, ".jpg",storageDir);

            Log.d("####","photoFile path = " + photoFile.getAbsolutePath());

            return photoFile;

        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("####","createImageFile failed: " + ex.getMessage());

            return null;
        }

    }
}
