package app.batch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SearchCloseListener;
import androidx.appcompat.widget.SearchQueryListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeEmailActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.VerifyEmailActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.CaseReplyViewHolder3;
import app.dialog.ChoiceDialog;
import app.feedback.AIAnswerViewHolder;
import app.menu.MenuItemListener;
import app.support.AppUtils;
import app.support.ErrorListener;
import app.clinic.model.SessionManager;
import app.tasks.TaskCompleteListener;
import app.tasks.TaskFailureListener;
import app.tasks.TaskResult;
import app.ui.widgets.OnItemSelectListener;
import items.ItemListener;
import pager.ActionRunnable;

/**
 * One class for many small callbacks, chosen by kind:
 * 9 case-list search; 10 delete entry of an uploaded reply image; 11 SMS-code login result;
 * 12 update-info check finished; 13 an AI answer finished typing; 14 result of the screen AboutActivity launches; 15 account e-mail menu; 16 org credit-code picture source;
 * 17 partners search closed; 19 authorize-device search closed; 20 device-details action menu;
 * 22 DSD picture source; 23 DSD image processing failed; 26 a value holder.
 */
public final class BatchHolder implements SearchQueryListener, SearchCloseListener, ItemListener, ErrorListener, TaskCompleteListener,
        TaskFailureListener, MenuItemListener, OnItemSelectListener, ActivityResultCallback<Object>, Runnable {
    public final int kind;
    public final Object target;
    /** Kind 26 only holds a value for its creator. */
    public Object value;

    public BatchHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public BatchHolder(int kind) {
        this(kind, null);
    }

    // ---- search views (SearchQueryListener: k on change, p on submit; SearchCloseListener: u on close) ----

    @Override
    public void k(String query) {
        if (this.kind == 9) {
            Log.d("####", "onQueryTextChange: " + query);
            CaseListFragment fragment = (CaseListFragment) this.target;
            // Typing only keeps the text; clearing it brings the whole list back.
            fragment.keyword = query;
            if (AppUtils.isBlank(query)) {
                fragment.loadCases(false);
            }
        }
    }

    @Override
    public boolean p(String query) {
        if (this.kind == 9) {
            Log.d("####", "onQueryTextSubmit: " + query);
            CaseListFragment fragment = (CaseListFragment) this.target;
            fragment.searchView.clearFocus();
            fragment.keyword = query;
            fragment.loadCases(false);
            return true;
        }
        return false;
    }

    @Override
    public void u() {
        Log.d("####", "onClose");
        switch (this.kind) {
            case 17: {
                PartnersActivity activity = (PartnersActivity) this.target;
                activity.keyword = "";
                activity.loadPartners(false);
                break;
            }
            case 19: {
                DeviceAuthorizeActivity activity = (DeviceAuthorizeActivity) this.target;
                activity.customDate = "";
                activity.refreshList();
                break;
            }
            default:
                break;
        }
    }

    // ---- kind 10: popup on an uploaded reply image ----

    @Override
    public void onCopyAction(int index) {
        CaseReplyViewHolder3 holder = (CaseReplyViewHolder3) this.target;
        // The popup has a single Delete entry.
        if (index == 0 && holder.replyActivity != null && holder.reply != null) {
            holder.replyActivity.deleteReply(holder.reply.id);
        }
    }

    // ---- kind 11: SMS-code login result ----

    @Override
    public void onError(int resultCode, String response) {
        LoginForCNActivity activity = (LoginForCNActivity) this.target;
        activity.isBusy = false;
        // Only code 0 with a body can succeed; a body the session cannot store is an error.
        if (resultCode == 0 && !AppUtils.isBlank(response)) {
            try {
                int saved = SessionManager.getInstance().saveLoginResponse(new JSONObject(response));
                if (saved == 0) {
                    AppUtils.getInstance().fetchConfig();
                    activity.runOnUiThread(new ActionRunnable(saved, 4, this));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.showError(activity.errorMessage);
    }

    // ---- kind 12: update-info check finished ----

    @Override
    public void onComplete(TaskResult task) {
        MainActivity activity = (MainActivity) this.target;
        if (activity.handler != null) {
            // The time-out posted with the request is no longer needed.
            activity.handler.removeCallbacksAndMessages(null);
            activity.handler = null;
        }
        activity.onLoadFinished(task.getException() == null);
    }

    // ---- kind 13: the answer view has typed its whole text ----

    @Override
    public void run() {
        AIAnswerViewHolder holder = (AIAnswerViewHolder) this.target;
        // The typed text made the row taller, so the chat is scrolled to its end again.
        if (holder.activity != null) {
            holder.activity.scrollToBottom();
        }
    }

    // ---- kind 14: result of the screen AboutActivity launched ----

    @Override
    public void onActivityResult(Object result) {
        // Nothing on the about screen depends on it; the cache size and version are shown anew on
        // resume.
        Log.d("####", "activity result: " + result);
    }

    // ---- kind 23: DSD image processing failed ----

    @Override
    public void onFailure(Exception exception) {
        Log.d("####", "image processing failed: " + exception);
        ((NewDSDActivity) this.target).resetState();
    }

    // ---- kinds 15, 16, 22: choice dialogs ----

    @Override
    public void onMenuItemClick(CharSequence item, ChoiceDialog dialog, int index) {
        Log.d("####", "Clicked menu item: " + index);
        switch (this.kind) {
            case 15: {
                AccountActivity activity = (AccountActivity) this.target;
                String text = String.valueOf(item);
                Class<?> next = null;
                if (text.equals(activity.getString(R.string.verify_email))) {
                    next = VerifyEmailActivity.class;
                } else if (text.equals(activity.getString(R.string.change_email))) {
                    next = ChangeEmailActivity.class;
                } else if (text.equals(activity.getString(R.string.unbind_email))) {
                    next = UnbindEmailActivity.class;
                }
                if (next != null) {
                    activity.startActivity(new Intent(activity, next));
                }
                break;
            }
            case 16: {
                ChangeOrgCreditCodeActivity activity = (ChangeOrgCreditCodeActivity) this.target;
                if (index == 0) {
                    activity.takePhoto();
                } else if (index == 1) {
                    pickImage(activity);
                }
                break;
            }
            case 22: {
                DSDActivity activity = (DSDActivity) this.target;
                if (index == 0) {
                    activity.openCamera();
                } else if (index == 1) {
                    // The result is asked for up to 20 times, as after the camera.
                    activity.requestSource = 20;
                    pickImage(activity);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Opens the image picker; the screen reads the result under request code 1. */
    private static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    // ---- kind 20: device-details action menu ----

    @Override
    public void onItemChanged(int index, Object item) {
        DeviceDetailsActivity activity = (DeviceDetailsActivity) this.target;
        // ActionRunnable case 6 closes the menu and opens the screen for the chosen action.
        new ActionRunnable(index, 6, this).run();
    }
}
