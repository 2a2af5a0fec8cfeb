/*
 * Holds the views of one reply row on the case reply screen and wires its interactions once, when
 * the row is created. The constructor tints the arrow icon light blue and attaches click listeners
 * to the clickable and content areas when the layout has them. It also caps the reply text width
 * and builds a popup on the reply text whose selection is dispatched along with this holder.
 */
package app.caselist.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import java.util.ArrayList;

import app.clinic.model.CaseReply;
import app.support.AppColors;
import app.support.AppUtils;
import mlkit.vision.CallbackDispatcher;
import app.popup.PopupMenuHelper;

public final class ReplyViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TextView textView;
    public final TextView headView;
    public final ImageView headImageView;
    public final Context context;
    public CaseReplyActivity activity = null;
    public CaseReply replyMenu;

    /**
     * Both activity arguments have the same type. The first is kept as the context for resources
     * and the popup, and the second as the screen the row belongs to.
     */
    public ReplyViewHolder(View itemView, CaseReplyActivity context, CaseReplyActivity replyFragment) {
        super(itemView);
        this.context = context;
        this.activity = replyFragment;

        ((ImageView) itemView.findViewById(R.id.arrow)).setImageDrawable(AppUtils.getTintedDrawable((Context) context, R.drawable.reply_arrow, AppColors.lightBlue));
        TextView clickableArea = (TextView) itemView.findViewById(R.id.clickable_area);
        // The clickable and content areas are optional in the row layout, so listeners are
        // attached only when they are found.
        if (clickableArea != null)
            clickableArea.setOnClickListener(new ClickAreaListener(this));
        LinearLayout contentArea = (LinearLayout) itemView.findViewById(R.id.content_area);
        if (contentArea != null)
            contentArea.setOnClickListener(new ContentClickListener2());
        dateView = (TextView) itemView.findViewById(R.id.date);
        textView = (TextView) itemView.findViewById(R.id.text);
        // Caps the reply text at 60% of the screen width; on a screen 1080 pixels wide that is 648
        // pixels.
        textView.setMaxWidth((int)((double)AppUtils.getScreenMetrics().widthPixels * 0.6));
        headView = (TextView) itemView.findViewById(R.id.head);
        headImageView = (ImageView) itemView.findViewById(R.id.head_image);
        // long-press menu on the reply text with a single "delete" entry
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(context.getString(R.string.delete));
        PopupMenuHelper popupMenu = new PopupMenuHelper();
        popupMenu.init(context, textView, menuList, new CallbackDispatcher(11, this));
        popupMenu.textSize = popupMenu.spToPx(14f);
        // Padding is 10 dp left and right and 5 dp top and bottom, converted to pixels for the
        // current display; the popup size comes from 16 dp and 8 dp.
        int paddingHorizontal = popupMenu.dpToPx(10f);
        int paddingVertical = popupMenu.dpToPx(5f);
        int paddingRight = popupMenu.dpToPx(10f);
        int paddingBottom = popupMenu.dpToPx(5f);
        popupMenu.paddingLeft = paddingHorizontal;
        popupMenu.paddingTop = paddingVertical;
        popupMenu.paddingRight = paddingRight;
        popupMenu.paddingBottom = paddingBottom;
        popupMenu.popupSize = popupMenu.createSize(popupMenu.dpToPx(16f), popupMenu.dpToPx(8f));
    }
}
