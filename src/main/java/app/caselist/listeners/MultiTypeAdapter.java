/*
 * Feeds RecyclerView lists for four screens, chosen by kind: case rows, case reply chat rows,
 * notifications and AI assistant question and answer rows. a reports the row count from the
 * owner's list, c picks a row type, h builds a holder and g fills that holder from the item at a
 * position. For kind 1 and the default kind, c writes the chosen type into the owner (loadState or
 * pendingIndex), and h reads that field instead of its viewType argument, so h builds the holder
 * for whichever position c last classified. Kind 0 uses the owner's cursor for every row, and only
 * kind 2 uses viewType. removeItem deletes a row from the reply or AI list and then calls n and e
 * with its position.
 */
package app.caselist.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import app.clinic.model.CaseRecord;
import app.clinic.model.CaseReply;
import app.clinic.model.MessageItem;
import app.clinic.model.PendingMessage;
import app.clinic.model.SessionManager;
import app.feedback.AIAnswerViewHolder;
import app.feedback.ChatMessageViewHolder;
import app.notification.CaseRowHolder;
import app.notification.DeviceRowHolder;
import app.notification.NotificationFragment;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ImageLoader;
import app.ui.delegate.DelegateHolder;
import app.graphics.TintUtils;
import compat.DrawableLoader;
import app.text.StringJoiner;
import app.reply.ReplyClickListener;
import app.image.ImageCompressTask;
import app.common.UrlBuilder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Adapter shared by several lists: {@code kind} selects the owner
 * (0 case list, 1 case replies, 2 notifications, otherwise AI assistant chat).
 */
public final class MultiTypeAdapter extends RowAdapter {

    /**
     * Every switch casts owner according to this value, so an owner whose class does not match
     * kind fails with a ClassCastException the first time a method casts it.
     */
    public final int kind;
    /**
     * Holds the row data and the shared fields that the methods read and write (cursor, loadState,
     * pendingIndex); the adapter keeps no list of its own, so changes to the owner's list show up
     * in the next count and bind.
     */
    public final Object owner;

    /**
     * kind is not checked against owner here; a mismatch only shows up when a method casts owner.
     */
    public MultiTypeAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Returns the size of the owner's list for this kind, and a null list counts as 0 rows; for
     * example, a CaseReplyActivity whose replies is still null reports 0.
     */
    @Override
    public int a() {
        switch (kind) {
            case 0:
                CaseListFragment f = (CaseListFragment) owner;
                return f.caseItems != null ? f.caseItems.size() : 0;
            case 1:
                CaseReplyActivity a = (CaseReplyActivity) owner;
                return a.replies != null ? a.replies.size() : 0;
            case 2:
                NotificationFragment n = (NotificationFragment) owner;
                return n.notifications != null ? n.notifications.size() : 0;
            default:
                AIAssistantActivity ai = (AIAssistantActivity) owner;
                return ai.messages != null ? ai.messages.size() : 0;
        }
    }

    /**
     * Returns the row type for position. Kind 1 and the default kind also store the type on the
     * owner for h to read, while kind 0 ignores position and returns the owner's cursor, so all
     * case rows share one type.
     */
    @Override
    public int c(int position) {
        switch (kind) {
            case 0:
                // h turns cursor 0 into the card layout and any other value into the small layout.
                return ((CaseListFragment) owner).cursor;
            case 1:
                CaseReplyActivity a = (CaseReplyActivity) owner;
                // Unlike kind 2, this get has no bounds check.
                CaseReply r = (CaseReply) a.replies.get(position);
                // 0/1: own text/image, 2/4: other's text/image
                int type;
                // A reply counts as the signed-in account's own when its userId equals
                // SessionManager's accountKeyPrefix; userId must be non-null, since equals is
                // called on it.
                boolean mine = r.userId.equals(SessionManager.getInstance().accountKeyPrefix);
                boolean hasImg = !AppUtils.isBlank(r.imageUrl);
                // Worked example: own reply with an imageUrl gives 1, own text-only reply gives 0,
                // another user's image reply gives 4 and another user's text reply gives 2; 3 is
                // never returned.
                if (mine) {
                    type = hasImg ? 1 : 0;
                } else {
                    type = hasImg ? 4 : 2;
                }
                // Stored because h reads a.loadState rather than its viewType argument, so h must
                // run after c for the same position to inflate the matching layout.
                a.loadState = type;
                return type;
            case 2:
                NotificationFragment n = (NotificationFragment) owner;
                // An out-of-range position returns 0, the basic layout type; 1 means the item has
                // a non-blank imageUrl, and h maps viewType 1 to the image layout.
                if (position < n.notifications.size()
                        && !AppUtils.isBlank(((MessageItem) n.notifications.get(position)).imageUrl)) {
                    return 1;
                }
                return 0;
            default:
                AIAssistantActivity ai = (AIAssistantActivity) owner;
                PendingMessage pm = (PendingMessage) ai.messages.get(position);
                // Pending messages get type 1; pendingIndex carries the value to h, which picks
                // AIAnswerViewHolder for 1 and ChatMessageViewHolder otherwise.
                ai.pendingIndex = pm.pending ? 1 : 0;
                return ai.pendingIndex;
        }
    }

