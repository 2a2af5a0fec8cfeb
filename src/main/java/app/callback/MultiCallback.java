/*
 * One callback object serves several roles, picked by the constructor used. It can be a menu
 * presenter callback over a PopupHolder, a bottom-sheet insets listener over a
 * BottomSheetBehavior, a log-event factory over EventOptions, or a formatted pair through
 * toString. The owner and flag fields change type and meaning with the role. Each method casts
 * owner to what it needs, so calling a method that does not match the owner fails with
 * ClassCastException. The insets path reads and writes BottomSheetBehavior members by reflection
 * through two helpers.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.InitialPadding;

import app.widget.menu.MenuBuilderImpl;
import menu.MenuCallback;

import builders.EventBuilder;

import com.google.android.gms.internal.measurement.EventDetailsSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import events.LogEvent;

import androidx.core.graphics.Insets;

import helpers.ViewHelpers;

import androidx.core.view.WindowInsetsCompat;

import listeners.InsetsListener;

import logging.EventDetails;
import logging.EventFactory;
import logging.EventOptions;
import logging.ModelType;

public final class MultiCallback implements MenuCallback, InsetsListener, EventFactory {
    /**
     * Holds a PopupHolder, EventOptions, BottomSheetBehavior or String depending on the role, and
     * each method casts it without a check.
     */
    public final Object owner;
    /**
     * Its meaning depends on the role: a reentrancy guard in onCloseMenu, the thick-or-thin choice
     * in create, and whether to store the gesture bottom in onApplyInsets; the PopupHolder
     * constructor leaves it false.
     */
    public boolean flag;
    /**
     * Only toString reads this, where 1 selects the brace format; the PopupHolder and EventOptions
     * constructors fix it at 0 and 4.
     */
    public final int kind;

    public MultiCallback(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    public MultiCallback(PopupHolder popupHolder) {
        this.kind = 0;
        this.owner = popupHolder;
    }

    public MultiCallback(boolean flag, EventOptions eventOptions) {
        this.kind = 4;
        this.flag = flag;
        this.owner = eventOptions;
    }

    @Override
    public final LogEvent create() {
        // A true flag yields a thick-type event and false a thin one; the options travel inside
        // the event details.
        boolean thick = this.flag;
        EventOptions eventOptions = (EventOptions) this.owner;
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.type = thick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        EventDetailsSource detailsSource = new EventDetailsSource();
        detailsSource.n = eventOptions;
        eventBuilder.details = new EventDetails(detailsSource);
        return new LogEvent(eventBuilder, 0);
    }

    @Override
    public final void onCloseMenu(MenuBuilderImpl menuBuilderImpl, boolean closing) {
        // If dismissing popups or notifying the window callback leads back here, the nested call
        // sees flag set and returns at once, so the close work runs one time per outer call.
        if (!this.flag) {
            this.flag = true;
            PopupHolder popupHolder = (PopupHolder) this.owner;
            // Hides the overflow menu and any open submenu popup of the toolbar's menu view.
            popupHolder.decorToolbar.toolbar.dismissPopupMenus();
            popupHolder.windowCallback.onPanelClosed(108, menuBuilderImpl);
            this.flag = false;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets, InitialPadding relativePadding) {
        // The mask-7 insets supply the top, left and right values used below; the mask-32 insets
        // supply only the bottom stored as gestureInsetBottom.
        Insets displayFeatureInsets = insets.getInsets(7);
        Insets imeInsets = insets.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.owner;
        // material 1.4.0 keeps these BottomSheetBehavior fields private: they are read and written
        // by reflection under their library names.
        setHidden(behavior, "insetTop", displayFeatureInsets.top);
        boolean isRtl = ViewHelpers.isRtl(v);
        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        if (hiddenFlag(behavior, "paddingBottomSystemWindowInsets")) {
            setHidden(behavior, "insetBottom", insets.getSystemWindowInsetBottom());
            // The bottom padding becomes the system window bottom inset plus relativePadding.e, so
            // an inset of 48 with e of 16 gives 64.
            paddingBottom = insets.getSystemWindowInsetBottom() + relativePadding.e;
        }
        int left = displayFeatureInsets.left;
        if (hiddenFlag(behavior, "paddingLeftSystemWindowInsets")) {
            // In RTL the initial-padding sides swap, so left padding uses relativePadding.d
            // instead of b; in LTR, b of 8 with a left inset of 24 gives 32.
            paddingLeft = (isRtl ? relativePadding.d : relativePadding.b) + left;
        }
        int right = displayFeatureInsets.right;
        if (hiddenFlag(behavior, "paddingRightSystemWindowInsets")) {
            paddingRight = (isRtl ? relativePadding.b : relativePadding.d) + right;
        }
        // Despite its name, this tracks margin changes, so setLayoutParams runs only when some
        // margin really differs and an unchanged sheet triggers no new layout request.
        boolean paddingChanged = false;
        // Assumes the sheet's layout params are MarginLayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (hiddenFlag(behavior, "marginLeftSystemWindowInsets") && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            paddingChanged = true;
        }
        if (hiddenFlag(behavior, "marginRightSystemWindowInsets") && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            paddingChanged = true;
        }
        if (hiddenFlag(behavior, "marginTopSystemWindowInsets") && layoutParams.topMargin != displayFeatureInsets.top) {
            layoutParams.topMargin = displayFeatureInsets.top;
            paddingChanged = true;
        }
        if (paddingChanged) {
            v.setLayoutParams(layoutParams);
        }
        // Top padding is kept as it was; only the left, right and bottom sides are recomputed.
        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);
        // The second inset's bottom is stored only when flag is set. updatePeekHeight runs only
        // when bottom padding or that value may have changed.
        if (this.flag) {
            setHidden(behavior, "gestureInsetBottom", imeInsets.bottom);
        }
        // The false argument is passed to updatePeekHeight unchanged, and a missing or failing
        // method surfaces as IllegalStateException.
        if (hiddenFlag(behavior, "paddingBottomSystemWindowInsets") || this.flag) {
            try {
                java.lang.reflect.Method update = BottomSheetBehavior.class.getDeclaredMethod("updatePeekHeight", boolean.class);
                update.setAccessible(true);
                update.invoke(behavior, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Returns the very insets it received, consuming nothing.
        return insets;
    }

    /** A private boolean of BottomSheetBehavior; the margin flags, absent from material 1.4.0, read false. */
    private static boolean hiddenFlag(BottomSheetBehavior behavior, String name) {
        try {
            java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(behavior);
        } catch (NoSuchFieldException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike hiddenFlag, this does not tolerate a missing field: any reflection failure, including
     * NoSuchFieldException, becomes IllegalStateException.
     */
    private static void setHidden(BottomSheetBehavior behavior, String name, int value) {
        try {
            java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(behavior, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilderImpl menuBuilderImpl) {
        ((PopupHolder) this.owner).windowCallback.onMenuOpened(108, menuBuilderImpl);
        // Tells the window callback the menu opened and always reports the submenu as handled.
        return true;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 1:
                String str = (String) this.owner;
                boolean z = this.flag;
                int length = String.valueOf(str).length();
                // The capacity is the owner's length plus 7, covering two braces and the five
                // letters of "false"; owner "ab" with flag true gives "{ab}true", and a null owner
                // prints as "null".
                StringBuilder sb = new StringBuilder(length + 7);
                sb.append("{");
                sb.append(str);
                sb.append("}");
                sb.append(z);
                return sb.toString();
            default:
                // Every other kind falls back to Object's default identity string.
                return super.toString();
        }
    }
}
