/*
 * Shows a case's dental details: it inflates a layout, fills its labels with localized captions,
 * and loads a bundled HTML tooth chart into a WebView. JSON tooth records are turned into a text
 * summary and into JavaScript calls that colour chart paths and draw connector circles.
 * describeRestorations builds the summary, collecting tooth positions as it goes, then hands them
 * to highlightConnectors, which calls showSvgCircle for each neighbouring pair. applyToothColors
 * reads the toothData field, and joinImplantTypes stands alone. The webView field is set in
 * onCreateView and destroyed and nulled in onDestroyView, after which showSvgCircle and
 * applyToothColors return at once.
 */
package app.caselist.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrorex.pandaunion.R;

import binding.CaseDentalInfoBinding;
import app.support.AppUtils;
import app.ui2.PageFragment;
import views.ViewFinder;

public class CaseDentalInfoFragment extends PageFragment {

    /**
     * Holds the root and every child view; it is non-null only between a successful onCreateView
     * and onDestroyView.
     */
    public CaseDentalInfoBinding binding = null;
    public WebView webView = null;
    /**
     * Set to true in onDestroyView; nothing in this class reads it or sets it back to false.
     */
    public boolean viewDestroyed = false;

    /**
     * Hex colour strings passed unchanged to the page's setSVGPathColor by applyToothColors, one
     * per restoration type; HealthyTooth has none, so those teeth are not recoloured.
     */
    public final String anatomicCrownColor = "#e56ae6";

    public final String offsetInlayColor = "#17e0a5";

    public final String missingToothColor = "#56cad6";

    public final String veneerColor = "#f06086";

    public final String anatomicInlayColor = "#ff8837";

    public final String anatomicPonticColor = "#498ef2";

    public LinearLayout contentLayout;

    /**
     * These label views are assigned in onCreateView and set to null in onDestroyView; each gets
     * its localized caption followed by a colon.
     */
    public TextView patientLabel;

    public TextView firstTimeLabel;

    public TextView lastTimeLabel;

    public TextView dueDateLabel;

    public TextView materialLabel;

    public TextView shadeLabel;

    public TextView implantTypeLabel;

    public TextView fdiLabel;

    public TextView notesLabel;

    /**
     * applyToothColors reads the "tooths" array from this object, where each record gives a
     * "restoration" type and a "pos" tooth number; if it is still null there, the resulting
     * exception is caught and nothing is coloured.
     */
    public JSONObject toothData;

