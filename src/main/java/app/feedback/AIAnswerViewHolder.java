/*
 * Sets up one chat row with a question and its answer. It finds the row's views, caps both text
 * views at 60% of the screen width, makes links in the answer clickable, and attaches click
 * listeners and a popup menu. A mode 0 LayoutWatcher shares this holder and reads answerView and
 * activity on every layout pass, so that it can scroll the chat as the answer grows.
 */
package app.feedback;

import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.batch.BatchHolder;
import app.clinic.model.PendingMessage;
import app.popup.PopupMenuHelper;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TypeTextView;
import com.talrorex.pandaunion.service.AIAssistantActivity;

import java.util.ArrayList;

import mlkit.vision.CallbackDispatcher;

public final class AIAnswerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set from the constructor's parentActivity; LayoutWatcher calls scrollToBottom on it.
     */
    public AIAssistantActivity activity = null;
    public final TypeTextView answerView;
    public final TextView askView;
    public PendingMessage listener;
    public final ProgressBar spinner;

    public AIAnswerViewHolder(View itemView, AIAssistantActivity context, AIAssistantActivity parentActivity) {
        super(itemView);

        // Assigned before the layout listener is registered below, because that listener
        // dereferences it.
        activity = parentActivity;

        final TextView clickable_area = itemView.findViewById(R.id.clickable_area);

        // The clickable area and the content area are optional in the layout, so a listener is
        // attached only when the view exists.
        if (clickable_area != null) {
            clickable_area.setOnClickListener(new FeedbackClickableAreaListener(this));
        }

        final LinearLayout content_area = itemView.findViewById(R.id.content_area);

        if (content_area != null) {
            content_area.setOnClickListener(new FeedbackContentClickListener());
        }

        TextView dateView = itemView.findViewById(R.id.date);

        this.askView = itemView.findViewById(R.id.ask);
        // The integer cast truncates, so a 1080 px wide screen gives 648 px, which both the ask
        // and answer views use.
        int maxWidth = (int) (AppUtils.getScreenMetrics().widthPixels * 0.6);
        this.askView.setMaxWidth(maxWidth);

        this.answerView = itemView.findViewById(R.id.answer);
        this.answerView.setMaxWidth(maxWidth);
        Linkify.addLinks(this.answerView, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);

        this.answerView.setLinksClickable(true);

        // Set ViewTreeObserver to listen for layout changes
        this.answerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWatcher(0, this));
        this.answerView.listener = new BatchHolder(13, this);

        ImageView headImage = itemView.findViewById(R.id.head_image);

        this.spinner = itemView.findViewById(R.id.spin_kit2);

        final ArrayList<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.copy));

        final PopupMenuHelper helper = new PopupMenuHelper();
        helper.itemWidth = 150;
        // The popup is bound to the question view with a single entry built from the copy string.
        // itemWidth is set before bind, while the text and padding fields below are set after it.
        helper.bind(context, this.askView, labels, new CallbackDispatcher(14, this));
        // Apply style settings
        float textSize = helper.spToPx(14.0F);
        // Sizes are converted from sp and dp to pixels so the popup scales with screen density.
        int padding = helper.dpToPx(10.0F);
        int paddingBottom = helper.dpToPx(5.0F);
        int margin = helper.dpToPx(10.0F);
        int bottomMarg = helper.dpToPx(5.0F);
        helper.textSize = textSize;
        helper.paddingLeft = padding;
        helper.paddingTop = paddingBottom;
        helper.paddingRight = margin;
        helper.paddingBottom = bottomMarg;
        helper.background = helper.createBackground(helper.dpToPx(16.0F), helper.dpToPx(8.0F));
    }
}
