/*
 * Image view that carries string tags for the image it shows: URL, type, case id, issue name and
 * issue id. Each field starts as "", so a getter returns an empty string until its setter is
 * called, and the setters store whatever they are given, null included.
 */
package app.caselist.listeners;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class TaggedImageView extends AppCompatImageView {

    public String imageUrl;
    public String type;
    public String caseId;
    public String issueName;
    public String issueId;

    /**
     * Passes null attributes and style 0, so this view is only built in code and is not inflated
     * from XML.
     */
    public TaggedImageView(@NonNull Context context) {
        super(context, null, 0);
        imageUrl = "";
        type = "";
        caseId= "";
        issueName= "";
        issueId = "";
    }

    public final String getIssueId() {
        return issueId;
    }

    public final void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public final String getCaseId() {
        return caseId;
    }

    public final void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public final String getIssueName() {
        return issueName;
    }

    public final void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
