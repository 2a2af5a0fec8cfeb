/*
 * Shows a case's basic information in three sections: patient, dentist and device. onCreateView
 * inflates the layout and checks that all eleven required TextViews exist. It then wraps them in a
 * binding, writes each row's localized label, and applies caseData if it was set before the view
 * existed. bindCaseData always stores the JSON, but only writes to views while a binding exists,
 * so data that arrives early is shown once the view is created. onDestroyView clears the binding,
 * so later bindCaseData calls only store the data.
 */
package app.caselist.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.databinding.CaseBasicInfoBinding;
import app.support.AppUtils;
import app.ui2.PageFragment;
import views.ViewFinder;
import com.talrorex.pandaunion.R;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseBasicInfoFragment extends PageFragment {

    /**
     * Non-null only between a successful onCreateView and onDestroyView; bindCaseData uses it to
     * decide whether views can be written.
     */
    public CaseBasicInfoBinding binding = null;
    /**
     * Set true in onDestroyView; nothing in this class sets it back to false.
     */
    public boolean viewDestroyed = false;

    /**
     * Each section has a header label (patientLabel, dentistLabel, deviceLabel) followed by rows
     * that show "Label: value" text.
     */
    public TextView patientLabel;
    public TextView patientNameView;
    public TextView genderView;
    public TextView ageView;

    public TextView dentistLabel;
    public TextView dentistNameView;
    public TextView dentistPhoneView;

    public TextView deviceLabel;
    public TextView deviceIdView;
    public TextView versionView;

    /**
     * The latest JSON given to bindCaseData, kept so that a view created later can be filled from
     * it.
     */
    public JSONObject caseData;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_case_basic_info, container, false);
        // Each required view is looked up in turn; missingId names the one that was not found.
        int missingId = R.id.age;
        TextView age = (TextView) ViewFinder.findChildViewById(root, R.id.age);
        if (age != null) {
            missingId = R.id.dentist;
            TextView dentist = (TextView) ViewFinder.findChildViewById(root, R.id.dentist);
            if (dentist != null) {
                missingId = R.id.dentist_name;
                TextView dentistName = (TextView) ViewFinder.findChildViewById(root, R.id.dentist_name);
                if (dentistName != null) {
                    missingId = R.id.device;
                    TextView device = (TextView) ViewFinder.findChildViewById(root, R.id.device);
                    if (device != null) {
                        missingId = R.id.device_id;
                        TextView deviceId = (TextView) ViewFinder.findChildViewById(root, R.id.device_id);
                        if (deviceId != null) {
                            missingId = R.id.gender;
                            TextView gender = (TextView) ViewFinder.findChildViewById(root, R.id.gender);
                            if (gender != null) {
                                missingId = R.id.patient;
                                TextView patient = (TextView) ViewFinder.findChildViewById(root, R.id.patient);
                                if (patient != null) {
                                    missingId = R.id.patient_name;
                                    TextView patientName = (TextView) ViewFinder.findChildViewById(root,
                                            R.id.patient_name);
                                    if (patientName != null) {
                                        missingId = R.id.phone;
                                        TextView phone = (TextView) ViewFinder.findChildViewById(root, R.id.phone);
                                        if (phone != null) {
                                            missingId = R.id.title;
                                            TextView title = (TextView) ViewFinder.findChildViewById(root,
                                                    R.id.title);
                                            if (title != null) {
                                                missingId = R.id.version;
                                                TextView version = (TextView) ViewFinder.findChildViewById(root,
                                                        R.id.version);
                                                if (version != null) {
                                                    // The binding is built only when all eleven lookups
                                                    // succeeded; the cast assumes the layout's root view
                                                    // is a FrameLayout.
                                                    CaseBasicInfoBinding binding = new CaseBasicInfoBinding(
                                                            (FrameLayout) root, age, dentist, dentistName, device,
                                                            deviceId, gender, patient, patientName, phone, title,
                                                            version);
                                                    this.binding = binding;

                                                    // The title is kept in a local because nothing after
                                                    // this point changes it.
                                                    TextView titleView = (TextView) binding.title;
                                                    patientLabel = (TextView) binding.patientLabel;
                                                    patientNameView = (TextView) binding.patientName;
                                                    genderView = (TextView) binding.gender;
                                                    ageView = (TextView) binding.age;

                                                    dentistLabel = (TextView) binding.dentist;
                                                    dentistNameView = (TextView) binding.dentistName;
                                                    dentistPhoneView = (TextView) binding.phone;

                                                    deviceLabel = (TextView) binding.device;
                                                    deviceIdView = (TextView) binding.deviceId;
                                                    versionView = (TextView) binding.version;

                                                    // Every row starts as a bare label with a trailing
                                                    // colon, such as "Age:", and keeps that text until
                                                    // bindCaseData supplies a value.
                                                    titleView.setText(getString(R.string.basic_info));

                                                    patientLabel.setText(getString(R.string.patient));
                                                    patientNameView.setText(getString(R.string.name) + ":");
                                                    genderView.setText(getString(R.string.gender) + ":");
                                                    ageView.setText(getString(R.string.age) + ":");

                                                    dentistLabel.setText(getString(R.string.dentist));
                                                    dentistNameView.setText(getString(R.string.name) + ":");
                                                    dentistPhoneView.setText(getString(R.string.phone) + ":");

                                                    deviceLabel.setText(getString(R.string.device));
                                                    deviceIdView.setText(getString(R.string.device_id) + ":");
                                                    versionView.setText(getString(R.string.version) + ":");

                                                    // Applies data that was delivered before the view
                                                    // existed, because the earlier bindCaseData call
                                                    // returned without touching any view.
                                                    if (caseData != null) {
                                                        bindCaseData(caseData);
                                                    }

                                                    return (FrameLayout) this.binding.root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. missingId still holds the ID assigned just before
        // the failing lookup; for example, if R.id.gender is absent, the exception names the
        // gender resource.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Stores the JSON, then writes "Label: value" text into each row for which the JSON has a
     * usable value. Rows with blank or unusable values keep their placeholder label.
     */
    public final void bindCaseData(JSONObject caseData) {
        // Stored before the binding check so that a call made before onCreateView is not lost.
        this.caseData = caseData;
        if (binding == null) {
            return;
        }
        try {
            // getJSONObject, getString and getInt throw JSONException when a key is missing or has
            // the wrong type. The catch below then skips the rest of the method. For example, with
            // no "dentist" key the patient rows are already filled, but the dentist and device
            // rows keep only their labels.
            JSONObject patient = caseData.getJSONObject("patient");
            if (patient != null) {
                String patientName = patient.getString("name");
                // A blank name leaves the "Name:" placeholder in place.
                if (!AppUtils.isBlank(patientName)) {
                    patientNameView.setText(getString(R.string.name) + ": " + patientName);
                }
                String gender = "";
                // sexCode 2 is shown as male and 1 as female; any other code leaves gender empty,
                // so the row keeps its placeholder.
                int sex = patient.getInt("sexCode");
                if (sex == 2) {
                    gender = getString(R.string.male);
                } else if (sex == 1) {
                    gender = getString(R.string.female);
                }
                if (!AppUtils.isBlank(gender)) {
                    genderView.setText(getString(R.string.gender) + ": " + gender);
                }
                int age = patient.getInt("age");
                // An age of zero or less is treated as unknown and not shown.
                if (age > 0) {
                    ageView.setText(getString(R.string.age) + ": " + age);
                }
            }

            JSONObject dentist = caseData.getJSONObject("dentist");
            if (dentist != null) {
                String dentistName = dentist.getString("name");
                if (!AppUtils.isBlank(dentistName)) {
                    dentistNameView.setText(getString(R.string.name) + ": " + dentistName);
                }
                String phone = dentist.getString("phone");
                if (!AppUtils.isBlank(phone)) {
                    dentistPhoneView.setText(getString(R.string.phone) + ": " + phone);
                }
            }

            // The "devices" object supplies "number" for the device ID row and "software" for the
            // version row.
            JSONObject devices = caseData.getJSONObject("devices");
            if (devices != null) {
                String deviceId = devices.getString("number");
                if (!AppUtils.isBlank(deviceId)) {
                    deviceIdView.setText(getString(R.string.device_id) + ": " + deviceId);
                }
                String software = devices.getString("software");
                if (!AppUtils.isBlank(software)) {
                    versionView.setText(getString(R.string.version) + ": " + software);
                }
            }
        } catch (JSONException e) {
            // The error is only printed; rows written before the failure keep their new text.
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // After this, bindCaseData only stores its argument until onCreateView builds a new
        // binding.
        binding = null;
        viewDestroyed = true;

    }
}
