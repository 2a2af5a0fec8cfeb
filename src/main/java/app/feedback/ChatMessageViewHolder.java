/*
 * Binds one chat row. The constructor finds the ask and answer text views and the loading spinner,
 * and caps the width of both text views. It attaches a popup menu helper to each text view and
 * routes menu actions through handler objects built with this holder. The message field is left
 * null here and is filled by whatever binds the row.
 */
package app.feedback;

import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.clinic.model.PendingMessage;
import app.support.AppUtils;
import app.versioning.ActionHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TypeTextView;
import com.talrorex.pandaunion.service.AIAssistantActivity;

import app.popup.PopupMenuHelper;

import java.util.ArrayList;

public final class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public PendingMessage message;
    public AIAssistantActivity activity = null;
    public final TextView askView;
    public final TypeTextView answerView;
    public final ProgressBar loadingView;

    public ChatMessageViewHolder(View view, AIAssistantActivity context, AIAssistantActivity activity) {
        super(view);
        this.activity = activity;
        // The clickable area and the content area are optional in the layout, so each listener is
        // attached only when findViewById returns a view.
        View clickableArea = (TextView) view.findViewById(R.id.clickable_area);
        if (clickableArea != null) {
            clickableArea.setOnClickListener(new ChatClickableAreaListener(this));
        }
        View contentArea = (LinearLayout) view.findViewById(R.id.content_area);
        if (contentArea != null) {
            contentArea.setOnClickListener(new ChatContentClickListener());
        }
        TextView dateView = (TextView) view.findViewById(R.id.date);
        this.askView = (TextView) view.findViewById(R.id.ask);
        // Both bubbles wrap at 60% of the screen width; for example, a 1080 px wide screen gives
        // 648 px.
        int maxWidth = (int) (AppUtils.getScreenMetrics().widthPixels * 0.6d);
        this.askView.setMaxWidth(maxWidth);
        this.answerView = (TypeTextView) view.findViewById(R.id.answer);
        this.answerView.setMaxWidth(maxWidth);
        // Mask 15 is Linkify.ALL, so web, email, phone and map text in the answer becomes links,
        // and setLinksClickable lets those links respond to taps.
        Linkify.addLinks(this.answerView, 15);
        this.answerView.setLinksClickable(true);
        ImageView headImage = (ImageView) view.findViewById(R.id.head_image);
        this.loadingView = (ProgressBar) view.findViewById(R.id.spin_kit2);
        // The ask bubble's menu offers copy and delete with a fixed popup size, while the answer
        // menu below offers copy only and keeps the helper's default size.
        ArrayList askItems = new ArrayList();
        askItems.add(context.getString(R.string.copy));
        askItems.add(context.getString(R.string.delete));
        PopupMenuHelper askMenu = new PopupMenuHelper();
        askMenu.popupWidth = 220;
        askMenu.popupHeight = 150;
        askMenu.attach(context, this.askView, askItems, new ActionHandler(14, this)::onMenuAction);
        // Menu text is 14 sp, padding is 10 dp left and right and 5 dp top and bottom, and the
        // pointer indicator is 16 by 8 dp; the answer menu repeats the same styling.
        askMenu.textSize = askMenu.spToPx(14.0F);
        int askLeft = askMenu.dpToPx(10.0F);
        int askTop = askMenu.dpToPx(5.0F);
        int askRight = askMenu.dpToPx(10.0F);
        int askBottom = askMenu.dpToPx(5.0F);
        askMenu.paddingLeft = askLeft;
        askMenu.paddingTop = askTop;
        askMenu.paddingRight = askRight;
        askMenu.paddingBottom = askBottom;
        askMenu.indicator = askMenu.createIndicator(askMenu.dpToPx(16.0F), askMenu.dpToPx(8.0F));
        ArrayList answerItems = new ArrayList();
        answerItems.add(context.getString(R.string.copy));
        PopupMenuHelper answerMenu = new PopupMenuHelper();
        answerMenu.attach(context, this.answerView, answerItems, new CallbackDispatcher(12, this)::t);
        answerMenu.textSize = answerMenu.spToPx(14.0F);
        int answerLeft = answerMenu.dpToPx(10.0F);
        int answerTop = answerMenu.dpToPx(5.0F);
        int answerRight = answerMenu.dpToPx(10.0F);
        int answerBottom = answerMenu.dpToPx(5.0F);
        answerMenu.paddingLeft = answerLeft;
        answerMenu.paddingTop = answerTop;
        answerMenu.paddingRight = answerRight;
        answerMenu.paddingBottom = answerBottom;
        answerMenu.indicator = answerMenu.createIndicator(answerMenu.dpToPx(16.0F), answerMenu.dpToPx(8.0F));
    }
}
