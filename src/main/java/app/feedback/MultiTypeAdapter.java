/*
 * Feeds four different list screens from one RecyclerView adapter, chosen by the viewType given at
 * construction: 0 for help-center articles, 1 for training videos, 2 for case communication
 * history, and any other value for device licenses. The adapter keeps no data of its own. Each
 * call casts the stored activity to the screen class that matches viewType and reads that
 * activity's list field, so counts and bound rows reflect the list as it stands at call time.
 * RecyclerView calls getItemCount and getItemViewType, then onCreateViewHolder to inflate the
 * screen's row layout, then onBindViewHolder, which dispatches on the holder's class and fills
 * each view of the row. For device lists the activity's filterMode picks one of three row layouts,
 * and the same expiration, region and striping rules are applied to each.
 */
package app.feedback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ConfigStore;
import app.communication.CaseReplyViewHolder;
import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.MultiWebViewClient;
import app.clinic.model.CaseRecord;
import app.clinic.model.LicenseInfo;
import app.common.UrlBuilder;
import compat.DrawableLoader;
import app.device.ui.DeviceRoleViewHolder;
import app.device.ui.DeviceViewHolder;
import app.device.ui.DeviceViewHolder2;
import app.graphics.TintUtils;
import strings.StringJoiner;
import app.support.AppColors;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.CaseReplyDbHelper;
import app.support.ImageLoader;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.HelpCenterActivity;
import com.talrorex.pandaunion.service.TrainingVideoActivity;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one screen for its whole life: neither field changes after
 * construction, so a screen that needs another mode needs a new adapter.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host screen. Every method casts it to HelpCenterActivity, TrainingVideoActivity,
     * CommunicationHistoryActivity or DeviceManagementActivity according to viewType, so a
     * mismatched activity fails with a ClassCastException on the first count or bind. The row data
     * lives in that activity's list, and the activity has to notify this adapter after changing
     * it.
     */
    public final BaseActivity activity;
    /**
     * Screen selector, not a RecyclerView item type: 0, 1 and 2 pick a fixed screen, and every
     * other value falls through to the device screen in each switch below.
     */
    public final int viewType;

    public MultiTypeAdapter(BaseActivity activity, int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }

    /**
     * Reads the size of the selected screen's list on every call. A null list counts as zero rows,
     * so the screen shows an empty list until its data has been loaded.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                ArrayList helpItems = ((HelpCenterActivity) ((BaseActivity) this.activity)).filteredItems;
                return helpItems != null ? helpItems.size() : 0;
            case 1:
                ArrayList videoItems = ((TrainingVideoActivity) ((BaseActivity) this.activity)).videoItems;
                return videoItems != null ? videoItems.size() : 0;
            case 2:
                ArrayList historyItems = ((CommunicationHistoryActivity) ((BaseActivity) this.activity)).items;
                return historyItems != null ? historyItems.size() : 0;
            default:
                ArrayList deviceItems = ((DeviceManagementActivity) ((BaseActivity) this.activity)).devices;
                return deviceItems != null ? deviceItems.size() : 0;
        }
    }

    /**
     * Only device lists vary their item type, and then every position gets the same value, the
     * activity's current filterMode; the three other screens always report 0. Returning filterMode
     * keeps holders of different device layouts in separate recycler pools, so a holder made for
     * one mode is not reused for another mode after the mode changes and the list is refreshed.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.viewType) {
            case 0:
            case 1:
            case 2:
                return 0;
            default:
                return ((DeviceManagementActivity) ((BaseActivity) this.activity)).filterMode;
        }
    }

    /**
     * Picks the screen by viewType, then checks the holder's class before casting, so a holder of
     * an unexpected class is left untouched. Backgrounds, visibility and drawables are set again
     * on every bind because holders are reused for other positions and would otherwise keep the
     * previous row's state.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reply-badge flag for the history branch: 1 once a stored reply matches the case, 0
        // otherwise.
        int replyFound;
        switch (this.viewType) {
            case 0:
                Object helpActivity = this.activity;
                if (viewHolder instanceof HelpCenterItemHolder) {
                    // The element is cast to JSONObject, so filteredItems must hold only
                    // JSONObject values. Position indexes the filtered list, the same list
                    // getItemCount sizes.
                    JSONObject item = (JSONObject) ((HelpCenterActivity) ((BaseActivity) helpActivity)).filteredItems.get(position);
                    HelpCenterItemHolder helpCenterItemHolder = (HelpCenterItemHolder) viewHolder;
                    // The raw element, before any unwrapping below, is what the holder keeps.
                    helpCenterItemHolder.json = item;
                    // A missing key is shown as an empty string, so every view is set for this
                    // row rather than keeping the text of the row this holder showed before.
                    try {
                        // Some entries wrap the article in a "question" object, and the fields are
                        // then read from that inner object. If "question" is present but is not an
                        // object, getJSONObject throws and the catch skips every text setter for
                        // this row.
                        if (item.has("question")) {
                            item = item.getJSONObject("question");
                        }
                        String name = item.optString("name");
                        helpCenterItemHolder.titleView.setText(name);
                        String answerSample = item.optString("answer_sample");
                        // The ellipsis is added only when there is sample text, so an empty sample
                        // stays empty rather than showing "..." alone.
                        if (!AppUtils.isBlank(answerSample)) {
                            answerSample = answerSample + "...";
                        }
                        helpCenterItemHolder.contentView.setText(answerSample);
                        // The duration label is the same fixed text for every article.
                        helpCenterItemHolder.durationView.setText("1 min");
                        helpCenterItemHolder.dateView.setText(item.optString("last_published_date"));
                    } catch (JSONException ignored) {
                    }
                    // -1 is opaque white as an ARGB int.
                    helpCenterItemHolder.itemView.setBackgroundColor(-1);
                    break;
                }
                break;
            case 1:
                Object videoActivity = this.activity;
                if (viewHolder instanceof VideoViewHolder) {
                    // Each video element must be a JSONObject whose "snippet" holds "title",
                    // "resourceId" with "videoId", and "publishedAt". getJSONObject and getString
                    // throw JSONException for a missing key, and the outer catch then ends the
                    // bind, so every field after that key keeps what this holder showed before.
                    JSONObject video = (JSONObject) ((TrainingVideoActivity) ((BaseActivity) videoActivity)).videoItems.get(position);
                    VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                    try {
                        JSONObject snippet = video.getJSONObject("snippet");
                        if (snippet != null) {
                            String title = snippet.getString("title");
                            // A blank title leaves contentText as it was rather than clearing it.
                            if (!AppUtils.isBlank(title)) {
                                videoViewHolder.contentText.setText(title + "...");
                            }
                            JSONObject resourceId = snippet.getJSONObject("resourceId");
                            if (resourceId != null) {
                                String videoId = resourceId.getString("videoId");
                                if (!AppUtils.isBlank(videoId)) {
                                    // The embed address is built from the video id with inline
                                    // playback requested. JavaScript and DOM storage are turned on
                                    // for the embedded player page before it loads.
                                    String url = "https://www.youtube.com/embed/" + videoId + "?playsinline=1";
                                    WebView webView = videoViewHolder.webView;
                                    if (webView != null) {
                                        WebSettings settings = webView.getSettings();
                                        settings.setJavaScriptEnabled(true);
                                        settings.setDomStorageEnabled(true);
                                        // loadUrl is issued while a plain WebViewClient is
                                        // installed, and the holder's MultiWebViewClient replaces
                                        // it straight after. Page loading runs asynchronously, so
                                        // the later client is the one in place when the page's
                                        // callbacks arrive.
                                        videoViewHolder.webView.setWebViewClient(new WebViewClient());
                                        videoViewHolder.webView.loadUrl(url);
                                        videoViewHolder.webView.setWebViewClient(new MultiWebViewClient(6, videoViewHolder));
                                    }
                                    // Statistics are requested for the id even when the holder has
                                    // no WebView.
                                    videoViewHolder.bindStatistics(videoId);
                                }
                            }
                            String publishedAt = snippet.getString("publishedAt");
                            if (!AppUtils.isBlank(publishedAt)) {
                                try {
                                    // Convert the UTC timestamp to a local date
                                    ZonedDateTime atZone = LocalDateTime.parse(publishedAt, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")).atZone(ZoneOffset.UTC);
                                    String localDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(atZone.withZoneSameInstant(ZoneId.systemDefault()));
                                    if (!AppUtils.isBlank(localDate)) {
                                        publishedAt = localDate;
                                    }
                                } catch (DateTimeParseException ignored) {
                                }
                                // If the text does not match the pattern, for instance because it
                                // has fractional seconds, the parse exception is swallowed and the
                                // raw publishedAt string is shown unchanged.
                                videoViewHolder.dateText.setText(publishedAt);
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                    // Set after the try, so it runs even when a missing key ended the JSON reading
                    // early.
                    videoViewHolder.rootView.setBackgroundColor(-1);
                    break;
                }
                break;
            case 2:
                Object historyActivity = this.activity;
                if (viewHolder instanceof CaseReplyViewHolder) {
                    // History items must be CaseRecord instances. The record is stored on the
                    // holder before the image and badge code, which read it back from there.
                    CaseRecord caseRecord = (CaseRecord) ((CommunicationHistoryActivity) ((BaseActivity) historyActivity)).items.get(position);
                    CaseReplyViewHolder caseReplyViewHolder = (CaseReplyViewHolder) viewHolder;
                    caseReplyViewHolder.record = caseRecord;
                    String displayName = caseRecord.patientName;
                    // Name and timestamp both present give the name, " | ", then the timestamp.
                    // Only a timestamp gives the timestamp alone, and only a name keeps the name.
                    // Neither gives an empty string, so a null name is never passed to setText.
                    // For example, name N and timestamp T show as "N | T".
                    if (!AppUtils.isBlank(caseRecord.patientName) && !AppUtils.isBlank(caseRecord.timestamp)) {
                        displayName = StringJoiner.join(displayName, " | ", caseRecord.timestamp);
                    } else if (!AppUtils.isBlank(caseRecord.timestamp)) {
                        displayName = caseRecord.timestamp;
                    } else if (AppUtils.isBlank(displayName)) {
                        displayName = "";
                    }
                    caseReplyViewHolder.nameView.setText(displayName);
                    // The time line comes from the record's time field, separate from the
                    // timestamp already used in the title.
                    caseReplyViewHolder.timeView.setText(AppUtils.formatDateString(caseRecord.time));
                    // The preview image is first looked up by case id through AppUtils.loadBitmap,
                    // which returns the bitmap directly. A non-null result is shown cropped to
                    // fill the avatar.
                    Bitmap loadBitmap = AppUtils.loadBitmap(ApiUrls.getInstance().getPreviewUrl() + "/" + caseReplyViewHolder.record.caseId + "/data.png");
                    ImageView imageView = caseReplyViewHolder.avatarView;
                    boolean loaded;
                    if (loadBitmap != null) {
                        imageView.setImageBitmap(loadBitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        loaded = true;
                    } else {
                        // Without a bitmap, a tinted placeholder is shown whole with FIT_CENTER,
                        // and ImageLoader is then asked to fetch the picture for the case. It
                        // reports back to this holder through an ImageLoadListener.
                        Drawable placeholder = DrawableLoader.load(caseReplyViewHolder.context, R.drawable.teeth2);
                        TintUtils.tint(placeholder, AppColors.separatorColor);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setImageDrawable(placeholder);
                        loaded = false;
                    }
                    if (!loaded) {
                        ImageLoader.getInstance().loadPicture(caseReplyViewHolder.record.caseId, new ImageLoadListener(3, caseReplyViewHolder));
                    }
                    caseReplyViewHolder.itemView.setBackgroundColor(-1);
                    // Show the badge when a reply from the chat peer is stored for this case
                    replyFound = 0;
                    // The badge check needs both a chat peer id from the record's JSON and a
                    // non-blank case id. If either is blank, replyFound stays 0 and the badge is
                    // hidden.
                    CaseRecord record = caseReplyViewHolder.record;
                    if (record != null) {
                        String sendId = "";
                        String chatPeerId = AppUtils.getChatPeerId(record.json);
                        if (!AppUtils.isBlank(chatPeerId)) {
                            CaseReplyDbHelper instance = CaseReplyDbHelper.getInstance();
                            String caseId = caseReplyViewHolder.record.caseId;
                            if (!AppUtils.isBlank(caseId)) {
                                if (!AppUtils.isBlank(chatPeerId)) {
                                    sendId = chatPeerId;
                                }
                                SQLiteDatabase readableDatabase = instance.getReadableDatabase();
                                if (readableDatabase != null) {
                                    // Rows are matched on both the case id and the peer id as
                                    // sendId. Both are passed as bound arguments rather than
                                    // spliced into the SQL text.
                                    Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM tb_case_reply where caseId=? and sendId=?", new String[]{caseId, sendId});
                                    try {
                                        // getColumnIndexOrThrow throws IllegalArgumentException if
                                        // the table lacks one of these columns, and the finally
                                        // block still closes the cursor in that case.
                                        int idIndex = rawQuery.getColumnIndexOrThrow("id");
                                        int caseIdIndex = rawQuery.getColumnIndexOrThrow("caseId");
                                        int sendIdIndex = rawQuery.getColumnIndexOrThrow("sendId");
                                        // The loop stops at the first row whose caseId equals the
                                        // bound case id, ignoring case. Each row visited up to
                                        // that point is logged with its id, case id and send id.
                                        while (rawQuery.moveToNext()) {
                                            long id = rawQuery.getLong(idIndex);
                                            String rowCaseId = rawQuery.getString(caseIdIndex);
                                            Log.d("####", "ID: " + id + ", CaseId: " + rowCaseId + ", SendId: " + rawQuery.getString(sendIdIndex));
                                            if (caseId.equalsIgnoreCase(rowCaseId)) {
                                                replyFound = 1;
                                                break;
                                            }
                                        }
                                    } finally {
                                        rawQuery.close();
                                    }
                                }
                            }
                        }
                    }
                    View view = caseReplyViewHolder.badgeView;
                    if (view != null) {
                        // 0 and 8 are View.VISIBLE and View.GONE, so a case with no stored reply
                        // leaves no space for the badge.
                        view.setVisibility(replyFound != 0 ? 0 : 8);
                        break;
                    }
                }
                break;
            default:
                Object deviceActivity = this.activity;
                // Device rows come in three holder classes that match the filterMode layouts made
                // in onCreateViewHolder. DeviceViewHolder2 is checked first, then
                // DeviceViewHolder, then DeviceRoleViewHolder, and a holder of any other class is
                // left unbound.
                boolean isNamedDevice = viewHolder instanceof DeviceViewHolder2;
                // Stands in for the stored language when the setting is "other", before that
                // language is compared with each device's region.
                String defaultLanguage = "en";
                // Row stripe: it stays -1 (opaque white) for even positions and becomes the dark
                // list color for odd ones, so positions 0, 1 and 2 show white, dark, white.
                int backgroundColor = -1;
                if (!isNamedDevice) {
                    if (viewHolder instanceof DeviceViewHolder) {
                        DeviceManagementActivity managementActivity = (DeviceManagementActivity) ((BaseActivity) deviceActivity);
                        // devices must hold LicenseInfo values. The item is also stored on the
                        // holder.
                        final LicenseInfo licenseInfo = (LicenseInfo) managementActivity.devices.get(position);
                        final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
                        deviceViewHolder.item = licenseInfo;
                        String numberLine = managementActivity.getString(R.string.device_id) + ": " + licenseInfo.number;
                        deviceViewHolder.deviceNumberView.setText(numberLine);
                        String userLine = managementActivity.getString(R.string.authorized_user) + ": " + licenseInfo.userName;
                        deviceViewHolder.authorizedUserView.setText(userLine);
                        String expireTime = licenseInfo.expireTime;
                        // Expiration text has four outcomes. An unlimited date shows the permanent
                        // label. A future date that AppUtils.isOverFiveDaysAgo accepts shows the
                        // plain date. Any other future date gets an orange about-to-expire suffix.
                        // A date that is not in the future gets a red expired suffix.
                        if (!AppUtils.isUnlimitedDate(expireTime)) {
                            if (AppUtils.isFutureDate(expireTime)) {
                                if (AppUtils.isOverFiveDaysAgo(expireTime)) {
                                    deviceViewHolder.dateView.setText(managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime));
                                } else {
                                    String expirationLine = managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                                    String suffix = " " + managementActivity.getString(R.string.about_to_expire);
                                    // Span ranges are measured on expirationLine. The first span
                                    // colors 0 up to its length in black (-16777216 is opaque
                                    // black), and the second colors from there to the end of the
                                    // combined text. With a 20-character prefix and a 16-character
                                    // suffix, black covers 0 to 20 and orange 20 to 36. Flag 33 is
                                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                    SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                                    spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                                    spannableString.setSpan(new ForegroundColorSpan(AppColors.orange), expirationLine.length(), spannableString.length(), 33);
                                    deviceViewHolder.dateView.setText(spannableString);
                                }
                            } else {
                                String expirationLine = managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                                String suffix = " " + managementActivity.getString(R.string.expired);
                                SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                                spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                                // -65536 is opaque red as an ARGB int; the span layout is the same
                                // as in the about-to-expire case.
                                spannableString.setSpan(new ForegroundColorSpan(-65536), expirationLine.length(), spannableString.length(), 33);
                                deviceViewHolder.dateView.setText(spannableString);
                            }
                        } else {
                            deviceViewHolder.dateView.setText(managementActivity.getString(R.string.expiration) + ": " + managementActivity.getString(R.string.permanent));
                        }
                        // The language setting, with "other" read as "en", is compared with the
                        // device region ignoring case. A non-blank region that differs is shown in
                        // upper case, and in every other case, including a blank language setting,
                        // the view is set GONE. For example, setting "en" with region "de" shows
                        // "DE", while region "EN" hides it.
                        Boolean showRegion = Boolean.FALSE;
                        String language = ConfigStore.getLanguage();
                        if (!AppUtils.isBlank(language)) {
                            if (language.equals("other")) {
                                language = defaultLanguage;
                            }
                            final String region = licenseInfo.region;
                            if (!AppUtils.isBlank(region) && language.compareToIgnoreCase(region) != 0) {
                                showRegion = Boolean.TRUE;
                                deviceViewHolder.regionView.setVisibility(0);
                                deviceViewHolder.regionView.setText(region.toUpperCase());
                            }
                        }
                        // The explicit GONE is needed because the reused holder may have shown a
                        // region for an earlier row.
                        if (!showRegion.booleanValue()) {
                            deviceViewHolder.regionView.setVisibility(8);
                        }
                        if (position % 2 != 0) {
                            backgroundColor = AppColors.resolveColor(R.color.list_dark_item_bg);
                        }
                        deviceViewHolder.itemView.setBackgroundColor(backgroundColor);
                        break;
                    } else if (viewHolder instanceof DeviceRoleViewHolder) {
                        DeviceManagementActivity managementActivity = (DeviceManagementActivity) ((BaseActivity) deviceActivity);
                        LicenseInfo licenseInfo = (LicenseInfo) managementActivity.devices.get(position);
                        DeviceRoleViewHolder deviceRoleViewHolder = (DeviceRoleViewHolder) viewHolder;
                        String numberLine = managementActivity.getString(R.string.device_id) + ": " + licenseInfo.number;
                        deviceRoleViewHolder.numberText.setText(numberLine);
                        String roleLine = managementActivity.getString(R.string.device_role) + ":";
                        // ownerType must be non-null here, since equals is called on it. "user",
                        // "owner" and "auth" map to their labels, and any other value leaves the
                        // role text ending in a bare colon.
                        if (licenseInfo.ownerType.equals("user")) {
                            roleLine = managementActivity.getString(R.string.device_role) + ": " + managementActivity.getString(R.string.device_user);
                        } else if (licenseInfo.ownerType.equals("owner")) {
                            roleLine = managementActivity.getString(R.string.device_role) + ": " + managementActivity.getString(R.string.device_owner);
                        } else if (licenseInfo.ownerType.equals("auth")) {
                            roleLine = managementActivity.getString(R.string.device_role) + ": " + managementActivity.getString(R.string.device_auth);
                        }
                        String numberLineAgain = managementActivity.getString(R.string.device_id) + ": " + licenseInfo.number;
                        deviceRoleViewHolder.numberText.setText(numberLineAgain);
                        deviceRoleViewHolder.roleText.setText(roleLine);
                        // Same four-way expiration rules as the DeviceViewHolder branch, written
                        // to dateText.
                        String expireTime = licenseInfo.expireTime;
                        if (!AppUtils.isUnlimitedDate(expireTime)) {
                            if (AppUtils.isFutureDate(expireTime)) {
                                if (AppUtils.isOverFiveDaysAgo(expireTime)) {
                                    deviceRoleViewHolder.dateText.setText(managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime));
                                } else {
                                    String expirationLine = managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                                    String suffix = " " + managementActivity.getString(R.string.about_to_expire);
                                    SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                                    spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                                    spannableString.setSpan(new ForegroundColorSpan(AppColors.orange), expirationLine.length(), spannableString.length(), 33);
                                    deviceRoleViewHolder.dateText.setText(spannableString);
                                }
                            } else {
                                String expirationLine = managementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                                String suffix = " " + managementActivity.getString(R.string.expired);
                                SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                                spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                                spannableString.setSpan(new ForegroundColorSpan(-65536), expirationLine.length(), spannableString.length(), 33);
                                deviceRoleViewHolder.dateText.setText(spannableString);
                            }
                        } else {
                            deviceRoleViewHolder.dateText.setText(managementActivity.getString(R.string.expiration) + ": " + managementActivity.getString(R.string.permanent));
                        }
                        // Same region rule as above: regionText is hidden unless a non-blank
                        // region differs from the language.
                        Boolean showRegion = Boolean.FALSE;
                        String language = ConfigStore.getLanguage();
                        if (!AppUtils.isBlank(language)) {
                            if (language.equals("other")) {
                                language = defaultLanguage;
                            }
                            String region = licenseInfo.region;
                            if (!AppUtils.isBlank(region) && language.compareToIgnoreCase(region) != 0) {
                                showRegion = Boolean.TRUE;
                                deviceRoleViewHolder.regionText.setVisibility(0);
                                deviceRoleViewHolder.regionText.setText(region.toUpperCase());
                            }
                        }
                        if (!showRegion.booleanValue()) {
                            deviceRoleViewHolder.regionText.setVisibility(8);
                        }
                        if (position % 2 != 0) {
                            backgroundColor = AppColors.resolveColor(R.color.list_dark_item_bg);
                        }
                        deviceRoleViewHolder.itemView.setBackgroundColor(backgroundColor);
                        break;
                    }
                } else {
                    // Named-device rows, used when filterMode is neither 1 nor 2. The device is
                    // stored on the holder.
                    DeviceManagementActivity deviceManagementActivity = (DeviceManagementActivity) ((BaseActivity) deviceActivity);
                    final LicenseInfo licenseInfo = (LicenseInfo) deviceManagementActivity.devices.get(position);
                    final DeviceViewHolder2 deviceViewHolder2 = (DeviceViewHolder2) viewHolder;
                    deviceViewHolder2.device = licenseInfo;
                    String nameLine = deviceManagementActivity.getString(R.string.device_name) + ": " + licenseInfo.name;
                    TextView textView = deviceViewHolder2.nameText;
                    textView.setText(nameLine);
                    // When encryptType is 2, a lock icon tinted -1 is placed at the right end of
                    // the name. Otherwise all four compound drawables are cleared, so a reused
                    // holder drops an icon it showed before.
                    if (licenseInfo.encryptType == 2) {
                        textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, AppUtils.getTintedDrawable(deviceManagementActivity, R.drawable.lock3, -1), (Drawable) null);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                    }
                    // 4 is View.INVISIBLE, which hides the marker for end users but keeps its
                    // space, so the row layout does not shift. 0 makes it visible for every other
                    // device.
                    if (licenseInfo.isEndUser) {
                        deviceViewHolder2.nonUserImage.setVisibility(4);
                    } else {
                        deviceViewHolder2.nonUserImage.setVisibility(0);
                    }
                    String numberLine = deviceManagementActivity.getString(R.string.device_id) + ": " + licenseInfo.number;
                    deviceViewHolder2.numberText.setText(numberLine);
                    // Same four-way expiration text as the other device rows.
                    String expireTime = licenseInfo.expireTime;
                    if (!AppUtils.isUnlimitedDate(expireTime)) {
                        if (AppUtils.isFutureDate(expireTime)) {
                            if (AppUtils.isOverFiveDaysAgo(expireTime)) {
                                deviceViewHolder2.dateText.setText(deviceManagementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime));
                            } else {
                                String expirationLine = deviceManagementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                                String suffix = " " + deviceManagementActivity.getString(R.string.about_to_expire);
                                SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                                spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                                spannableString.setSpan(new ForegroundColorSpan(AppColors.orange), expirationLine.length(), spannableString.length(), 33);
                                deviceViewHolder2.dateText.setText(spannableString);
                            }
                        } else {
                            String expirationLine = deviceManagementActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(expireTime);
                            String suffix = " " + deviceManagementActivity.getString(R.string.expired);
                            SpannableString spannableString = new SpannableString(UrlBuilder.concat(expirationLine, suffix));
                            spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, expirationLine.length(), 33);
                            spannableString.setSpan(new ForegroundColorSpan(-65536), expirationLine.length(), spannableString.length(), 33);
                            deviceViewHolder2.dateText.setText(spannableString);
                        }
                    } else {
                        deviceViewHolder2.dateText.setText(deviceManagementActivity.getString(R.string.expiration) + ": " + deviceManagementActivity.getString(R.string.permanent));
                    }
                    // Same region rule as the other device rows, applied to regionText.
                    Boolean showRegion = Boolean.FALSE;
                    String language = ConfigStore.getLanguage();
                    if (!AppUtils.isBlank(language)) {
                        if (language.equals("other")) {
                            language = defaultLanguage;
                        }
                        final String region = licenseInfo.region;
                        if (!AppUtils.isBlank(region) && language.compareToIgnoreCase(region) != 0) {
                            showRegion = Boolean.TRUE;
                            deviceViewHolder2.regionText.setVisibility(0);
                            deviceViewHolder2.regionText.setText(region.toUpperCase());
                        }
                    }
                    if (!showRegion.booleanValue()) {
                        deviceViewHolder2.regionText.setVisibility(8);
                    }
                    if (position % 2 != 0) {
                        backgroundColor = AppColors.resolveColor(R.color.list_dark_item_bg);
                    }
                    // This holder exposes its root as view rather than itemView, and the stripe
                    // color is set there.
                    deviceViewHolder2.view.setBackgroundColor(backgroundColor);
                    break;
                }
                break;
        }
    }

    /**
     * Inflates the selected screen's row layout with no parent and wraps it in that screen's
     * holder; RecyclerView attaches the view itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        switch (this.viewType) {
            case 0:
                BaseActivity helpActivity = this.activity;
                return new HelpCenterItemHolder((HelpCenterActivity) helpActivity, View.inflate(helpActivity, R.layout.help_center_item, (ViewGroup) null));
            case 1:
                BaseActivity videoActivity = this.activity;
                return new VideoViewHolder((TrainingVideoActivity) videoActivity, View.inflate(videoActivity, R.layout.training_video_item, (ViewGroup) null));
            case 2:
                BaseActivity historyActivity = this.activity;
                return new CaseReplyViewHolder((CommunicationHistoryActivity) historyActivity, View.inflate(historyActivity, R.layout.case_list_reply, (ViewGroup) null));
            default:
                BaseActivity deviceActivity = this.activity;
                int mode = ((DeviceManagementActivity) deviceActivity).filterMode;
                // The device layout is chosen from the activity's filterMode at this moment, not
                // from the itemViewType argument. Mode 2 gives the role layout, mode 1 the
                // DeviceViewHolder layout, and any other value the DeviceViewHolder2 layout.
                // Because getItemViewType also returns filterMode, the two agree as long as the
                // mode does not change between those calls.
                return mode == 2 ? new DeviceRoleViewHolder(View.inflate(deviceActivity, R.layout.device_list_item2, (ViewGroup) null)) : mode == 1 ? new DeviceViewHolder((DeviceManagementActivity) deviceActivity, View.inflate(deviceActivity, R.layout.device_list_item1, (ViewGroup) null)) : new DeviceViewHolder2((DeviceManagementActivity) deviceActivity, View.inflate(deviceActivity, R.layout.device_list_item, (ViewGroup) null));
        }
    }
}
