/*
 * Holds one row of the case list. The constructor looks up the row's child views, shows a default
 * cover drawable tinted with AppColors.separatorColor and attaches a ViewTouchListener of kind 0.
 * bindTags rebuilds the row's pill-shaped labels from a CaseRecord. loadCoverImage replaces the
 * cover with a cached bitmap for the case in item, or falls back to the tinted default. item is
 * not set here, so it must hold a record before loadCoverImage runs, because the cache path is
 * built from item.caseId; ImageLoadListener also reads item to match finished images to rows.
 */
package app.caselist.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import app.clinic.model.CaseRecord;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import androidx.core.content.ContextCompat;

public final class CaseViewHolder extends RowViewHolder {
    /**
     * The owning fragment. bindTags and loadCoverImage call its n() and q(), and ImageLoadListener
     * reaches the fragment's caseRecyclerView through this field.
     */
    public final CaseListFragment adapter;
    public final View rootView;
    public final ImageView coverImage;
    public final ImageView typeImage;
    public final TextView orgName;
    public final TextView patientName;
    public final TextView dateText;
    public final ImageView downloadStatusIcon;
    public final TextView expiredText;
    public final View redDot;
    /**
     * The record this row currently shows, assigned from outside. ImageLoadListener compares
     * item.caseId with a loaded image's identifier to find the row the image belongs to.
     */
    public CaseRecord item;
    public FlexboxLayout tagsLayout = null;

    public CaseViewHolder(CaseListFragment fragment, View view) {
        super(view);
        rootView = view;
        adapter = fragment;
        coverImage = (ImageView)view.findViewById(R.id.case_image);
        Context context = fragment.n();
        // Every new row starts with the tinted default cover, so the cover is never blank before
        // loadCoverImage decides whether a cached image exists.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.case_default);
        DrawableCompat.setTint(drawable,AppColors.separatorColor);
        coverImage.setImageDrawable(drawable);
        typeImage = (ImageView)view.findViewById(R.id.type_image);
        orgName = (TextView)view.findViewById(R.id.org_name);
        patientName = (TextView)view.findViewById(R.id.patient_name);
        dateText = (TextView)view.findViewById(R.id.date);
        TextView status = (TextView)view.findViewById(R.id.status);
        downloadStatusIcon = (ImageView)view.findViewById(R.id.download_status);
        expiredText = (TextView)view.findViewById(R.id.expired);
        tagsLayout = (FlexboxLayout)view.findViewById(R.id.case_tags);
        redDot = view.findViewById(R.id.red_dot);

        // Touch handling goes to a ViewTouchListener built from this holder, kind 0 and the
        // fragment.
        view.setOnTouchListener(new ViewTouchListener(this,0,fragment));
    }

