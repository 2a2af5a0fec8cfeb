/*
 * A two-option popup menu in which each option has a tick icon. Type 1 inflates the sorting layout
 * and any other type inflates the filter layout; both need the same six view IDs. Construction
 * fails with a NullPointerException naming the first ID that is missing. After the lookups
 * succeed, bindClickListeners picks the option listeners by type, and refreshTickIcons redraws the
 * ticks from the two selection flags. The activity field is not set by the constructor, yet the
 * type 0 listeners call into it, so the creator has to assign it before an option can be clicked.
 */
package app.device.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

import app.support.AppUtils;
import views.ViewFinder;

public final class FilterMenuView extends LinearLayout {
    /**
     * Type 1 picks the sorting layout, and other values pick the filter layout. Separately, type 0
     * picks FirstOptionClickListener and SecondOptionClickListener, while any other type,
     * including 1, picks the toggle listeners.
     */
    public final int type;

    public final LinearLayout firstOptionLayout;

    public final LinearLayout secondOptionLayout;
    public final ImageView firstTickView;
    public final ImageView secondTickView;
    /**
     * Both flags start false. With type 0 listeners, at most one of them is true at a time.
     */
    public boolean firstOptionSelected = false;
    public boolean secondOptionSelected = false;
    /**
     * Starts null and is not set from the constructor argument, which is kept only as the context.
     */
    public DeviceManagementActivity activity = null;
    public Context context = null;

    public FilterMenuView(DeviceManagementActivity activity, int type) {
        super(activity, null);
        this.type = type;
        // ID of the first required view that is missing from the inflated layout
        int missingId;
        // Type 1 inflates the sorting menu, any other type the filter menu
        if (type == 1) {
            this.context = activity;
            // Inflating with this view as parent but without attaching resolves the layout params;
            // addView then makes the inflated root the only child.
            View view = LayoutInflater.from(activity).inflate(R.layout.sorting_menu_view, this, false);
            addView(view);
            // The lookups are nested, and the first missing view ends the chain and records its
            // ID. For example, if menu_item2 is absent, its text and the ticks are never checked,
            // and the error names only menu_item2.
            LinearLayout firstOptionLayout = (LinearLayout) ViewFinder.find(view, R.id.menu_item1);
            if (firstOptionLayout != null) {
                // The text views are required to exist but are not kept.
                TextView firstText = (TextView) ViewFinder.find(view, R.id.menu_item1_text);
                if (firstText != null) {
                    LinearLayout secondOptionLayout = (LinearLayout) ViewFinder.find(view, R.id.menu_item2);
                    if (secondOptionLayout != null) {
                        TextView secondText = (TextView) ViewFinder.find(view, R.id.menu_item2_text);
                        if (secondText != null) {
                            ImageView firstTickView = (ImageView) ViewFinder.find(view, R.id.menu_tick1);
                            if (firstTickView != null) {
                                ImageView secondTickView = (ImageView) ViewFinder.find(view, R.id.menu_tick2);
                                if (secondTickView != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    this.firstOptionLayout = firstOptionLayout;
                                    this.secondOptionLayout = secondOptionLayout;
                                    this.firstTickView = firstTickView;
                                    this.secondTickView = secondTickView;
                                    // Must follow the field assignments, because
                                    // bindClickListeners dereferences the option layouts.
                                    bindClickListeners();
                                    return;
                                } else {
                                    missingId = R.id.menu_tick2;
                                }
                            } else {
                                missingId = R.id.menu_tick1;
                            }
                        } else {
                            missingId = R.id.menu_item2_text;
                        }
                    } else {
                        missingId = R.id.menu_item2;
                    }
                } else {
                    missingId = R.id.menu_item1_text;
                }
            } else {
                missingId = R.id.menu_item1;
            }
            // getResourceName returns the full package:type/entry name, which makes the exception
            // message point at the exact layout ID.
            String idName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(idName));
        } else {
            // The filter branch resets the flags and fields to their initial values before storing
            // the activity as context.
            this.firstOptionSelected = false;
            this.secondOptionSelected = false;
            this.activity = null;
            this.context = null;
            this.context = activity;
            // The filter layout is checked against the same six IDs in the same order as the
            // sorting layout.
            View view = LayoutInflater.from(activity).inflate(R.layout.filter_menu_view, this, false);
            addView(view);
            LinearLayout firstOptionLayout = (LinearLayout) ViewFinder.find(view, R.id.menu_item1);
            if (firstOptionLayout != null) {
                TextView firstText = (TextView) ViewFinder.find(view, R.id.menu_item1_text);
                if (firstText != null) {
                    LinearLayout secondOptionLayout = (LinearLayout) ViewFinder.find(view, R.id.menu_item2);
                    if (secondOptionLayout != null) {
                        TextView secondText = (TextView) ViewFinder.find(view, R.id.menu_item2_text);
                        if (secondText != null) {
                            ImageView firstTickView = (ImageView) ViewFinder.find(view, R.id.menu_tick1);
                            if (firstTickView != null) {
                                ImageView secondTickView = (ImageView) ViewFinder.find(view, R.id.menu_tick2);
                                if (secondTickView != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    this.firstOptionLayout = firstOptionLayout;
                                    this.secondOptionLayout = secondOptionLayout;
                                    this.firstTickView = firstTickView;
                                    this.secondTickView = secondTickView;
                                    bindClickListeners();
                                    return;
                                } else
                                    missingId = R.id.menu_tick2;
                            } else
                                missingId = R.id.menu_tick1;
                        } else
                            missingId = R.id.menu_item2_text;
                    } else
                        missingId = R.id.menu_item2;
                } else
                    missingId = R.id.menu_item1_text;
            } else {
                missingId = R.id.menu_item1;
            }
            String idName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(idName));
        }
    }

    /**
     * Attaches one listener to each option layout and must only be called once both layouts are
     * set. Type 0 uses the listeners that keep the two options mutually exclusive.
     */
    public final void bindClickListeners() {
        switch (this.type) {
            case 0:
                this.firstOptionLayout.setOnClickListener(new FirstOptionClickListener(this));
                this.secondOptionLayout.setOnClickListener(new SecondOptionClickListener(this));
                break;
            default:
                this.firstOptionLayout.setOnClickListener(new OptionToggleClickListener(this));
                this.secondOptionLayout.setOnClickListener(new SecondaryToggleClickListener(this));
                break;
        }
    }

    /**
     * Shows the tick drawable for each selected option and clears the image of each unselected
     * one; both branches do the same, whatever the type.
     */
    public final void refreshTickIcons() {
        switch (this.type) {
            case 0:
                if (this.firstOptionSelected) {
                    this.firstTickView.setImageDrawable(AppUtils.getTintedDrawable(this.context, R.drawable.tick, -1));
                } else {
                    this.firstTickView.setImageDrawable(null);
                }
                if (this.secondOptionSelected) {
                    this.secondTickView.setImageDrawable(AppUtils.getTintedDrawable(this.context, R.drawable.tick, -1));
                } else {
                    this.secondTickView.setImageDrawable(null);
                }
                break;
            default:
                if (this.firstOptionSelected) {
                    this.firstTickView.setImageDrawable(AppUtils.getTintedDrawable(this.context, R.drawable.tick, -1));
                } else {
                    this.firstTickView.setImageDrawable(null);
                }
                if (this.secondOptionSelected) {
                    this.secondTickView.setImageDrawable(AppUtils.getTintedDrawable(this.context, R.drawable.tick, -1));
                } else {
                    this.secondTickView.setImageDrawable(null);
                }
                break;
        }
    }
}
