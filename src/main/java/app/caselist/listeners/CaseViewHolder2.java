/*
 * Holds the views of one row in the case list and rebuilds that row's tag chips from a CaseRecord.
 * The constructor looks up each child view by id once and attaches a ViewTouchListener that
 * receives this holder and the owning CaseListFragment. bindTags clears the FlexboxLayout and then
 * appends up to five chips in a fixed order: status, the "cover" chip for edited records, case
 * type, role and extension. Each chip is a TextView with a rounded GradientDrawable background.
 * Its margins are set only after it has been added to the layout.
 */
package app.caselist.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.google.android.flexbox.FlexboxLayout;

import app.clinic.model.CaseRecord;
import app.support.AppColors;
import app.support.AppUtils;

public final class CaseViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Assigned in the constructor from the case_tags view; bindTags uses it without a null check,
     * so that id must exist in the row layout.
     */
    public FlexboxLayout tagsLayout = null;

    /**
     * The constructor does not set this; callers assign it when the holder is bound.
     */
    public CaseRecord item;
    public final CaseListFragment adapter;
    public final TextView dateText;
    public final TextView expiredText;
    public final ImageView downloadStatus;
    public final TextView orgName;
    public final View redDot;
    public final android.view.View rootView;
    public final ImageView typeImage;

    public CaseViewHolder2(CaseListFragment caseListFragment, android.view.View view) {
        super(view);
        this.adapter = caseListFragment;
        this.rootView = view;
        this.typeImage = (ImageView) view.findViewById(R.id.type_image);
        this.orgName = (TextView) view.findViewById(R.id.org_name);
        this.dateText = (TextView) view.findViewById(R.id.date);
        this.downloadStatus = (ImageView) view.findViewById(R.id.download_status);
        this.expiredText = (TextView) view.findViewById(R.id.expired);
        this.tagsLayout = (FlexboxLayout) view.findViewById(R.id.case_tags);
        this.redDot = view.findViewById(R.id.red_dot);
        // The listener gets the holder itself, so it can read fields such as item when a touch
        // arrives.
        view.setOnTouchListener(new ViewTouchListener(this, 1, caseListFragment));
    }

    public final void bindTags(CaseRecord caseRecord) {
        FlexboxLayout flexboxLayout = this.tagsLayout;
        // Holders are recycled by RecyclerView, so chips from the previously bound record must be
        // removed or they would pile up.
        flexboxLayout.removeAllViews();
        // The record supplies a string resource id, and the fragment resolves it to text; when the
        // result is blank, no status chip is added.
        String statusText = adapter.getString(caseRecord.getStatusText());
        if (!AppUtils.isBlank(statusText)) {
            TextView textView = new TextView(adapter.getContext());
            textView.setHeight(70);
            textView.setTextSize(14.0f);
            textView.setPadding(10, 0, 10, 0);
            // 17 is Gravity.CENTER, which centres the label inside the fixed 70-pixel height.
            textView.setGravity(17);
            textView.setText(statusText);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(9.0f);
            // Unlike the other chips, this one takes its fill colour from the record rather than
            // from a fixed palette colour.
            gradientDrawable.setColor(caseRecord.getStatusColor());
            textView.setBackground(gradientDrawable);
            flexboxLayout.addView((android.view.View) textView);
            // The layout params exist only after addView, where FlexboxLayout supplies its own
            // margin-capable params; reading them before adding would give null.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            marginLayoutParams.setMargins(10, 10, 0, 0);
            textView.setLayoutParams(marginLayoutParams);
        }
        // Edited records get an extra chip with orange text and an orange 3-pixel border over a
        // pastel fill.
        if (caseRecord.isEdited()) {
            TextView textView2 = new TextView(adapter.getContext());
            textView2.setTextColor(-16777216);
            textView2.setHeight(70);
            textView2.setTextSize(14.0f);
            textView2.setPadding(10, 0, 10, 0);
            textView2.setGravity(17);
            String coverText = adapter.getString(R.string.cover);
            // Capitalises the first letter and lowercases the rest, so "aBC" becomes "Abc";
            // substring(0, 1) needs the resource string to have at least one character.
            textView2.setText(coverText.substring(0, 1).toUpperCase() + coverText.substring(1).toLowerCase());
            int iosOrange = AppColors.iosOrange;
            textView2.setTextColor(iosOrange);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(9.0f);
            gradientDrawable2.setStroke(3, iosOrange);
            gradientDrawable2.setColor(AppColors.pastelPeach);
            textView2.setBackground(gradientDrawable2);
            flexboxLayout.addView((android.view.View) textView2);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) textView2.getLayoutParams();
            marginLayoutParams2.setMargins(10, 10, 0, 0);
            textView2.setLayoutParams(marginLayoutParams2);
        }
        // Chips for case type and role use the same capitalisation as the cover chip, on a light
        // grey fill.
        String caseTypeText = adapter.getString(caseRecord.getCaseTypeText());
        if (!AppUtils.isBlank(caseTypeText)) {
            TextView textView3 = new TextView(adapter.getContext());
            textView3.setHeight(70);
            textView3.setTextSize(14.0f);
            textView3.setPadding(10, 0, 10, 0);
            textView3.setGravity(17);
            textView3.setText(caseTypeText.substring(0, 1).toUpperCase() + caseTypeText.substring(1).toLowerCase());
            GradientDrawable gradientDrawable3 = new GradientDrawable();
            gradientDrawable3.setCornerRadius(9.0f);
            gradientDrawable3.setColor(AppColors.lightGray);
            textView3.setBackground(gradientDrawable3);
            flexboxLayout.addView((android.view.View) textView3);
            ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) textView3.getLayoutParams();
            marginLayoutParams3.setMargins(10, 10, 0, 0);
            textView3.setLayoutParams(marginLayoutParams3);
        }
        String roleText = adapter.getString(caseRecord.getRoleText());
        if (!AppUtils.isBlank(roleText)) {
            TextView textView4 = new TextView(adapter.getContext());
            textView4.setHeight(70);
            textView4.setTextSize(14.0f);
            textView4.setPadding(10, 0, 10, 0);
            textView4.setGravity(17);
            textView4.setText(roleText.substring(0, 1).toUpperCase() + roleText.substring(1).toLowerCase());
            GradientDrawable gradientDrawable4 = new GradientDrawable();
            gradientDrawable4.setCornerRadius(9.0f);
            gradientDrawable4.setColor(AppColors.lightGray);
            textView4.setBackground(gradientDrawable4);
            flexboxLayout.addView((android.view.View) textView4);
            ViewGroup.MarginLayoutParams marginLayoutParams4 = (ViewGroup.MarginLayoutParams) textView4.getLayoutParams();
            marginLayoutParams4.setMargins(10, 10, 0, 0);
            textView4.setLayoutParams(marginLayoutParams4);
        }
        // The extension is used as is, with no resource lookup, and is shown fully in upper case,
        // so "abc" becomes "ABC".
        String extension = caseRecord.getExtension();
        if (!AppUtils.isBlank(extension)) {
            TextView textView5 = new TextView(adapter.getContext());
            textView5.setHeight(70);
            textView5.setTextSize(14.0f);
            textView5.setPadding(10, 0, 10, 0);
            textView5.setGravity(17);
            textView5.setText(extension.toUpperCase());
            GradientDrawable gradientDrawable5 = new GradientDrawable();
            gradientDrawable5.setCornerRadius(9.0f);
            gradientDrawable5.setColor(AppColors.lightGray);
            textView5.setBackground(gradientDrawable5);
            flexboxLayout.addView((android.view.View) textView5);
            ViewGroup.MarginLayoutParams marginLayoutParams5 = (ViewGroup.MarginLayoutParams) textView5.getLayoutParams();
            marginLayoutParams5.setMargins(10, 10, 0, 0);
            textView5.setLayoutParams(marginLayoutParams5);
        }
    }
}
