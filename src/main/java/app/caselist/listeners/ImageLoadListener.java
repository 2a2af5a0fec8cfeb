/*
 * Delivers a loaded bitmap to whatever requested it. kind fixes both the class that target is cast
 * to and how the image is applied, and the identifier is matched against a case, user, device or
 * DSD id. Every kind ignores a null bitmap. The list kinds (0, 3, 4, 5 and 7) use target only to
 * reach its screen. They then search that screen's completely visible rows for the one whose
 * record id equals the identifier, because the requesting row may meanwhile show another record.
 * Kinds 1 and 6 update their activity directly, while kind 2 and the default hand the bitmap to a
 * runnable posted with runOnUiThread.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ConfigStore;
import app.device.ui.DeviceViewHolder3;
import app.device.ui.UserSearchResultView;
import app.device.ui.UserViewHolder;
import app.dsd.listener.HistoryViewHolder;
import app.settings.handlers.FailureRunnable;
import app.communication.CaseReplyViewHolder;
import app.support.ImageCallback;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDLayout;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

/**
 * An {@link ImageCallback} that updates the matching screen or list item once an image has been loaded.
 */
public final class ImageLoadListener implements ImageCallback {
    /**
     * Selects the branch in onImageLoaded: 0 case list, 1 reply navigation bar, 2 account screen,
     * 3 communication history, 4 bulk extension devices, 5 user search, 6 DSD detail, 7 DSD
     * history. Any other value is treated as the face report screen.
     */
    public final int kind;
    /**
     * Must be an instance of the class the chosen kind casts to, or the cast in onImageLoaded
     * throws ClassCastException. For the list kinds it is a row holder; for the others it is an
     * activity.
     */
    public final Object target;

