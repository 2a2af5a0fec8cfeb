/*
 * Holds the views of one case-reply row that shows an image, and wires its input handlers when the
 * holder is created. The constructor finds the date, image card, content image and head views. It
 * attaches click listeners to the optional areas and a touch handler to the whole row. It shows a
 * spinner and attaches a one-entry delete popup menu to the content image. The listeners receive
 * this holder, so they can reach reply, replyActivity and the views through it.
 */
package app.caselist.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import java.util.ArrayList;
import java.util.List;

import app.clinic.model.CaseReply;
import app.batch.BatchHolder;
import app.popup.PopupMenuHelper;

public final class CaseReplyViewHolder3 extends androidx.recyclerview.widget.RowViewHolder {

    public final Context context;
    /**
     * Filled from the constructor's activity argument, which is kept apart from ctx even though
     * both have the same type.
     */
    public CaseReplyActivity replyActivity = null;
    public final TextView dateView;
    public final CardView imageCard;
    public final ImageView contentImage;
    public final TextView headName;
    public final ImageView headImage;

    public CaseReply reply;
    public ProgressBar loadingBar = null;
    /**
     * ctx supplies the context, strings and popup menu context, and activity is stored for the
     * listeners.
     */
    public CaseReplyViewHolder3(View itemView, final CaseReplyActivity ctx, CaseReplyActivity activity)
    {
        super(itemView);
        context = ctx;
        replyActivity = activity;

        final TextView clickableArea = (TextView)itemView.findViewById(R.id.clickable_area);
        // The clickable area and content area are null-checked, so a layout without them still
        // binds.
        if(null != clickableArea) clickableArea.setOnClickListener(new ClickableAreaListener3(this));

        final LinearLayout contentArea = (LinearLayout)itemView.findViewById(R.id.content_area);
        if(null != contentArea) contentArea.setOnClickListener(new ContentClickListener());

        dateView = itemView.findViewById(R.id.date);
        imageCard = itemView.findViewById(R.id.image_card);
        contentImage = itemView.findViewById(R.id.content_image);
        if(null != imageCard) imageCard.setOnClickListener(new ImageClickListener2(this));
        headName =  itemView.findViewById(R.id.head);
        headImage =  itemView.findViewById(R.id.head_image);

        // The whole row passes its touches to ScreenTouchHandler in mode 5, which receives this
        // holder.
        itemView.setOnTouchListener(new androidx.appcompat.widget.ScreenTouchHandler(5, this));

        loadingBar = (ProgressBar)itemView.findViewById(R.id.spin_kit3);
        // The spinner starts visible on every new holder, and z 100 draws it above the image.
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setZ(100f);
        }

        // The popup has a single entry, the localized "delete" string, and selections go to a
        // BatchHolder in mode 10 that holds this row.
        final List<String> uploadMenu = new ArrayList<>();
        uploadMenu.add(ctx.getString(R.string.delete));
        final PopupMenuHelper menuHelper = new PopupMenuHelper();
        menuHelper.attach(ctx, contentImage, uploadMenu, new BatchHolder(10, this));
        // 自定义尺寸 & 样式
        menuHelper.textSize = menuHelper.spToPx(14.0F);
        // Padding is 10dp horizontally and 5dp vertically, converted to pixels for the current
        // screen density.
        int paddingLeft = menuHelper.dpToPx(10.0F);
        int paddingTop = menuHelper.dpToPx(5.0F);
        int paddingRight = menuHelper.dpToPx(10.0F);
        int paddingBottom = menuHelper.dpToPx(5.0F);
        menuHelper.paddingLeft = paddingLeft;
        menuHelper.paddingTop = paddingTop;
        menuHelper.paddingRight = paddingRight;
        menuHelper.paddingBottom = paddingBottom;
        menuHelper.background = menuHelper.createBackground(menuHelper.dpToPx(16.0F), menuHelper.dpToPx(8.0F)); // 圆角、边框

        // A plain tap on the image goes to ImageSaveClickListener, while the popup helper was
        // attached to the same view earlier.
        contentImage.setOnClickListener(new ImageSaveClickListener(this));
    }
}
