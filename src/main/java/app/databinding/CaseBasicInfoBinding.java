/*
 * Keeps the basic-information page's root FrameLayout and its text views, so the page can set them
 * without looking them up again. The fields are final and are set only by the constructor.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The views of the case's basic-information page (root, then its captions and values), found
 * once when the page is made.
 */
public final class CaseBasicInfoBinding {
    public final FrameLayout root;
    public final TextView age;
    public final TextView dentist;
    public final TextView dentistName;
    public final TextView device;
    public final TextView deviceId;
    public final TextView gender;
    public final TextView patientLabel;
    public final TextView patientName;
    public final TextView phone;
    public final TextView title;
    public final TextView version;

    /**
     * All eleven text views share one type, so arguments given in the wrong order still compile
     * but bind the wrong view. Follow the parameter order, which is alphabetical after root.
     */
    public CaseBasicInfoBinding(FrameLayout root, TextView age, TextView dentist, TextView dentistName,
            TextView device, TextView deviceId, TextView gender, TextView patientLabel,
            TextView patientName, TextView phone, TextView title, TextView version) {
        this.root = root;
        this.age = age;
        this.dentist = dentist;
        this.dentistName = dentistName;
        this.device = device;
        this.deviceId = deviceId;
        this.gender = gender;
        this.patientLabel = patientLabel;
        this.patientName = patientName;
        this.phone = phone;
        this.title = title;
        this.version = version;
    }
}
