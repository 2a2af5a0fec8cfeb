/*
 * Each view is looked up once when the holder is made, so binding a message only fills fields that
 * already exist. The fields are public so the adapter and the touch listener can reach the row's
 * views and its message.
 */
package app.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.MessageItem;

/**
 * Row holder for a notification with an image (layout notification_list_item_image). The
 * adapter binds item and the views; a tap (ViewTouchListener kind 3) opens the item's page.
 */
public final class DeviceRowHolder extends RowViewHolder {
    public final NotificationFragment fragment;
    public final View rootView;
    public final TextView timeView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView senderView;
    public final ImageView imageView;
    /**
     * Null until the adapter binds a message to this row.
     */
    public MessageItem item = null;

    public DeviceRowHolder(NotificationFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.rootView = view;
        // Lookups search this row's view only. findViewById gives null for an id the inflated
        // layout lacks, which would leave that field null.
        this.timeView = (TextView) view.findViewById(R.id.date);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.bodyView = (TextView) view.findViewById(R.id.content);
        this.senderView = (TextView) view.findViewById(R.id.sender);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        // The listener is handed this holder and the fragment, and is set after every view field
        // is filled.
        view.setOnTouchListener(new ViewTouchListener(this, 3, fragment));
    }
}
