package app.communication;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.CaseRecord;

/**
 * One case row of the communication history (layout case_list_reply): its preview picture, the
 * patient name and time, and the unread dot. The adapter binds record; a tap (ViewTouchListener
 * kind 7) opens the case's reply thread.
 */
public final class CaseReplyViewHolder extends RowViewHolder {
    public final CommunicationHistoryActivity activity;
    public final Context context;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView timeView;
    public final View badgeView;
    public CaseRecord record = null;

    public CaseReplyViewHolder(CommunicationHistoryActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.context = view.getContext();
        this.avatarView = (ImageView) view.findViewById(R.id.case_image);
        this.nameView = (TextView) view.findViewById(R.id.patient_name);
        this.timeView = (TextView) view.findViewById(R.id.date);
        this.badgeView = view.findViewById(R.id.red_dot);
        view.setOnTouchListener(new ViewTouchListener(this, 7, activity));
    }
}
