/*
 * Holds the views of one reply row in a RecyclerView list and wires up its behaviour when the row
 * is created. The constructor tints the arrow icon and attaches click listeners to the optional
 * clickable and content areas. It caps the width of the reply text and routes touch events to a
 * handler built with this holder. The reply field is not set here, and replyActivity is public for
 * other code to read.
 */
package app.caselist.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clinic.model.CaseReply;
import compat.DrawableLoader;
import compat.ResourceHolder;
import app.support.AppUtils;
import app.graphics.TintUtils;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;

public final class CaseReplyViewHolder2 extends RecyclerView.ViewHolder {
    public CaseReply reply;
    public CaseReplyActivity replyActivity = null;
    public final Context context;
    public final TextView dateView;
    public final TextView textView;
    public final TextView headView;
    public final ImageView headImageView;

    /**
     * Both context and activity are CaseReplyActivity instances, but the first is stored only as a
     * plain Context for resource lookups.
     */
    public CaseReplyViewHolder2(View view, CaseReplyActivity context, CaseReplyActivity activity) {
        super(view);
        this.context = context;
        replyActivity = activity;
        ImageView arrowView = (ImageView) view.findViewById(R.id.arrow);
        Object lock = ResourceHolder.lock;
        Drawable drawable = DrawableLoader.getDrawable(context, R.drawable.reply_arrow);
        // The drawable is tinted before it is attached, so the arrow view shows the tinted version
        // from the first draw.
        TintUtils.setTint(drawable, -1);
        arrowView.setImageDrawable(drawable);
        View clickableArea = (TextView) view.findViewById(R.id.clickable_area);
        // The clickable and content areas may be absent from the layout, and a missing view simply
        // gets no listener. The date, text, head and head image views are used without a null
        // check, and text at least must exist.
        if (clickableArea != null) {
            clickableArea.setOnClickListener(new ClickableAreaListener2(this));
        }
        View contentArea = (LinearLayout) view.findViewById(R.id.content_area);
        if (contentArea != null) {
            contentArea.setOnClickListener(new ContentAreaListener2());
        }
        dateView = (TextView) view.findViewById(R.id.date);
        textView = (TextView) view.findViewById(R.id.text);
        // Reply text takes at most 60% of the screen width
        textView.setMaxWidth((int) (AppUtils.getDisplayMetrics().widthPixels * 0.6));
        headView = (TextView) view.findViewById(R.id.head);
        headImageView = (ImageView) view.findViewById(R.id.head_image);
        view.setOnTouchListener(new androidx.appcompat.widget.ScreenTouchHandler(4, this));
    }
}
