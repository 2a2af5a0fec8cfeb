/*
 * Function1 callback for the feedback list whose behaviour depends on kind. Kind 0 starts loading
 * the first image of a feedback item, and any other kind stores the item as the activity's
 * selection and opens its detail screen. invoke casts its argument to FeedbackItem, delegates to
 * handleFeedback and returns Unit for every kind.
 */
package app.feedback;

import app.caselist.listeners.DbEventTask;
import app.support.ApiUrls;
import app.support.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import com.talrorex.pandaunion.service.FeedbackListActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.ArrayList;

public final class FeedbackCallback extends Lambda implements Function1 {
    public final int kind;
    public final FeedbackListActivity activity;

    public FeedbackCallback(FeedbackListActivity feedbackListActivity, final int kind) {
        super(1);
        this.kind = kind;
        this.activity = feedbackListActivity;
    }

    public final void handleFeedback(FeedbackItem feedbackItem) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(feedbackItem, "feedback");
                this.activity.getClass();
                ArrayList images = feedbackItem.images;
                // A feedback item with no images loads nothing, and only the first image id is
                // ever requested.
                if (images.isEmpty()) {
                    return;
                }
                String recordId = feedbackItem.recordId;
                String imageId = (String) images.get(0);
                // No request is made unless both ids are non-empty. For example, imageId "a1" and
                // recordId "r9" give the host followed by "/get/image?imgId=a1&recordId=r9", and
                // the result goes to a DbEventTask built with kind 2.
                if (recordId.length() > 0 && imageId.length() > 0) {
                    ApiUrls apiUrls = ApiUrls.getInstance();
                    apiUrls.getClass();
                    String imageUrl = ApiUrls.getDsdHost() + "/get/image?imgId=" + imageId + "&recordId=" + recordId;
                    new ImageLoader().loadItemImage(imageUrl, imageId, Boolean.TRUE, new DbEventTask(imageId, this.activity, feedbackItem, 2));
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(feedbackItem, "feedback");
                this.activity.selectedFeedback = feedbackItem;
                this.activity.openFeedbackDetail();
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                handleFeedback((FeedbackItem) obj);
                return Unit.INSTANCE;
            default:
                handleFeedback((FeedbackItem) obj);
                return Unit.INSTANCE;
        }
    }
}
