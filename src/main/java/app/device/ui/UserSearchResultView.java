/*
 * A vertical layout that shows user search results for AddDeviceUserActivity or
 * AddDeviceDataReceiverActivity, whichever the host assigns to the public fields. The constructor
 * inflates search_user_result_view and binds the invite layout, the no-found layout and a
 * RecyclerView driven by a MultiListAdapter with code 7. showUsers copies a new result into users,
 * switches the placeholders and then calls the adapter.
 */
package app.device.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.InviteUserLayout;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

import java.util.ArrayList;

import app.settings.handlers.MultiListAdapter;
import views.ViewFinder;

public final class UserSearchResultView extends LinearLayout {
    public final RecyclerView userList;
    public NoFoundLayout noFoundLayout = null;
    public InviteUserLayout inviteUserLayout = null;
    public final ArrayList users = new ArrayList();
    public MultiListAdapter adapter;

    /**
     * AddUserClickListener reads both fields on each click and acts for every one that is
     * non-null.
     */
    public AddDeviceUserActivity userActivity = null;
    public AddDeviceDataReceiverActivity receiverActivity = null;
    public Context context = null;

    public UserSearchResultView(Context context) {
        super(context, null);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.search_user_result_view, this, false);
        this.addView(view);

        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.invite_user_layout;
        // Views are checked in the order invite, no-found, list. missingId is advanced before each
        // lookup, so the exception names the first view that is absent.
        InviteUserLayout inviteLayout = (InviteUserLayout) ViewFinder.find(view, R.id.invite_user_layout);
        if (inviteLayout != null) {
            missingId = R.id.no_found_layout;
            NoFoundLayout noFound = (NoFoundLayout) ViewFinder.find(view, R.id.no_found_layout);
            if (noFound != null) {
                missingId = R.id.user_list;
                RecyclerView list = (RecyclerView) ViewFinder.find(view, R.id.user_list);
                if (list != null) {
                    LinearLayout rootLayout = (LinearLayout) view;
                    this.userList = list;
                    this.noFoundLayout = noFound;
                    this.inviteUserLayout = inviteLayout;

                    this.adapter = new MultiListAdapter(this, context, 7);
                    this.userList.setAdapter(this.adapter);
                    this.userList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null, and the message carries the full resource name
        // of missingId.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The elements are copied, so later changes to the caller's list do not reach users.
     */
    public final void showUsers(ArrayList list) {
        this.users.clear();
        this.users.addAll(list);

        if (this.users.size() > 0) {
            if (this.noFoundLayout != null) {
                this.noFoundLayout.setVisibility(View.GONE);
            }

            if (this.inviteUserLayout != null) {
                this.inviteUserLayout.setVisibility(View.GONE);
            }
        } else {
            // With no results the invite layout is preferred. The constructor sets
            // inviteUserLayout non-null, so the no-found message shows only if a caller has set
            // that public field to null.
            String msg = this.context.getString(R.string.no_data);
            if (this.inviteUserLayout != null) {
                this.inviteUserLayout.setVisibility(View.VISIBLE);
            } else {
                if (this.noFoundLayout != null) {
                    this.noFoundLayout.setTitle(msg);
                    this.noFoundLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        this.adapter.d();
    }
}