    /**
     * Called when adding tags
     * @param caseData current loaded case data.
     */
    public final void bindTags(CaseRecord caseData) {
        ViewGroup tagContainer = tagsLayout;
        // Rows are reused for other records, so the old labels are removed first; without this,
        // each bind would append another full set of tags.
        tagContainer.removeAllViews();
        // Tags are added in a fixed order that sets their place in the flow: status, cover, case
        // type, role, then extension. Each is skipped when its text is empty, and the cover tag is
        // skipped when the record is not edited.
        String tagText = this.adapter.q(caseData.getStatusText());
        if (!AppUtils.isEmpty(tagText)) {
            // Every tag shares one style: height 70 px, text size 14 sp, 10 px side padding,
            // gravity 17 (Gravity.CENTER), and a GradientDrawable background with 9 px corners.
            TextView tv = new TextView(this.adapter.n());
            tv.setHeight(70);
            tv.setTextSize(14.0F);
            tv.setPadding(10, 0, 10, 0);
            tv.setGravity(17);
            tv.setText(tagText);
            GradientDrawable drawble = new GradientDrawable();
            drawble.setCornerRadius(9.0F);
            // Only the status tag takes its fill from the record, through getStatusColor; the
            // other tags use fixed AppColors values.
            drawble.setColor(caseData.getStatusColor());

            tv.setBackground(drawble);
            tagContainer.addView(tv);
            // getLayoutParams is read after addView because a newly created TextView has no layout
            // params until a parent supplies them. The cast relies on the FlexboxLayout handing
            // out margin-capable params, and the 10 px left and top margins space the tags apart
            // when they wrap.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            params.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(params);
        }

        if (caseData.isEdited()) {
            TextView tv = new TextView(this.adapter.n());
            tv.setTextColor(Color.BLACK);
            tv.setHeight(70);
            tv.setTextSize(14.0F);
            tv.setPadding(10, 0, 10, 0);
            tv.setGravity(17);

            String coverText = this.adapter.q(R.string.cover);
            // Capitalises the first letter and lowercases the rest, so "COVER" becomes "Cover".
            // The case type and role tags below use the same rule.
            String coverLabel = coverText.substring(0, 1).toUpperCase() + coverText.substring(1).toLowerCase();
            tv.setText(coverLabel);

            int orange = AppColors.iosOrange;
            // This orange replaces the black set above, so the cover tag ends up with orange text
            // and an orange 3 px stroke on a pastel peach fill.
            tv.setTextColor(orange);

            GradientDrawable drawble = new GradientDrawable();
            drawble.setCornerRadius(9.0F);
            drawble.setStroke(3, orange);
            drawble.setColor(AppColors.pastelPeach);
            tv.setBackground(drawble);

            tagContainer.addView(tv);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            params.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(params);
        }

        tagText = this.adapter.q(caseData.getCaseTypeText());
        if (!AppUtils.isEmpty(tagText)) {
            TextView tv = new TextView(this.adapter.n());
            tv.setHeight(70);
            tv.setTextSize(14.0F);
            tv.setPadding(10, 0, 10, 0);
            tv.setGravity(17);

            // For example, a case type text of "sURGERY" is shown as "Surgery".
            String caseTypeLabel = tagText.substring(0, 1).toUpperCase() + tagText.substring(1).toLowerCase();
            tv.setText(caseTypeLabel);

            GradientDrawable drawble = new GradientDrawable();
            drawble.setCornerRadius(9.0F);

            drawble.setColor(AppColors.lightGray);
            tv.setBackground(drawble);

            tagContainer.addView(tv);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            params.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(params);
        }

        tagText = this.adapter.q(caseData.getRoleText());
        if (!AppUtils.isEmpty(tagText)) {
            TextView tv = new TextView(this.adapter.n());
            tv.setHeight(70);
            tv.setTextSize(14.0F);
            tv.setPadding(10, 0, 10, 0);
            tv.setGravity(17);

            String roleLabel = tagText.substring(0, 1).toUpperCase() + tagText.substring(1).toLowerCase();
            tv.setText(roleLabel);

            GradientDrawable drawble = new GradientDrawable();
            drawble.setCornerRadius(9.0F);

            drawble.setColor(AppColors.lightGray);
            tv.setBackground(drawble);

            tagContainer.addView(tv);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            params.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(params);
        }

        // The extension is fully upper-cased rather than capitalised, so "stl" becomes "STL".
        String extension = caseData.getExtension();
        if (!AppUtils.isEmpty(extension)) {
            TextView tv = new TextView(this.adapter.n());
            tv.setHeight(70);
            tv.setTextSize(14.0F);
            tv.setPadding(10, 0, 10, 0);
            tv.setGravity(17);

            tv.setText(extension.toUpperCase());
            GradientDrawable drawble = new GradientDrawable();
            drawble.setCornerRadius(9.0F);

            drawble.setColor(AppColors.lightGray);
            tv.setBackground(drawble);
            tagContainer.addView(tv);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            params.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(params);
        }
    }

    /**
     * Shows the cached cover image of the case, or the tinted default image if none is cached.
     *
     * @return {@code true} if a cached image was shown, {@code false} otherwise.
     */
    public final boolean loadCoverImage() {
        // Example: for case "42" the file is "<previewUrl>/42/data.png". When loadBitmap returns
        // null, the tinted default image is shown instead.
        String cacheFilePath = ApiUrls.getInstance().getPreviewUrl() + "/" + item.caseId + "/data.png";
        Bitmap bitmap = AppUtils.loadBitmap(cacheFilePath);
        if (bitmap != null) {
            coverImage.setImageDrawable(null);
            coverImage.setImageBitmap(bitmap);
            return true;
        }
        // Falls back to the same tinted default as the constructor, so a reused row does not keep
        // the bitmap of the case it showed before.
        Context context = this.adapter.n();
        Drawable drawble = ContextCompat.getDrawable(context, R.drawable.case_default);
        DrawableCompat.setTint(drawble,AppColors.separatorColor);
        coverImage.setImageDrawable(null);
        coverImage.setImageDrawable(drawble);
        return false;
    }
}
