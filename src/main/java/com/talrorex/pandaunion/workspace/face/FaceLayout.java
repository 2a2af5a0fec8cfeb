/*
 * Inflates face_layout into this FrameLayout, confirms that every required child exists, and keeps
 * references to the views FaceActivity drives: photo, video, play icon, tip text, action row, and
 * share and save buttons. It also makes the photo frame a square 70% of the screen width. showTip
 * starts or stops the typed tip text, and the layout's own handler, which FaceActivity posts to,
 * is emptied when the view leaves the window.
 */
package com.talrorex.pandaunion.workspace.face;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ShadowDrawable;
import views.ViewFinder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TypeTextView;
import com.github.ybq.android.spinkit.SpinKitView;

public class FaceLayout extends FrameLayout {
    /**
     * FaceActivity posts a delayed ActionRunnable here on restart; onDetachedFromWindow clears it.
     */
    public final Handler handler = new Handler();

    public final TypeTextView tipText;

    public final ImageView photoView;

    public final VideoView videoView;

    public final ImageView playIcon;

    public final ImageButton shareButton;

    public final ImageButton saveButton;

    public final LinearLayout actionLayout;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added as the single child, so every ViewFinder
        // lookup below searches under this view.
        View self = layoutInflater.inflate(R.layout.face_layout, this, false);
        addView(self);

        // each required child is looked up in turn; the first missing one is reported
        int missingId = R.id.action_layout;
        // missingId is moved to each id just before its lookup, so a null names that exact view;
        // if photo_iv is absent, the exception names photo_iv even though earlier views were
        // found.
        LinearLayout actionLayout = (LinearLayout) ViewFinder.findChildViewById(self, R.id.action_layout);
        if (actionLayout != null) {
            missingId = R.id.bg_layout;
            TextView bgLayout = (TextView) ViewFinder.findChildViewById(self, R.id.bg_layout);
            if (bgLayout != null) {
                missingId = R.id.bottom_content;
                // bottom_content and spin_kit are checked for presence only and are not stored.
                if ((FrameLayout) ViewFinder.findChildViewById(self, R.id.bottom_content) != null) {
                    missingId = R.id.dsd_tip2;
                    TypeTextView tipText = (TypeTextView) ViewFinder.findChildViewById(self, R.id.dsd_tip2);
                    if (tipText != null) {
                        missingId = R.id.frame_layout;
                        View frameLayout = (FrameLayout) ViewFinder.findChildViewById(self, R.id.frame_layout);
                        if (frameLayout != null) {
                            missingId = R.id.photo_iv;
                            ImageView photoView = (ImageView) ViewFinder.findChildViewById(self, R.id.photo_iv);
                            if (photoView != null) {
                                missingId = R.id.play_iv;
                                ImageView playIcon = (ImageView) ViewFinder.findChildViewById(self, R.id.play_iv);
                                if (playIcon != null) {
                                    missingId = R.id.save_btn;
                                    ImageButton saveButton = (ImageButton) ViewFinder.findChildViewById(self, R.id.save_btn);
                                    if (saveButton != null) {
                                        missingId = R.id.share_btn;
                                        ImageButton shareButton = (ImageButton) ViewFinder.findChildViewById(self, R.id.share_btn);
                                        if (shareButton != null) {
                                            missingId = R.id.spin_kit;
                                            if ((SpinKitView) ViewFinder.findChildViewById(self, R.id.spin_kit) != null) {
                                                missingId = R.id.video_view;
                                                VideoView videoView = (VideoView) ViewFinder.findChildViewById(self, R.id.video_view);
                                                if (videoView != null) {
                                                    this.photoView = photoView;
                                                    this.videoView = videoView;
                                                    this.playIcon = playIcon;
                                                    this.tipText = tipText;
                                                    this.actionLayout = actionLayout;
                                                    this.shareButton = shareButton;
                                                    this.saveButton = saveButton;

                                                    // Gives the background view a white fill with a
                                                    // shadow, both sized in dp converted to pixels.
                                                    ShadowDrawable.applyTo(bgLayout, AppColors.white, AppUtils.dpToPx(10.0f), AppColors.overlayColor, AppUtils.dpToPx(6.0f));

                                                    // On a 1080-pixel-wide screen, 1080 * 0.7 = 756, so
                                                    // the frame becomes 756 x 756; the int cast drops
                                                    // any fraction.
                                                    int width = AppUtils.getScreenMetrics().widthPixels;
                                                    ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                                                    params.width = (int) (width * 0.7f);
                                                    params.height = params.width;
                                                    frameLayout.setLayoutParams(params);
                                                    // Success leaves the constructor here and skips the
                                                    // throw below.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full
        // package:type/entry name.
        String resourceName = self.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * true shows the tip and types face_reconstruction_tip2 with a character delay of 100; false
     * hides it and resets the delay to 0.
     */
    public final void showTip(boolean yes) {
        if (yes) {
            tipText.setVisibility(VISIBLE);
            tipText.setCharacterDelay(100);
            tipText.animateText(getContext().getString(R.string.face_reconstruction_tip2));
        } else {
            tipText.setVisibility(GONE);
            tipText.setCharacterDelay(0);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach drops the delayed runnable FaceActivity posted here.
        handler.removeCallbacksAndMessages(null);
    }


}