    public CaseDentalInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the inflated root, which must be a FrameLayout for the casts to succeed; all
     * thirteen child lookups must succeed before any field is assigned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_dental_info, container, false);

        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.content_layout;
        LinearLayout layout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.content_layout);
        if(layout != null) {
            missingId = R.id.due_date;
            TextView dueDate = (TextView) ViewFinder.findChildViewById(view, R.id.due_date);
            if(dueDate != null) {
                missingId = R.id.fdi_iv;
                ImageView fdiImage = (ImageView) ViewFinder.findChildViewById(view, R.id.fdi_iv);
                if(fdiImage != null) {
                    missingId = R.id.fdi_tv;
                    TextView fdi = (TextView) ViewFinder.findChildViewById(view, R.id.fdi_tv);
                    if(fdi != null) {
                        missingId = R.id.first_time;
                        TextView firstTime = (TextView) ViewFinder.findChildViewById(view, R.id.first_time);
                        if(firstTime != null) {
                            missingId = R.id.implant_type;
                            TextView implantType = (TextView) ViewFinder.findChildViewById(view, R.id.implant_type);
                            if(implantType != null) {
                                missingId = R.id.last_time;
                                TextView lastTime = (TextView) ViewFinder.findChildViewById(view, R.id.last_time);
                                if(lastTime != null) {
                                    missingId = R.id.material;
                                    TextView material = (TextView) ViewFinder.findChildViewById(view, R.id.material);
                                    if(material != null) {
                                        missingId = R.id.notes;
                                        TextView notes = (TextView) ViewFinder.findChildViewById(view, R.id.notes);
                                        if(notes != null) {
                                            missingId = R.id.patient;
                                            TextView patient = (TextView) ViewFinder.findChildViewById(view, R.id.patient);
                                            if(patient != null) {
                                                missingId = R.id.shade;
                                                TextView shade = (TextView) ViewFinder.findChildViewById(view, R.id.shade);
                                                if(shade != null) {
                                                    missingId = R.id.title;
                                                    TextView title = (TextView) ViewFinder.findChildViewById(view, R.id.title);
                                                    if(title != null) {
                                                        missingId = R.id.webview;
                                                        WebView webview = (WebView) ViewFinder.findChildViewById(view, R.id.webview);
                                                        if(webview != null) {
                                                            // The views are kept in the binding and also copied
                                                            // into the named fields, so the other methods can
                                                            // reach them directly.
                                                            this.binding = new CaseDentalInfoBinding((FrameLayout) view, layout, dueDate,
                                                                    fdiImage, fdi, firstTime, implantType, lastTime, material, notes,
                                                                    patient, shade, title, webview);

                                                            this.contentLayout = layout;
                                                            this.patientLabel = patient;
                                                            this.firstTimeLabel = firstTime;
                                                            this.lastTimeLabel = lastTime;
                                                            this.dueDateLabel = dueDate;
                                                            this.materialLabel = material;
                                                            this.shadeLabel = shade;
                                                            this.implantTypeLabel = implantType;
                                                            this.fdiLabel = fdi;
                                                            this.notesLabel = notes;
                                                            this.webView = webview;

                                                            title.setText(getString(R.string.dental_info));
                                                            this.patientLabel.setText(getString(R.string.patient) + ":");
                                                            this.firstTimeLabel.setText(getString(R.string.first_time) + ":");
                                                            this.lastTimeLabel.setText(getString(R.string.last_time) + ":");
                                                            this.dueDateLabel.setText(getString(R.string.due_date) + ":");
                                                            this.materialLabel.setText(getString(R.string.material) + ":");
                                                            this.shadeLabel.setText(getString(R.string.shade) + ":");
                                                            this.implantTypeLabel.setText(getString(R.string.implant_type) + ":");
                                                            this.fdiLabel.setText(getString(R.string.fdi) + ":");
                                                            this.notesLabel.setText(getString(R.string.notes) + ":");

                                                            // dpToPx converts density-independent units to
                                                            // pixels, so the content area is at least 400dp tall
                                                            // on phones and 500dp on tablets.
                                                            int minimumHeight = AppUtils.dpToPx(400);
                                                            if(AppUtils.isTablet()) {
                                                                minimumHeight = AppUtils.dpToPx(500);
                                                            }

                                                            this.contentLayout.setMinimumHeight(minimumHeight);

                                                            if(this.webView != null) {
                                                                // JavaScript must be enabled because showSvgCircle
                                                                // and applyToothColors drive the chart by calling
                                                                // functions defined in the loaded page.
                                                                this.webView.getSettings().setJavaScriptEnabled(true);
                                                                this.webView.getSettings().setDomStorageEnabled(true);

                                                                this.webView.getSettings().setAllowFileAccess(true);
                                                                this.webView.getSettings().setAllowContentAccess(true);

                                                                this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
                                                                this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

                                                                this.webView.setWebViewClient(new MultiWebViewClient(0, this));

                                                                String url = "file:///android_asset/www/fdi.html";
                                                                // Loading is asynchronous, so the chart's JavaScript
                                                                // functions exist only after the page has finished
                                                                // loading.
                                                                this.webView.loadUrl(url);
                                                            }

                                                            return (FrameLayout) this.binding.rootView;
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
            }
        }

        // Reached only when a lookup returned null; getResourceName gives the id's full
        // package:type/name form for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // The WebView is destroyed to release its resources, and nulling it makes the JavaScript
        // helpers return early from then on.
        super.onDestroyView();
        // Clearing the binding and view fields drops the references to the destroyed views.
        // viewDestroyed lets later callbacks see that the view is gone.
        if(this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        this.binding = null;
        this.contentLayout = null;
        this.patientLabel = null;
        this.firstTimeLabel = null;
        this.lastTimeLabel = null;
        this.dueDateLabel = null;
        this.materialLabel = null;
        this.shadeLabel = null;
        this.implantTypeLabel = null;
        this.fdiLabel = null;
        this.notesLabel = null;
        this.viewDestroyed = true;
    }

    /**
     * Groups records by restoration type in two passes. For [{Veneer, pos 11}, {Veneer, pos 21,
     * mesialConnector true}, {AnatomicCrown, pos 36}] it returns "\nVeneer: 11, 21\nAnatomicCrown:
     * 36" with localized headings, and passes positions "11,21,36," and connectors "21," on. Null
     * input returns an empty string. Any JSONException returns an empty string and skips
     * highlightConnectors.
     */
    public final String describeRestorations(JSONArray jsonArray) {
        String result = "";
        if(jsonArray != null) {
            try {
                String positions = "";
                String mesialConnectorPositions = "";

                // The HashSet removes duplicate types, but its iteration order is unspecified, so
                // the order of the sections can vary.
                Set<String> types = new HashSet<>();
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null && jsonObject.has("restoration")) {
                        String type = jsonObject.getString("restoration");
                        if(!AppUtils.isBlank(type)) {
                            types.add(type);
                        }
                    }
                }

                Object[] typeArray = types.toArray();
                for ( Object type : typeArray ) {
                    if(type instanceof String) {
                        String itemType = String.valueOf(type);
                        // Types not matched below keep their raw string as the section heading.
                        String itemTypeName = itemType;
                        if(itemType.equals("AnatomicCrown")) {
                            itemTypeName = getString(R.string.anatomic_crown);
                        }
                        else if(itemType.equals("OffsetInlay")) {
                            itemTypeName = getString(R.string.offset_inlay);
                        }
                        else if(itemType.equals("Veneer")) {
                            itemTypeName = getString(R.string.veneer);
                        }
                        else if(itemType.equals("AnatomicPontic")) {
                            itemTypeName = getString(R.string.anatomic_pontic);
                        }
                        else if(itemType.equals("AnatomicInlay")) {
                            itemTypeName = getString(R.string.anatomic_inlay);
                        }
                        else if(itemType.equals("MissingTooth")) {
                            itemTypeName = getString(R.string.missing_tooth);
                        }
                        else if(itemType.equals("HealthyTooth")) {
                            itemTypeName = getString(R.string.healthy_tooth);
                        }

                        // Each section starts with a newline, so a non-empty result always begins
                        // with "\n".
                        result += "\n" + itemTypeName + ": ";


                        // The whole array is rescanned once for each distinct type to collect that
                        // type's positions.
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(jsonObject != null && jsonObject.has("restoration")) {
                                String resType = jsonObject.getString("restoration");
                                if(itemType.equals(resType)) {
                                    // getInt throws JSONException if "pos" is missing or not
                                    // numeric, which aborts the whole method with an empty result.
                                    int pos = jsonObject.getInt("pos");
                                    result += String.valueOf(pos) + ", ";
                                    // positions keeps a trailing comma, e.g. "11,21,"; split(",")
                                    // in highlightConnectors drops the empty last element.
                                    positions += String.valueOf(pos) + ",";

                                    if(jsonObject.has("mesialConnector") && jsonObject.getBoolean("mesialConnector")) {
                                        mesialConnectorPositions += String.valueOf(pos) + ",";
                                    }
                                }
                            }
                        }

                        // Trims the trailing separator after each section, turning "\nVeneer: 11,
                        // 21, " into "\nVeneer: 11, 21".
                        if(result.length() >= 2) {
                            String s = result.substring(result.length() - 2);
                            if(s.equals(", ")) {
                                result = result.substring(0, result.length() - 2);
                            }
                        }
                    }
                }

                // Called once with the positions of all types together, so connectors can join
                // neighbouring teeth that have different restoration types.
                this.highlightConnectors(positions, mesialConnectorPositions);
            }
            catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        return result;
    }

    /**
     * Builds a call such as javascript:showSVGCircle("11","21","1"), passing all three arguments
     * as quoted strings. It does nothing once the view is destroyed.
     */
    public final void showSvgCircle(int x, int y, int mesialConnector) {
        if(this.webView == null) {
            return;
        }
        String js = "javascript:showSVGCircle(\"" + x + "\",\"" + y + "\",\"" + mesialConnector + "\")";
        Log.d("####", js);

        this.webView.evaluateJavascript(js, new JsResultCallback(1, this));
    }

    // Draws a connector circle between each pair of neighbouring restored teeth;
    // 11/21 and 31/41 are the pairs across the midline
    public final void highlightConnectors(String positions, String mesialConnectorPositions) {
        // Trace for "12,13,21,": 12 finds its right neighbour 13 and requests (12,13); 13 finds
        // its left neighbour 12 and requests (12,13) again; 21 has neither 20 nor 22 and draws
        // nothing. A single position such as "11," splits to one item and draws nothing.
        try {
            if(!AppUtils.isBlank(positions)) {
                if(positions.contains(",")) {
                    String[] items = positions.split(",");
                    if(items.length > 1) {
                        for (int i = 0; i < items.length; i++) {
                            // A non-numeric item throws NumberFormatException, which is caught
                            // below and stops any remaining circles.
                            int pos = Integer.valueOf(items[i]).intValue();
                            // Tooth 11 takes this branch whenever 21 is present, so its pair with
                            // 12 is requested only when the loop reaches 12.
                            if(pos == 11 && positions.contains(String.valueOf(21))) {
                                boolean mesialConnector = false;
                                if(!AppUtils.isBlank(mesialConnectorPositions) && mesialConnectorPositions.contains(String.valueOf(21))) {
                                    mesialConnector = true;
                                }

                                this.showSvgCircle(11, 21, mesialConnector ? 1 : 0);
                            }
                            else if(pos == 31 && positions.contains(String.valueOf(41))) {
                                boolean mesialConnector = false;
                                if(!AppUtils.isBlank(mesialConnectorPositions) && mesialConnectorPositions.contains(String.valueOf(41))) {
                                    mesialConnector = true;
                                }

                                this.showSvgCircle(31, 41, mesialConnector ? 1 : 0);
                            }
                            else {
                                int left = pos - 1;
                                int right = pos + 1;

                                boolean leftExist = false;
                                boolean rightExist = false;

                                for (int j = 0; j < items.length; j++) {
                                    int checkPos = Integer.valueOf(items[j]).intValue();
                                    if(checkPos == left) {
                                        leftExist = true;
                                    }
                                    else if(checkPos == right) {
                                        rightExist = true;
                                    }
                                }


                                if(leftExist) {
                                    boolean mesialConnector = false;
                                    // For either pair, the mesial flag is taken from the
                                    // higher-numbered tooth: pair (12,13) uses 13's flag, found in
                                    // the mesialConnectorPositions text.
                                    if(!AppUtils.isBlank(mesialConnectorPositions) && mesialConnectorPositions.contains(String.valueOf(pos))) {
                                        mesialConnector = true;
                                    }
                                    this.showSvgCircle(left, pos, mesialConnector ? 1 : 0);
                                }

                                if(rightExist) {
                                    boolean mesialConnector = false;
                                    if(!AppUtils.isBlank(mesialConnectorPositions) && mesialConnectorPositions.contains(String.valueOf(right))) {
                                        mesialConnector = true;
                                    }
                                    this.showSvgCircle(pos, right, mesialConnector ? 1 : 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one call per record, such as javascript:setSVGPathColor("36","#e56ae6"). Records
     * without "pos", with a blank type, or with an unmapped type such as HealthyTooth send
     * nothing. Any exception is caught and printed, which ends the loop.
     */
    public final void applyToothColors() {
        if(this.webView == null) {
            return;
        }
        try {
            if(toothData.has("tooths")) {
                JSONArray jsonArray = toothData.getJSONArray("tooths");
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null && jsonObject.has("restoration")) {
                        String resType = jsonObject.getString("restoration");
                        if(!AppUtils.isBlank(resType) && jsonObject.has("pos")) {
                            int pos = jsonObject.getInt("pos");
                            // Positions outside 1 to 48 are skipped.
                            if(pos >= 1 && pos <= 48) {
                                String color = "";
                                if(resType.equals("AnatomicCrown")) {
                                    color = this.anatomicCrownColor;
                                }
                                else if(resType.equals("OffsetInlay")) {
                                    color = this.offsetInlayColor;
                                }
                                else if(resType.equals("Veneer")) {
                                    color = this.veneerColor;
                                }
                                else if(resType.equals("AnatomicPontic")) {
                                    color = this.anatomicPonticColor;
                                }
                                else if(resType.equals("AnatomicInlay")) {
                                    color = this.anatomicInlayColor;
                                }
                                else if(resType.equals("MissingTooth")) {
                                    color = this.missingToothColor;
                                }
                                else if(resType.equals("HealthyTooth")) {

                                }

                                if(!AppUtils.isBlank(color)) {
                                    String js = "javascript:setSVGPathColor(\"" + pos + "\",\"" + color + "\")";
                                    Log.d("####", js);

                                    this.webView.evaluateJavascript(js, new JsResultCallback(0, this));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that joins the distinct non-blank "implantType" values with ", ". For example,
     * types A, B, A give "A, B" or "B, A", since set order is unspecified. Records without the key
     * are ignored; null input or a JSONException gives an empty string.
     */
    public static String joinImplantTypes(JSONArray jsonArray) {
        String result = "";
        if(jsonArray != null) {
            try {
                Set<String> types = new HashSet<>();
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null && jsonObject.has("implantType")) {
                        String type = jsonObject.getString("implantType");
                        if(!AppUtils.isBlank(type)) {
                            types.add(type);
                        }
                    }
                }

                Object[] typeArray = types.toArray();
                for ( Object type : typeArray ) {
                    if(type instanceof String) {
                        result += String.valueOf(type) + ", ";
                    }
                }

                // Removes the separator left after the last type.
                if(result.length() >= 2) {
                    String s = result.substring(result.length() - 2);
                    if(s.equals(", ")) {
                        result = result.substring(0, result.length() - 2);
                    }
                }
            }
            catch (JSONException e) {
                return "";
            }
        }
        return result;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass behaviour.
        super.onActivityCreated(savedInstanceState);
    }
}
