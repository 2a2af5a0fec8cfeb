/*
 * Holds the views of one help center row: the title, content, duration and date text views found
 * by id in the row layout, plus the JSON the row currently shows. The constructor also sets a
 * ViewTouchListener on the whole row, built with this holder, code 4 and the activity.
 */
package app.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import app.caselist.listeners.ViewTouchListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.HelpCenterActivity;

import org.json.JSONObject;

public final class HelpCenterItemHolder extends RowViewHolder {
    public final HelpCenterActivity activity;
    public final TextView contentView;
    public final TextView dateView;
    public final TextView durationView;
    public JSONObject json;
    public final View itemView;
    public final TextView titleView;

    public HelpCenterItemHolder(HelpCenterActivity helpCenterActivity, View view) {
        super(view);
        this.activity = helpCenterActivity;
        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        this.dateView = (TextView) view.findViewById(R.id.date);
        view.setOnTouchListener(new ViewTouchListener(this, 4, helpCenterActivity));
    }
}
