/*
 * Handles global layout passes for eleven kinds of target picked by kind, casting target to match.
 * Kinds 0, 1 and 3 keep popups in step with their anchors: they show them again after layout, or
 * dismiss them when the anchor is gone. Kind 2 works on a drop-down spinner, and kind 4 posts work
 * for the current pager tab's fragment. Kinds 5 to 8 copy one label's laid-out width to other
 * labels, kind 9 places a color picker's selector, and the default tells a popup layout host that
 * layout is done. Kinds 5 to 9 and the default remove the listener on their first call, so they
 * run once.
 */
package app.widget.menu;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.GlobalLayoutListeners;
import androidx.appcompat.widget.ViewTextDirections;
import androidx.appcompat.widget.SpinnerDropDownPopup;
import androidx.appcompat.widget.DropDownSpinner;

import app.callback.TaskRunner;

import colors.ColorUpdate;

import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;
import com.skydoves.colorpickerview.ColorPickerView;

import androidx.core.view.ViewCompat;
import insets.ViewCompatHelper;

import fragment.FragmentHost;

import geometry.PointMapper;

import popup.PopupLayoutHost;

import prefs.ColorPrefs;

import java.util.Iterator;
import java.util.WeakHashMap;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;

    public GlobalLayoutHandler(
            int kind,
            Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind){
            case 0: boolean visible;
                CascadingMenuPopup popup = (CascadingMenuPopup) this.target;
                // Nothing happens while the popup is hidden, when it has no entries, or when the
                // first entry's window is modal.
                if (!popup.isShowing() || popup.menuEntries.size() <= 0 || ((MenuEntry) popup.menuEntries.get(0)).popupWindow.isModal()) {
                    return;
                }
                View view = popup.anchorView;
                // A missing or hidden anchor dismisses the whole cascade; otherwise every entry's
                // window is shown again so it follows the new layout.
                if (view == null || !view.isShown()) {
                    popup.dismiss();
                } else {
                    Iterator it = popup.menuEntries
                            .iterator();
                    while (it.hasNext()) {
                        ((MenuEntry) it.next()).popupWindow.show();
                    }
                }
                return;
            case 1: MenuPopupHelper helper = (MenuPopupHelper) this.target;
                // Same rule as kind 0, for a single window: a showing, non-modal popup is shown
                // again while its anchor is visible and dismissed once it is not.
                if (helper.isShowing() && !helper.popupWindow.isModal()) {
                    View anchor = helper.anchorView;
                    if (anchor != null && anchor.isShown()) {
                        helper.popupWindow.show();
                    } else {
                        helper.dismiss();
                    }
                }
                return;
            case 2:
                DropDownSpinner spinner = (DropDownSpinner) this.target;
                if (!spinner.getInternalPopup().a()) {
                    int first = ViewTextDirections.b(spinner);
                    int second = ViewTextDirections.a(spinner);
                    spinner.r.d(first, second);
                }

                ViewTreeObserver observer = spinner.getViewTreeObserver();
                if (observer != null) {
                    GlobalLayoutListeners.a(observer, this);
                }
                return;
            case 3:
                SpinnerDropDownPopup listPopup = (SpinnerDropDownPopup) this.target;
                View anchorView = listPopup.Q;
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                // The anchor must be attached and must have part of itself on screen;
                // getGlobalVisibleRect returns false when none is visible, and that dismisses the
                // popup.
                visible = ViewCompat.isAttachedToWindow(anchorView) && anchorView.getGlobalVisibleRect(listPopup.O);
                if (!visible) {
                    listPopup.dismiss();
                } else {
                    listPopup.s();
                    listPopup.show();
                }
                return;
            case 4:
                RegisterForCNActivity registerActivity = (RegisterForCNActivity) this.target;
                int tabIndex = registerActivity.currentTab;
                // This listener stays registered, so every layout pass posts another task, and
                // posting runs the fragment work after the current pass. A missing pager, adapter,
                // fragment or root view skips the post.
                if (registerActivity.viewPager != null && registerActivity.pagerAdapter != null) {
                    FragmentHost fragment = (FragmentHost) registerActivity.pagerAdapter.getFragment(tabIndex);
                    if (fragment != null) {
                        View fragmentView = fragment.rootView;
                        if (fragmentView != null) {
                            fragmentView.post(new TaskRunner(registerActivity, 7, fragment));
                        }
                    }
                }
                return;
            case 5:
                DeviceAuthorizeActivity authorizeActivity = (DeviceAuthorizeActivity) this.target;
                // The listener is removed first so the width copy runs once; a view's width is
                // only known after layout, which is why the copy waits for a global layout pass.
                authorizeActivity.licenseCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("####", "width: " + authorizeActivity.licenseCodeView.getWidth());
                authorizeActivity.deviceIdView.setWidth(authorizeActivity.licenseCodeView.getWidth());
                return;
            case 6: DeviceTransferActivity transferActivity = (DeviceTransferActivity) target;
                transferActivity.licenseCodeLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("####", "width: " + transferActivity.licenseCodeLabel.getWidth());
                transferActivity.deviceIdLabel.setWidth(transferActivity.licenseCodeLabel.getWidth());
                // The device id label and the warranty label both take the license code label's
                // width, so all three end up the same width.
                transferActivity.warrantyLabel.setWidth(transferActivity.licenseCodeLabel.getWidth());
                return;
            case 7: DeviceUnbindActivity unbindActivity = (DeviceUnbindActivity) target;
                unbindActivity.licenseCodeLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("####", "width: " + unbindActivity.licenseCodeLabel.getWidth());
                unbindActivity.deviceIdLabel.setWidth(unbindActivity.licenseCodeLabel.getWidth());
                return;
            case 8: RevokeDeviceActivity revokeActivity = (RevokeDeviceActivity) target;
                revokeActivity.licenseCodeLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("####", "width: " + revokeActivity.licenseCodeLabel.getWidth());
                revokeActivity.deviceIdLabel.setWidth(revokeActivity.licenseCodeLabel.getWidth());
                return;
            case 9: ColorPickerView colorPickerView = (ColorPickerView) this.target;
                colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int ignored = 0;
                // Turning off clipping on the parent lets the picker's content be drawn past its
                // own bounds.
                if (colorPickerView.getParent() != null && (colorPickerView.getParent() instanceof ViewGroup)) {
                    ((ViewGroup) colorPickerView.getParent()).setClipChildren(false);
                }
                if (colorPickerView.getPreferenceName() != null) {
                    ColorPrefs colorPrefs = new ColorPrefs(colorPickerView.getContext());
                    if (colorPickerView.getPreferenceName() != null) {
                        String preferenceName = colorPickerView.getPreferenceName();
                        colorPickerView.setPureColor(colorPrefs.getColor(preferenceName));
                        // The centre point is passed, with the preference name, to the
                        // saved-position lookup; a 400 by 300 view gives (200, 150).
                        Point point = new Point(colorPickerView.getWidth() / 2, colorPickerView.getMeasuredHeight() / 2);
                        int x = colorPrefs.getSelectorPosition(preferenceName, point).x;
                        int y = colorPrefs.getSelectorPosition(preferenceName, point).y;
                        colorPickerView.setPureColor(colorPrefs.getColor(preferenceName));
                        Point selected = new Point(x, y);
                        colorPickerView.setCoordinate(x, y);
                        colorPickerView.fireColorListener(colorPickerView.getColor(), false);
                        colorPickerView.setSelectorPoint(selected.x, selected.y);
                    }
                    int color = colorPrefs.getColor(colorPickerView.getPreferenceName());
                    // For a hue palette with a stored color other than -1, a ColorUpdate is posted
                    // to the view, so it runs after this layout pass has finished.
                    if (colorPickerView.isHuePalette() && color != -1) {
                        colorPickerView.post(new ColorUpdate(colorPickerView, color, 1));
                        return;
                    }
                    return;
                }
                // With no preference name, the selector starts at the view centre, passed through
                // PointMapper.map; then the current color is applied again and listeners are
                // notified.
                int centerX = colorPickerView.getWidth() / 2;
                int centerY = colorPickerView.getMeasuredHeight() / 2;
                Point centerPoint = new Point(centerX, centerY);
                Point mappedPoint = PointMapper.map(colorPickerView, centerPoint);
                colorPickerView.setPureColor(colorPickerView.getColor());
                Point selected = new Point(mappedPoint.x, mappedPoint.y);
                colorPickerView.setCoordinate(mappedPoint.x, mappedPoint.y);
                colorPickerView.fireColorListener(colorPickerView.getColor(), false);
                colorPickerView.setSelectorPoint(selected.x, selected.y);
                return;
            default: PopupLayoutHost popupLayoutHost = (PopupLayoutHost) this.target;
                // The listener is removed before onLayoutReady, so the host is told once even if
                // that call causes another layout.
                popupLayoutHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                popupLayoutHost.onLayoutReady();
        }
    }
}
