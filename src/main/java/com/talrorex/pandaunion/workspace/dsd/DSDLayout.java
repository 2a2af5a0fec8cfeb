/*
 * A compound FrameLayout that inflates dsd_layout and keeps its child views in final fields. It
 * shows a photo or a locally stored video inside a square frame sized from the screen width. The
 * constructor throws a NullPointerException naming the first required view it cannot find.
 * playVideo wires the click, prepare and completion listeners and starts playback only when a
 * local file exists for the id. restoreLayout posts a delayed action through handler, whose
 * callbacks are cleared when the view is detached.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TypeTextView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;

import app.settings.handlers.ActionRunnable;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ShadowDrawable;

import app.dsd.listener.DsdLayoutPauseListener;
import app.dsd.listener.DsdLayoutPlayListener;
import app.dsd.listener.MediaCompletionListener;
import app.dsd.listener.MediaPreparedListener;

import wb.w_2;

public class DSDLayout extends FrameLayout {
    public final FrameLayout frameLayout;
    public final ImageView photoView;
    public final VideoView videoView;
    public final ImageView playView;
    public final TypeTextView tipView;
    public final LinearLayout actionLayout;
    public final ImageButton shareButton;
    public final ImageButton saveButton;

    public final Handler handler = new Handler();

    public DSDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root but attachToRoot false lets the root get layout params
        // from this view. It is then added explicitly.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dsd_layout, this, false);
        this.addView(rootView);
        // each lookup records its id first, so a missing view can be named in the exception
        int missingId = R.id.action_layout;
        // The lookups are checked in a fixed order, and the final fields are assigned only when
        // all eleven are non-null. bottom_content and spin_kit are only checked for presence and
        // are not stored.
        LinearLayout actionView = (LinearLayout) w_2.b(rootView, R.id.action_layout);
        if (actionView != null) {
            missingId = R.id.bg_layout;
            TextView bgView = (TextView) w_2.b(rootView, R.id.bg_layout);
            if (bgView != null) {
                missingId = R.id.bottom_content;
                if ((FrameLayout) w_2.b(rootView, R.id.bottom_content) != null) {
                    FrameLayout rootLayout = (FrameLayout) rootView;
                    missingId = R.id.dsd_tip2;
                    TypeTextView tip = (TypeTextView) w_2.b(rootView, R.id.dsd_tip2);
                    if (tip != null) {
                        missingId = R.id.frame_layout;
                        FrameLayout frame = (FrameLayout) w_2.b(rootView, R.id.frame_layout);
                        if (frame != null) {
                            missingId = R.id.photo_iv;
                            ImageView photo = (ImageView) w_2.b(rootView, R.id.photo_iv);
                            if (photo != null) {
                                missingId = R.id.play_iv;
                                ImageView play = (ImageView) w_2.b(rootView, R.id.play_iv);
                                if (play != null) {
                                    missingId = R.id.save_btn;
                                    ImageButton save = (ImageButton) w_2.b(rootView, R.id.save_btn);
                                    if (save != null) {
                                        missingId = R.id.share_btn;
                                        ImageButton share = (ImageButton) w_2.b(rootView, R.id.share_btn);
                                        if (share != null) {
                                            missingId = R.id.spin_kit;
                                            if ((SpinKitView) w_2.b(rootView, R.id.spin_kit) != null) {
                                                missingId = R.id.video_view;
                                                VideoView video = (VideoView) w_2.b(rootView, R.id.video_view);
                                                if (video != null) {
                                                    frameLayout = frame;
                                                    photoView = photo;
                                                    videoView = video;
                                                    playView = play;
                                                    tipView = tip;
                                                    actionLayout = actionView;
                                                    shareButton = share;
                                                    saveButton = save;
                                                    // A ShadowDrawable is applied to the background text
                                                    // view using white and the overlay color, with both
                                                    // dp values converted to pixels for the current
                                                    // density.
                                                    ShadowDrawable.applyTo(bgView, AppColors.white, SmartUtil.dp2px(10.0F), AppColors.overlayColor, SmartUtil.dp2px(6.0F));
                                                    // The default frame is 0.7 of the screen width; for
                                                    // example, 756 px on a 1080-px-wide screen. Callers
                                                    // can override it, as DSDDetailActivity does with
                                                    // 0.6.
                                                    setSizeRatio(0.7f);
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
        // This is reached only when a lookup returned null. getResourceName returns the full
        // package:type/name form of the id saved just before that lookup.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void restoreLayout() {
        // ActionRunnable runs 300 ms later on handler. onDetachedFromWindow cancels it if the view
        // is detached first.
        handler.postDelayed(new ActionRunnable(17, this), 300L);
    }

    /**
     * Width and height both come from the screen width, so the frame is always square. The int
     * cast truncates; for example, 1081 × 0.7 = 756.7 becomes 756. setLayoutParams is needed so
     * the new size triggers a relayout.
     */
    public final void setSizeRatio(final float sizeRatio) {
        int deviceWidth = AppUtils.getScreenMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = (int) (deviceWidth * sizeRatio);
        layoutParams.height = (int) (deviceWidth * sizeRatio);
        frameLayout.setLayoutParams(layoutParams);
    }

    public final void setActionVisible(boolean isVisible) {
        if (isVisible) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the tip types it out at 100 ms per character. Hiding it resets the delay to 0.
     */
    public final void setTipVisible(boolean isVisible) {
        if (isVisible) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setCharacterDelay(100L);
            tipView.animateText(getContext().getString(R.string.dsd_tip2));
        } else {
            tipView.setVisibility(View.GONE);
            tipView.setCharacterDelay(0L);
        }
    }

    /**
     * A blank id returns before any listener is attached. Each call replaces the previous
     * listeners, because the setters keep only one listener each.
     */
    public final void playVideo(String id) {

        if (AppUtils.isBlank(id)) {
            return;
        }

        videoView.setOnClickListener(new DsdLayoutPauseListener(this));
        videoView.setOnPreparedListener(new MediaPreparedListener(0));
        videoView.setOnCompletionListener(new MediaCompletionListener(0));
        playView.setOnClickListener(new DsdLayoutPlayListener(this));

        // When no local file exists, the listeners are still attached but nothing visible changes,
        // and the progress spinner stays shown.
        File videoFile = AppUtils.getVideoFile(id);
        if (videoFile != null) {
            hideProgress();
            playView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.fromFile(videoFile));
            // seekTo(0) makes every call restart from the beginning, including the call from
            // onRestart.
            videoView.seekTo(0);
            videoView.start();
        }
    }

    public final void hideProgress() {
        // The cast works because SpinKitView extends ProgressBar.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This drops a pending restoreLayout action, so it never runs against a view that is no
        // longer attached.
        handler.removeCallbacksAndMessages(null);
    }
}
