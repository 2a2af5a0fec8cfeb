/*
 * Gathers the views of the dental-information page into final public fields. The constructor sets
 * each field once from its matching argument, so the page code reads its views straight from this
 * instance instead of looking them up again.
 */
package binding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the case's dental-information page (rootView, its content column, the captions and
 * values, the FDI chart and the tooth web view), found once when the page is made.
 */
public final class CaseDentalInfoBinding {
    public final FrameLayout rootView;
    public final LinearLayout contentLayout;
    public final TextView dueDate;
    /**
     * fdiImage is the only ImageView here; fdi beside it is a TextView.
     */
    public final ImageView fdiImage;
    public final TextView fdi;
    public final TextView firstTime;
    public final TextView implantType;
    public final TextView lastTime;
    public final TextView material;
    public final TextView notes;
    public final TextView patient;
    public final TextView shade;
    public final TextView title;
    public final WebView webview;

    /**
     * Stores each argument in the field of the same name without checking it, so a null argument
     * leaves that field null.
     */
    public CaseDentalInfoBinding(FrameLayout rootView, LinearLayout contentLayout, TextView dueDate,
            ImageView fdiImage, TextView fdi, TextView firstTime, TextView implantType, TextView lastTime,
            TextView material, TextView notes, TextView patient, TextView shade, TextView title,
            WebView webview) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.dueDate = dueDate;
        this.fdiImage = fdiImage;
        this.fdi = fdi;
        this.firstTime = firstTime;
        this.implantType = implantType;
        this.lastTime = lastTime;
        this.material = material;
        this.notes = notes;
        this.patient = patient;
        this.shade = shade;
        this.title = title;
        this.webview = webview;
    }
}
