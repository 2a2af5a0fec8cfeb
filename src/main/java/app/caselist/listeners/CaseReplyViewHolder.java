/*
 * Holds the views of one case reply row and wires their click and touch handlers once, when the
 * holder is created. Views are looked up by id and kept in final fields; data is not set here.
 */
package app.caselist.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.clinic.model.CaseReply;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;

public final class CaseReplyViewHolder extends RecyclerView.ViewHolder {
    public CaseReply data;
    public CaseReplyActivity activity = null;
    public ProgressBar progressBar = null;
    public final Context context;
    public final TextView dateText;
    public final CardView imageCard;
    public final ImageView contentImage;
    public final TextView headText;
    public final ImageView headImage;

    /**
     * Both activity arguments are CaseReplyActivity: the first is kept as context and the second
     * as activity, which ImageLoadCallback uses to post to the UI thread.
     */
    public CaseReplyViewHolder(View view, CaseReplyActivity context, CaseReplyActivity caseReplyActivity) {
        super(view);
        this.context = context;
        this.activity = caseReplyActivity;
        // The casts to TextView and LinearLayout throw ClassCastException if the layout uses other
        // widget types for these ids; the null checks skip the listener when an id is absent.
        View clickableArea = (TextView) view.findViewById(R.id.clickable_area);
        if (clickableArea != null) {
            clickableArea.setOnClickListener(new ClickableAreaListener(this));
        }
        View contentArea = (LinearLayout) view.findViewById(R.id.content_area);
        if (contentArea != null) {
            contentArea.setOnClickListener(new ContentAreaListener());
        }
        this.dateText = (TextView) view.findViewById(R.id.date);
        this.imageCard = (CardView) view.findViewById(R.id.image_card);
        this.contentImage = (ImageView) view.findViewById(R.id.content_image);
        if (this.imageCard != null) {
            this.imageCard.setOnClickListener(new ImageClickListener(this));
        }
        this.headText = (TextView) view.findViewById(R.id.head);
        this.headImage = (ImageView) view.findViewById(R.id.head_image);
        // Touch events go to a ScreenTouchHandler created with mode 3 and this holder.
        view.setOnTouchListener(new androidx.appcompat.widget.ScreenTouchHandler(3, this));
        this.progressBar = (ProgressBar) view.findViewById(R.id.spin_kit3);
    }
}
