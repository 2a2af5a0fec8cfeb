/*
 * Toggles password visibility for one of three ChangePasswordActivity fields when the user lifts a
 * finger on the field's right-hand eye icon. Field 0 is the old password, 1 the new one, and any
 * other value the confirmation. The three branches are the same apart from the edit text and flag
 * they use. The visibility flags live on the activity, so the icon and the masking stay in step
 * with them across touches.
 */
package app.settings.handlers;

import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import com.talrorex.pandaunion.settings.ChangePasswordActivity;

public final class PasswordVisibilityTouchListener implements View.OnTouchListener {
    public final int field;
    public final ChangePasswordActivity activity;

    public PasswordVisibilityTouchListener(final ChangePasswordActivity activity, final int field) {
        this.field = field;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final Drawable[] drawables;
        Drawable r;
        boolean skip;

        switch (field) {
            case 0: {
                drawables = this.activity.oldPasswordEdit.getCompoundDrawables();

                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right drawable that holds the eye icon.
                if (drawables.length > 2) {
                    r = drawables[2];
                    skip = r != null;

                    // Action 1 is MotionEvent.ACTION_UP, so the toggle happens once per tap, on
                    // release and not on press or move.
                    if (skip && event.getAction() == 1) {
                        // The hit zone is the icon's width measured in from the right padding.
                        // Example: width 600, paddingRight 20 and a 48 px icon give a threshold of
                        // 532. A release at x 540 toggles; one at x 500 does not.
                        skip = event.getX() > this.activity.oldPasswordEdit.getWidth() - this.activity.oldPasswordEdit.getPaddingRight() - r.getIntrinsicWidth();

                        if (skip) {
                            this.activity.oldPasswordVisible = !this.activity.oldPasswordVisible;

                            if (this.activity.oldPasswordVisible) {
                                // HideReturnsTransformationMethod shows the text as typed, and the
                                // icon swaps to the open eye to match.
                                this.activity.oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                this.activity.oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.openEyeIcon, null);
                            } else {
                                this.activity.oldPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
                                this.activity.oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.closeEyeIcon, null);
                            }

                            // Returning true consumes the release, so the edit text does not also
                            // treat it as a normal tap.
                            skip = true;
                        } else {
                            skip = false;
                        }
                        // This break leaves the switch with skip already decided, bypassing the
                        // reset below.
                        break;
                    }
                }

                // Reached when there is no right icon or the action is not a release. False lets
                // the edit text handle the event as usual.
                skip = false;
                break;
            }

            case 1: {
                drawables = this.activity.newPasswordEdit.getCompoundDrawables();

                if (drawables.length > 2) {
                    r = drawables[2];
                    skip = r != null;

                    if (skip && event.getAction() == 1) {
                        // The same threshold test as the old password branch, using
                        // newPasswordEdit's own width and padding.
                        skip = event.getX() > this.activity.newPasswordEdit.getWidth() - this.activity.newPasswordEdit.getPaddingRight() - r.getIntrinsicWidth();

                        if (skip) {
                            this.activity.newPasswordVisible = !this.activity.newPasswordVisible;

                            if (this.activity.newPasswordVisible) {
                                this.activity.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                this.activity.newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.openEyeIcon, null);
                            } else {
                                this.activity.newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
                                this.activity.newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.closeEyeIcon, null);
                            }

                            skip = true;
                        } else {
                            skip = false;
                        }
                        break;
                    }
                }

                skip = false;
                break;
            }

            default: {
                drawables = this.activity.confirmPasswordEdit.getCompoundDrawables();

                if (drawables.length > 2) {
                    r = drawables[2];
                    skip = r != null;

                    if (skip && event.getAction() == 1) {
                        // The same threshold test again, using confirmPasswordEdit's measurements.
                        skip = event.getX() > this.activity.confirmPasswordEdit.getWidth() - this.activity.confirmPasswordEdit.getPaddingRight() - r.getIntrinsicWidth();

                        if (skip) {
                            this.activity.confirmPasswordVisible = !this.activity.confirmPasswordVisible;

                            if (this.activity.confirmPasswordVisible) {
                                this.activity.confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                this.activity.confirmPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.openEyeIcon, null);
                            } else {
                                this.activity.confirmPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
                                this.activity.confirmPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.closeEyeIcon, null);
                            }

                            skip = true;
                        } else {
                            skip = false;
                        }
                        break;
                    }
                }

                skip = false;
                break;
            }
        }

        return skip;
    }
}