    /**
     * Fills holder from the item at position. Each kind dispatches on the holder's runtime class,
     * which h chose, so the branches here must stay in step with the holders h creates.
     */
    @Override
    public void g(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                // Positions outside caseItems leave the holder untouched; caseItems must be
                // non-null here.
                if (position >= 0 && position < ((CaseListFragment) owner).caseItems.size()) {
                    CaseListFragment f = (CaseListFragment) owner;
                    // CaseViewHolder comes from the card layout (cursor 0).
                    if (holder instanceof CaseViewHolder) {
                        CaseRecord record = (CaseRecord) f.caseItems.get(position);
                        CaseViewHolder vh = (CaseViewHolder) holder;
                        vh.item = record;
                        // The card shows timestamp in orgName and patientName in its own view; the
                        // small layout instead combines both into orgName.
                        vh.orgName.setText(record.timestamp);
                        vh.patientName.setText(record.patientName);
                        String dateStr = AppUtils.formatDateString(record.time);
                        vh.dateText.setText(dateStr);
                        Drawable drawable = DrawableLoader.getDrawable(f.n(), record.iconRes);
                        vh.typeImage.setImageDrawable(drawable);
                        // 0 is View.VISIBLE and 8 is View.GONE: the red dot is hidden for records
                        // the user sent, and for received ones it shows only while previewFlag is
                        // false.
                        if (record.isSender()) {
                            vh.redDot.setVisibility(8);
                        } else {
                            vh.redDot.setVisibility(record.previewFlag ? 8 : 0);
                        }
                        // Anything thrown while binding tags, cover, status or preview styling is
                        // printed, and the steps after the failing one are not applied for this
                        // row.
                        try {
                            vh.bindTags(record);
                            // When loadCoverImage returns false, a picture request keyed by caseId
                            // is made, with ImageLoadListener(0, vh) passed to loadPicture.
                            if (!vh.loadCoverImage()) {
                                ImageLoader.getInstance().loadPicture(vh.item.caseId, new ImageLoadListener(0, vh));
                            }
                            // downloadStatus 1 tints the icon mutedGreen and every other value, 0
                            // included, tints it lightGray; SRC_IN keeps the icon's shape and
                            // replaces its color.
                            int status = record.downloadStatus;
                            vh.downloadStatusIcon.setVisibility(0);
                            vh.downloadStatusIcon.setColorFilter(
                                    status == 1 ? AppColors.mutedGreen : AppColors.lightGray,
                                    PorterDuff.Mode.SRC_IN);
                            // Preview records get the expired label and a gray row; others hide
                            // the label and use -1, which is opaque white (0xFFFFFFFF). Both
                            // branches set the color, so a recycled row never keeps the other
                            // state.
                            if (record.isPreview()) {
                                vh.expiredText.setVisibility(0);
                                vh.rootView.setBackgroundColor(AppColors.backgroundGray);
                            } else {
                                vh.expiredText.setVisibility(8);
                                vh.rootView.setBackgroundColor(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("#####", "position: " + position);
                        Log.d("#####", "caseId: " + record.caseId);
                        Log.d("#####", "date: " + vh.dateText.getText());
                    } else if (holder instanceof CaseViewHolder2) {
                        CaseRecord record = (CaseRecord) f.caseItems.get(position);
                        CaseViewHolder2 vh = (CaseViewHolder2) holder;
                        vh.item = record;
                        String patientName = record.patientName;
                        String timestamp = record.timestamp;
                        String combined;
                        // Worked example: name "P" and timestamp "T" give StringJoiner.join("P", "
                        // | ", "T"); when only one is non-blank it is shown alone, and when both
                        // are blank "" is set, which clears text left from a recycled row.
                        if (!AppUtils.isBlank(patientName)
                                && !AppUtils.isBlank(timestamp)) {
                            combined = StringJoiner.join(patientName, " | ", timestamp);
                        } else if (!AppUtils.isBlank(patientName)) {
                            combined = patientName;
                        } else {
                            combined = !AppUtils.isBlank(timestamp) ? timestamp : "";
                        }
                        vh.orgName.setText(combined);
                        String dateStr2 = AppUtils.formatDateString(record.time);
                        vh.dateText.setText(dateStr2);
                        Drawable drawable2 = DrawableLoader.getDrawable(f.n(), record.iconRes);
                        vh.typeImage.setImageDrawable(drawable2);
                        if (record.isSender()) {
                            vh.redDot.setVisibility(8);
                        } else {
                            vh.redDot.setVisibility(record.previewFlag ? 8 : 0);
                        }
                        try {
                            vh.bindTags(record);
                            // Same status tint and preview styling as the card branch, applied to
                            // this holder's downloadStatus view.
                            int status2 = record.downloadStatus;
                            vh.downloadStatus.setVisibility(0);
                            vh.downloadStatus.setColorFilter(
                                    status2 == 1 ? AppColors.mutedGreen : AppColors.lightGray,
                                    PorterDuff.Mode.SRC_IN);
                            if (record.isPreview()) {
                                vh.expiredText.setVisibility(0);
                                vh.rootView.setBackgroundColor(AppColors.backgroundGray);
                            } else {
                                vh.expiredText.setVisibility(8);
                                vh.rootView.setBackgroundColor(-1);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // Any other holder class is passed to UrlBuilder.reportUnsupportedHolder,
                        // and throw null then raises a NullPointerException that ends the bind.
                        UrlBuilder.reportUnsupportedHolder(holder);
                        throw null;
                    }
                }
                return;
            case 1:
                // The four reply holder classes match h's loadState layouts: 0 is ReplyViewHolder,
                // 2 is CaseReplyViewHolder2, 4 is CaseReplyViewHolder and 1 is
                // CaseReplyViewHolder3. Every branch handles the previous and current reply dates
                // in the same way.
                if (holder instanceof ReplyViewHolder) {
                    Date prevDate = null;
                    // For position 0, prevPos is -1, so prevReply is null and formatChatTime gets
                    // a null previous date; the upper bound is checked as well before get.
                    int prevPos = position - 1;
                    CaseReply prevReply = (prevPos >= 0 && prevPos < ((CaseReplyActivity) owner).replies.size())
                            ? (CaseReply) ((CaseReplyActivity) owner).replies.get(prevPos) : null;
                    CaseReply curReply = (CaseReply) ((CaseReplyActivity) owner).replies.get(position);
                    ReplyViewHolder vh = (ReplyViewHolder) holder;
                    // The reply is stored on the holder first, and later reads in this branch go
                    // through vh.replyMenu.
                    vh.replyMenu = curReply;
                    TextView dateView = vh.dateView;
                    if (prevReply != null) {
                        // createDate is normalized first and parsed only when the result is
                        // non-blank; a parse failure is printed and leaves prevDate null.
                        String normalized = AppUtils.normalizeDateTime(prevReply.createDate);
                        if (!AppUtils.isBlank(normalized)) {
                            // A new SimpleDateFormat is built for each parse and uses the default
                            // locale and time zone; a normalized string that does not match this
                            // pattern ends in the ParseException path.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date d = sdf.parse(normalized);
                                prevDate = d;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    final Date finalPrevDate = prevDate;
                    String normalized2 = AppUtils.normalizeDateTime(vh.replyMenu.createDate);
                    // When the current reply's normalized date is blank, dateView is not updated
                    // at all.
                    if (!AppUtils.isBlank(normalized2)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = sdf.parse(normalized2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A parsed date goes to formatChatTime together with the previous reply's
                        // date (or null); a blank result hides the header and a non-blank one
                        // shows it. An unparsable date shows the normalized string itself.
                        if (date != null) {
                            String displayTime = AppUtils.formatChatTime(date, finalPrevDate, vh.context);
                            if (!AppUtils.isBlank(displayTime)) {
                                dateView.setText(displayTime);
                                dateView.setVisibility(0);
                            } else {
                                dateView.setVisibility(8);
                            }
                        } else {
                            dateView.setText(AppUtils.normalizeDateTime(vh.replyMenu.createDate));
                            dateView.setVisibility(0);
                        }
                    }
                    // Text rows set body; the two image branches further down do not set a body.
                    String replyBody = vh.replyMenu.body;
                    vh.textView.setText(replyBody);
                    final String name = vh.replyMenu.userName;
                    if (!AppUtils.isBlank(name)) {
                        // The letter is the first character upper-cased, for example "doctor"
                        // gives "D"; the text is set and the view is then set to 8 (GONE).
                        final String initial = name.substring(0, 1).toUpperCase();
                        vh.headView.setText(initial);
                        vh.headView.setVisibility(8);
                    }
                    final String userId = vh.replyMenu.userId;
                    // The user image is requested by userId; the last ImageLoadCallback argument
                    // differs per holder class (3 here, then 1, 0 and 2 in the other branches).
                    if (!AppUtils.isBlank(userId)) {
                        new ImageLoader().loadUserImage(userId, new ImageLoadCallback(vh, userId, 3));
                    }
                } else if (holder instanceof CaseReplyViewHolder2) {
                    // Same steps as the ReplyViewHolder branch, reading the reply through
                    // vh2.reply.
                    Date prevDate2 = null;
                    int prevPos2 = position - 1;
                    CaseReply prevReply2 = (prevPos2 >= 0 && prevPos2 < ((CaseReplyActivity) owner).replies.size())
                            ? (CaseReply) ((CaseReplyActivity) owner).replies.get(prevPos2) : null;
                    CaseReply curReply2 = (CaseReply) ((CaseReplyActivity) owner).replies.get(position);
                    CaseReplyViewHolder2 vh2 = (CaseReplyViewHolder2) holder;
                    vh2.reply = curReply2;
                    TextView dateView2 = vh2.dateView;
                    if (prevReply2 != null) {
                        String normalized3 = AppUtils.normalizeDateTime(prevReply2.createDate);
                        if (!AppUtils.isBlank(normalized3)) {
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date d2 = sdf2.parse(normalized3);
                                prevDate2 = d2;
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    final Date finalPrevDate2 = prevDate2;
                    String normalized4 = AppUtils.normalizeDateTime(vh2.reply.createDate);
                    if (!AppUtils.isBlank(normalized4)) {
                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date2 = null;
                        try {
                            date2 = sdf3.parse(normalized4);
                        } catch (ParseException e4) {
                            e4.printStackTrace();
                        }
                        if (date2 != null) {
                            String displayTime2 = AppUtils.formatChatTime(date2, finalPrevDate2, vh2.context);
                            if (!AppUtils.isBlank(displayTime2)) {
                                dateView2.setText(displayTime2);
                                dateView2.setVisibility(0);
                            } else {
                                dateView2.setVisibility(8);
                            }
                        } else {
                            dateView2.setText(AppUtils.normalizeDateTime(vh2.reply.createDate));
                            dateView2.setVisibility(0);
                        }
                    }
                    String replyBody2 = vh2.reply.body;
                    vh2.textView.setText(replyBody2);
                    final String name2 = vh2.reply.userName;
                    if (!AppUtils.isBlank(name2)) {
                        final String initial2 = name2.substring(0, 1).toUpperCase();
                        vh2.headView.setText(initial2);
                        vh2.headView.setVisibility(8);
                    }
                    final String userId2 = vh2.reply.userId;
                    if (!AppUtils.isBlank(userId2)) {
                        new ImageLoader().loadUserImage(userId2, new ImageLoadCallback(vh2, userId2, 1));
                    }
                } else if (holder instanceof CaseReplyViewHolder) {
                    // Image reply from another user (loadState 4): the same date and letter steps,
                    // then a reply image load in place of body text.
                    Date prevDate3 = null;
                    int prevPos3 = position - 1;
                    CaseReply prevReply3 = (prevPos3 >= 0 && prevPos3 < ((CaseReplyActivity) owner).replies.size())
                            ? (CaseReply) ((CaseReplyActivity) owner).replies.get(prevPos3) : null;
                    CaseReply curReply3 = (CaseReply) ((CaseReplyActivity) owner).replies.get(position);
                    CaseReplyViewHolder vh3 = (CaseReplyViewHolder) holder;
                    vh3.data = curReply3;
                    TextView dateView3 = vh3.dateText;
                    if (prevReply3 != null) {
                        String normalized5 = AppUtils.normalizeDateTime(prevReply3.createDate);
                        if (!AppUtils.isBlank(normalized5)) {
                            SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date d3 = sdf4.parse(normalized5);
                                prevDate3 = d3;
                            } catch (ParseException e5) {
                                e5.printStackTrace();
                            }
                        }
                    }
                    final Date finalPrevDate3 = prevDate3;
                    String normalized6 = AppUtils.normalizeDateTime(vh3.data.createDate);
                    if (!AppUtils.isBlank(normalized6)) {
                        SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date3 = null;
                        try {
                            date3 = sdf5.parse(normalized6);
                        } catch (ParseException e6) {
                            e6.printStackTrace();
                        }
                        if (date3 != null) {
                            String displayTime3 = AppUtils.formatChatTime(date3, finalPrevDate3, vh3.context);
                            if (!AppUtils.isBlank(displayTime3)) {
                                dateView3.setText(displayTime3);
                                dateView3.setVisibility(0);
                            } else {
                                dateView3.setVisibility(8);
                            }
                        } else {
                            dateView3.setText(AppUtils.normalizeDateTime(vh3.data.createDate));
                            dateView3.setVisibility(0);
                        }
                    }
                    final String name3 = vh3.data.userName;
                    if (!AppUtils.isBlank(name3)) {
                        final String initial3 = name3.substring(0, 1).toUpperCase();
                        vh3.headText.setText(initial3);
                        vh3.headText.setVisibility(8);
                    }
                    final String userId3 = vh3.data.userId;
                    if (!AppUtils.isBlank(userId3)) {
                        new ImageLoader().loadUserImage(userId3, new ImageLoadCallback(vh3, userId3, 0));
                    }
                    // With a non-blank imageUrl, the progress view is shown and raised to z 100 so
                    // it draws above the row's other views, and ReplyClickListener(vh3, imageUrl,
                    // 4) is passed to loadReplyImage.
                    final String imageUrl = vh3.data.imageUrl;
                    if (!AppUtils.isBlank(imageUrl)) {
                        ImageLoader loader = new ImageLoader();
                        View progress = vh3.progressBar;
                        // progressBar may be null; the image is still requested, just without a
                        // progress view.
                        if (progress != null) {
                            progress.setVisibility(0);
                            progress.setZ(100.0f);
                        }
                        loader.loadReplyImage(imageUrl, new ReplyClickListener(vh3, imageUrl, 4));
                    }
                } else if (holder instanceof CaseReplyViewHolder3) {
                    // Own image reply (loadState 1): mirrors the CaseReplyViewHolder branch but
                    // uses loadingBar and passes an ImageCompressTask to loadReplyImage.
                    Date prevDate4 = null;
                    int prevPos4 = position - 1;
                    CaseReply prevReply4 = (prevPos4 >= 0 && prevPos4 < ((CaseReplyActivity) owner).replies.size())
                            ? (CaseReply) ((CaseReplyActivity) owner).replies.get(prevPos4) : null;
                    CaseReply curReply4 = (CaseReply) ((CaseReplyActivity) owner).replies.get(position);
                    CaseReplyViewHolder3 vh4 = (CaseReplyViewHolder3) holder;
                    vh4.reply = curReply4;
                    TextView dateView4 = vh4.dateView;
                    if (prevReply4 != null) {
                        String normalized7 = AppUtils.normalizeDateTime(prevReply4.createDate);
                        if (!AppUtils.isBlank(normalized7)) {
                            SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date d4 = sdf6.parse(normalized7);
                                prevDate4 = d4;
                            } catch (ParseException e7) {
                                e7.printStackTrace();
                            }
                        }
                    }
                    final Date finalPrevDate4 = prevDate4;
                    String normalized8 = AppUtils.normalizeDateTime(vh4.reply.createDate);
                    if (!AppUtils.isBlank(normalized8)) {
                        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date4 = null;
                        try {
                            date4 = sdf7.parse(normalized8);
                        } catch (ParseException e8) {
                            e8.printStackTrace();
                        }
                        if (date4 != null) {
                            String displayTime4 = AppUtils.formatChatTime(date4, finalPrevDate4, vh4.context);
                            if (!AppUtils.isBlank(displayTime4)) {
                                dateView4.setText(displayTime4);
                                dateView4.setVisibility(0);
                            } else {
                                dateView4.setVisibility(8);
                            }
                        } else {
                            dateView4.setText(AppUtils.normalizeDateTime(vh4.reply.createDate));
                            dateView4.setVisibility(0);
                        }
                    }
                    final String name4 = vh4.reply.userName;
                    if (!AppUtils.isBlank(name4)) {
                        final String initial4 = name4.substring(0, 1).toUpperCase();
                        vh4.headName.setText(initial4);
                        vh4.headName.setVisibility(8);
                    }
                    final String userId4 = vh4.reply.userId;
                    if (!AppUtils.isBlank(userId4)) {
                        new ImageLoader().loadUserImage(userId4, new ImageLoadCallback(vh4, userId4, 2));
                    }
                    final String imageUrl2 = vh4.reply.imageUrl;
                    if (!AppUtils.isBlank(imageUrl2)) {
                        ImageLoader loader2 = new ImageLoader();
                        View progress2 = vh4.loadingBar;
                        if (progress2 != null) {
                            progress2.setVisibility(0);
                            progress2.setZ(100.0f);
                        }
                        loader2.loadReplyImage(imageUrl2, new ImageCompressTask(vh4, imageUrl2, 4));
                    }
                }
                return;
            case 2:
                // h creates DeviceRowHolder for viewType 1 (items with a non-blank imageUrl) and
                // CaseRowHolder for all other items.
                if (holder instanceof DeviceRowHolder) {
                    MessageItem item = (MessageItem) ((NotificationFragment) owner).notifications.get(position);
                    DeviceRowHolder vh5 = (DeviceRowHolder) holder;
                    vh5.item = item;
                    // Unlike reply rows, a parsed date is shown through formatRelativeTime with no
                    // previous item involved; an unparsable date shows the normalized string, and
                    // a blank one leaves timeView unchanged.
                    String relativeTime = AppUtils.normalizeDateTime(item.createDate);
                    if (!AppUtils.isBlank(relativeTime)) {
                        SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date5 = null;
                        try {
                            date5 = sdf8.parse(relativeTime);
                        } catch (ParseException e9) {
                            e9.printStackTrace();
                        }
                        if (date5 != null) {
                            vh5.timeView.setText(AppUtils.formatRelativeTime(date5));
                        } else {
                            vh5.timeView.setText(AppUtils.normalizeDateTime(vh5.item.createDate));
                        }
                    }
                    final String title = item.title;
                    vh5.titleView.setText(title);
                    vh5.bodyView.setText(item.textBody);
                    // Both visibility states are set, so a recycled holder never keeps a hidden or
                    // shown body from an earlier item.
                    if (AppUtils.isBlank(item.textBody)) {
                        vh5.bodyView.setVisibility(8);
                    } else {
                        vh5.bodyView.setVisibility(0);
                    }
                    // The sender line is the value q returns for R.string.from, a space, then
                    // item.sender; for example "From" and "Lab" give "From Lab".
                    vh5.senderView.setText(((NotificationFragment) owner).q(R.string.from) + " " + item.sender);
                    // loadBitmap is tried first; a null result puts the default1 placeholder,
                    // tinted separatorColor, in the view and leads to the fetch below.
                    Bitmap bmp = AppUtils.loadBitmap(vh5.item.imageUrl);
                    boolean hasImage = false;
                    if (bmp != null) {
                        vh5.imageView.setImageBitmap(bmp);
                        hasImage = true;
                    } else {
                        Drawable d = DrawableLoader.getDrawable(vh5.fragment.n(), R.drawable.default1);
                        TintUtils.setTint(d, AppColors.separatorColor);
                        vh5.imageView.setImageDrawable(d);
                    }
                    // No cached bitmap: fetch the image
                    if (!hasImage) {
                        // The fetch is keyed by imageUrl and item id and passes Boolean.TRUE and
                        // DelegateHolder(14, vh5) to loadItemImage.
                        ImageLoader.getInstance().loadItemImage(vh5.item.imageUrl, vh5.item.id, Boolean.TRUE,
                                new DelegateHolder(14, vh5));
                    }
                    // Color 0 is fully transparent, so the row shows whatever is behind it.
                    vh5.rootView.setBackgroundColor(0);
                } else {
                    // Basic rows get the same time, title, body and sender binding, with no image
                    // and no change to body visibility.
                    MessageItem item2 = (MessageItem) ((NotificationFragment) owner).notifications.get(position);
                    CaseRowHolder vh6 = (CaseRowHolder) holder;
                    vh6.item = item2;
                    String relativeTime3 = AppUtils.normalizeDateTime(item2.createDate);
                    if (!AppUtils.isBlank(relativeTime3)) {
                        SimpleDateFormat sdf9 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date6 = null;
                        try {
                            date6 = sdf9.parse(relativeTime3);
                        } catch (ParseException e10) {
                            e10.printStackTrace();
                        }
                        if (date6 != null) {
                            vh6.timeView.setText(AppUtils.formatRelativeTime(date6));
                        } else {
                            vh6.timeView.setText(AppUtils.normalizeDateTime(vh6.item.createDate));
                        }
                    }
                    final String title3 = item2.title;
                    vh6.titleView.setText(title3);
                    vh6.bodyView.setText(item2.textBody);
                    vh6.senderView.setText(((NotificationFragment) owner).q(R.string.from) + " " + item2.sender);
                    vh6.rootView.setBackgroundColor(0);
                }
                return;
            default:
                // Pending messages are bound into AIAnswerViewHolder and all others into
                // ChatMessageViewHolder, following the type c stored.
                AIAssistantActivity ai = (AIAssistantActivity) owner;
                boolean isAnswer = holder instanceof AIAnswerViewHolder;
                PendingMessage msg = (PendingMessage) ai.messages.get(position);
                if (isAnswer) {
                    AIAnswerViewHolder vh7 = (AIAnswerViewHolder) holder;
                    vh7.listener = null;
                    // The text already on screen is read before clearing, because it decides below
                    // whether the answer is typed out or set at once.
                    String shownAnswer = vh7.answerView.getText().toString();
                    // Any pending typeRunnable is removed from the answer view's handler before
                    // the view is cleared and rebound to another message.
                    vh7.answerView.handler.removeCallbacks(vh7.answerView.typeRunnable);
                    vh7.askView.setText("");
                    vh7.answerView.setText("");
                    vh7.spinner.setVisibility(8);
                    vh7.spinner.setVisibility(8);
                    // listener holds the bound message; it was set to null earlier while the view
                    // was reset.
                    vh7.listener = msg;
                    vh7.askView.setText(msg.text);
                    // A non-blank remark is shown and the spinner hidden; a blank remark shows the
                    // spinner instead, raised to z 100 above the row content.
                    if (!AppUtils.isBlank(vh7.listener.remark)) {
                        // Type the answer out only when nothing is shown yet
                        if (AppUtils.isBlank(shownAnswer)) {
                            // 50 is passed to setCharacterDelay before animateText starts on
                            // remark.
                            vh7.answerView.setCharacterDelay(50L);
                            vh7.answerView.animateText(vh7.listener.remark);
                        } else {
                            // A holder that already showed text gets remark set directly, so
                            // binding it again does not call animateText.
                            vh7.answerView.setText(vh7.listener.remark);
                        }
                        vh7.spinner.setVisibility(8);
                        vh7.spinner.setVisibility(8);
                    } else if (vh7.spinner != null) {
                        vh7.spinner.setVisibility(0);
                        vh7.spinner.setZ(100.0f);
                    }
                } else {
                    // Non-pending rows show the question and, when present, the remark at once; a
                    // blank remark shows loadingView at z 100.
                    ChatMessageViewHolder vh8 = (ChatMessageViewHolder) holder;
                    vh8.message = msg;
                    vh8.askView.setText(msg.text);
                    if (!AppUtils.isBlank(vh8.message.remark)) {
                        final String remark = vh8.message.remark;
                        vh8.answerView.setText(remark);
                        vh8.loadingView.setVisibility(8);
                        vh8.loadingView.setVisibility(8);
                    } else if (vh8.loadingView != null) {
                        vh8.loadingView.setVisibility(0);
                        vh8.loadingView.setZ(100.0f);
                    }
                }
                return;
        }
    }

    /**
     * Builds the holder for the row type. Only kind 2 uses viewType; the other kinds read owner
     * fields set by c or the case list's cursor, and every view is inflated with a null parent.
     */
    @Override
    public RecyclerView.ViewHolder h(RecyclerView parent, int viewType) {
        switch (kind) {
            case 0: {
                CaseListFragment f = (CaseListFragment) owner;
                // cursor 0 selects the card layout and any other value selects the small layout.
                if (f.cursor == 0) {
                    View v = View.inflate(f.n(), R.layout.case_list_card, null);
                    return new CaseViewHolder(f, v);
                }
                View v = View.inflate(f.n(), R.layout.case_list_small, null);
                return new CaseViewHolder2(f, v);
            }
            case 1: {
                CaseReplyActivity a = (CaseReplyActivity) owner;
                // loadState was written by c: 0 own text, 1 own image, 2 another user's text, 4
                // another user's image.
                if (a.loadState == 0) {
                    View v = View.inflate(a, R.layout.case_reply_item_right_text, null);
                    return new ReplyViewHolder(v, a, a);
                }
                if (a.loadState == 1) {
                    View v = View.inflate(a, R.layout.case_reply_item_right_image, null);
                    return new CaseReplyViewHolder3(v, a, a);
                }
                if (a.loadState == 2) {
                    View v = View.inflate(a, R.layout.case_reply_item_left_text, null);
                    return new CaseReplyViewHolder2(v, a, a);
                }
                if (a.loadState == 4) {
                    View v = View.inflate(a, R.layout.case_reply_item_left_image, null);
                    return new CaseReplyViewHolder(v, a, a);
                }
                // Any other loadState returns null.
                return null;
            }
            case 2: {
                NotificationFragment n = (NotificationFragment) owner;
                Context context = n.n();
                // viewType 1 comes from c for an item with a non-blank imageUrl.
                if (viewType == 1) {
                    View v = View.inflate(context, R.layout.notification_list_item_image, null);
                    return new DeviceRowHolder(n, v);
                }
                View v = View.inflate(context, R.layout.notification_list_item_basic, null);
                return new CaseRowHolder(n, v);
            }
            default: {
                AIAssistantActivity ai = (AIAssistantActivity) owner;
                // Both holder types inflate chat_message_item; only the holder class differs,
                // chosen by the pendingIndex that c stored (1 for pending).
                if (1 == ai.pendingIndex) {
                    View v = View.inflate(ai, R.layout.chat_message_item, null);
                    return new AIAnswerViewHolder(v, ai, ai);
                }
                View v = View.inflate(ai, R.layout.chat_message_item, null);
                return new ChatMessageViewHolder(v, ai, ai);
            }
        }
    }

    /**
     * Removes the row at position from the reply or AI list; out-of-range positions do nothing.
     * Every kind other than 1 takes the default branch and casts owner to AIAssistantActivity.
     */
    public final void removeItem(int position) {
        RowAdapter.Notices observer = this.a_3;
        switch (kind) {
            case 1:
                if (position >= 0 && position < ((CaseReplyActivity) owner).replies.size()) {
                    ((CaseReplyActivity) owner).replies.remove(position);
                    // n and e are called only after the item has left the list, and both get the
                    // removed position.
                    n(position);
                    e(position);
                    break;
                }
                break;
            default:
                if (position >= 0 && position < ((AIAssistantActivity) owner).messages.size()) {
                    ((AIAssistantActivity) owner).messages.remove(position);
                    n(position);
                    e(position);
                    break;
                }
                break;
        }
    }
}