    public ImageLoadListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String identifier) {
        switch (kind) {
            case 0: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    CaseViewHolder viewHolder = (CaseViewHolder) this.target;
                    Log.d("####", "caseId: " + identifier);
                    Log.d("####", "item.id: " + viewHolder.item.caseId);

                    CaseListFragment af = viewHolder.adapter;
                    LinearLayoutManager llmListView = (LinearLayoutManager)af.caseRecyclerView.getLayoutManager();
                    // Only completely visible rows are searched, so a row that is partly off
                    // screen is not refreshed by this callback.
                    int firstCompletelyVisibleItemPosition = llmListView.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = llmListView.findLastCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder lastVisibleViewHolder = null;
                    // Example: with fully visible positions 3 to 6 and identifier "42" held by the
                    // row at position 5, the loop stops at 5. lastVisibleViewHolder keeps that
                    // first match, which may be a different holder from target.
                    for(int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++ ) {
                        RecyclerView.ViewHolder viewHolder1 = af.caseRecyclerView.findViewHolderForAdapterPosition(position);
                        if(viewHolder1 instanceof CaseViewHolder){
                            CaseViewHolder cvh = (CaseViewHolder)viewHolder1;
                            if(cvh.item.caseId.equals(identifier)) {
                                lastVisibleViewHolder = viewHolder1;
                                break;
                            }
                        }
                    }
                    // When no visible row holds the case, the image is dropped without touching
                    // the list.
                    if(lastVisibleViewHolder!=null) {
                        int position = lastVisibleViewHolder.getAdapterPosition();
                        Log.d("####", "position: " + position);
                        // The fragment's showMessageById receives the adapter position of the
                        // matching row.
                        af.showMessageById(position);
                    }
                }
                break;
            }

            case 1: {
                if (bitmap != null) {
                    CaseReplyActivity activity = (CaseReplyActivity) this.target;
                    // The bitmap becomes the navigation bar's right-hand image, and invalidate
                    // asks the bar to redraw so the image appears.
                    activity.navigationBar.setRightBitmap(bitmap);
                    activity.navigationBar.invalidate();
                }
                break;
            }

            case 2: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    ConfigStore.log("userId: ", identifier, "####");
                    AccountActivity af = (AccountActivity) this.target;
                    // The bitmap is wrapped in a UiThreadTask with code 23 and run through
                    // runOnUiThread, so the account screen's views are changed on the main thread.
                    af.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 23, bitmap));
                }
                break;
            }

            case 3: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    CaseReplyViewHolder viewHolder = (CaseReplyViewHolder) this.target;
                    Log.d("####", "caseId: " + identifier);
                    Log.d("####", "item.id: " + viewHolder.record.caseId);

                    CommunicationHistoryActivity af = viewHolder.activity;
                    // Same visible-row search as kind 0, but over the communication history list
                    // and keyed by record.caseId.
                    LinearLayoutManager llmListView = (LinearLayoutManager) af.caseList.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = llmListView.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = llmListView.findLastCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder lastVisibleViewHolder = null;
                    for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++) {
                        RecyclerView.ViewHolder viewHolder1 = af.caseList.findViewHolderForAdapterPosition(position);
                        if (viewHolder1 instanceof CaseReplyViewHolder) {
                            CaseReplyViewHolder cvh = (CaseReplyViewHolder) viewHolder1;
                            if (cvh.record.caseId.equals(identifier)) {
                                lastVisibleViewHolder = viewHolder1;
                                break;
                            }
                        }
                    }
                    if (lastVisibleViewHolder != null) {
                        int position = lastVisibleViewHolder.getAdapterPosition();
                        Log.d("####", "position: " + position);
                        // notifyItemChanged makes the adapter rebind only the matching row rather
                        // than the whole list.
                        af.adapter.notifyItemChanged(position);
                    }
                }
                break;
            }

            case 4: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    DeviceViewHolder3 viewHolder = (DeviceViewHolder3) this.target;
                    DeviceBulkExtensionFirstStepActivity af = viewHolder.activity;
                    LinearLayoutManager llmListView = (LinearLayoutManager) af.recyclerView.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = llmListView.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = llmListView.findLastCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder lastVisibleViewHolder = null;
                    for( int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++ ) {
                        RecyclerView.ViewHolder viewHolder1 = af.recyclerView.findViewHolderForAdapterPosition(position);
                        if(viewHolder1 instanceof DeviceViewHolder3){
                            DeviceViewHolder3 dvh = (DeviceViewHolder3)viewHolder1;
                            // Devices are matched by itemData.id, and the bitmap goes straight
                            // into the found row's avatar instead of through the adapter.
                            if(dvh.itemData.id.equals(identifier)) {
                                lastVisibleViewHolder = viewHolder1;
                                break;
                            }
                        }
                    }
                    if(lastVisibleViewHolder!=null) {
                        ((DeviceViewHolder3) lastVisibleViewHolder).avatar.setImageBitmap(bitmap);
                    }
                }
                break;
            }

            case 5: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    UserViewHolder viewHolder = (UserViewHolder)this.target;
                    UserSearchResultView af = viewHolder.resultView;
                    LinearLayoutManager llmListView = (LinearLayoutManager) af.userList.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = llmListView.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = llmListView.findLastCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder lastVisibleViewHolder = null;
                    for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++) {
                        RecyclerView.ViewHolder viewHolder1 = af.userList.findViewHolderForAdapterPosition(position);
                        if (viewHolder1 instanceof UserViewHolder) {
                            UserViewHolder uvh = (UserViewHolder) viewHolder1;
                            // Users are matched by selectedUser.userId, and the image is set on
                            // the found row's headView.
                            if (uvh.selectedUser.userId.equals(identifier)) {
                                lastVisibleViewHolder = viewHolder1;
                                break;
                            }
                        }
                    }
                    if (lastVisibleViewHolder != null) {
                        ((UserViewHolder) lastVisibleViewHolder).headView.setImageBitmap(bitmap);
                    }
                }
                break;
            }

            case 6: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    DSDDetailActivity activity = (DSDDetailActivity)this.target;
                    Log.d("####", "mDSDId: " + activity.dsdId);
                    Log.d("####", "dsdId: " + identifier);
                    Log.d("####", "item.id: " + activity.dsdData.id);
                    // The detail screen shows a single record, so the bitmap is used only when the
                    // identifier equals the screen's dsdId. A null imageLayout is skipped.
                    if(activity.dsdId.equals(identifier)) {
                        DSDLayout layout = activity.imageLayout;
                        if(layout!=null) {
                            layout.photoView.setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            }

            case 7: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    Log.d("####", "dsdId: " + identifier);
                    HistoryViewHolder viewHolder = (HistoryViewHolder)this.target;
                    Log.d("####", "item.id: " + viewHolder.item.id);
                    DSDHistoryActivity af = viewHolder.activity;
                    LinearLayoutManager llmListView = (LinearLayoutManager) af.listRecyclerView.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = llmListView.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = llmListView.findLastCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder lastVisibleViewHolder = null;
                    for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++) {
                        RecyclerView.ViewHolder viewHolder1 = af.listRecyclerView.findViewHolderForAdapterPosition(position);
                        if (viewHolder1 instanceof HistoryViewHolder) {
                            HistoryViewHolder cvh = (HistoryViewHolder) viewHolder1;
                            // History rows are matched on item.id, and the adapter's e is then
                            // called with the row's adapter position.
                            if (cvh.item.id.equals(identifier)) {
                                lastVisibleViewHolder = viewHolder1;
                                break;
                            }
                        }
                    }
                    if(lastVisibleViewHolder!=null) {
                        int position = lastVisibleViewHolder.getAdapterPosition();
                        Log.d("####", "position: " + position);
                        af.adapter.e(position);
                    }
                }
                break;
            }

            default: {
                ConfigStore.log("onFinish: ", identifier, "#### ImageLoader");
                if (bitmap != null) {
                    ConfigStore.log("userId: ", identifier, "####");
                    FaceReportActivity af = (FaceReportActivity)this.target;
                    // As with kind 2, the bitmap goes through runOnUiThread, here wrapped in a
                    // FailureRunnable with code 26.
                    af.runOnUiThread(new FailureRunnable(this, 26, bitmap));
                }
                break;
            }
        }
    }
}
