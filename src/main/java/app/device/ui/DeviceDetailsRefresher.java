/*
 * Fills the authorized-device details screen from activity.deviceInfo, with the integer kind
 * choosing the step. Kinds 0 and 1 only clear activity.loaded, kind 2 hides the loading view and
 * copies the device fields into the screen's views, and any other value only hides the loading
 * view. Kind 2 also hides the authorize, revoke and right navigation buttons when the record's
 * region differs from the app language, and it colours the expiration date by how near it is. When
 * deviceInfo is null, kind 2 changes nothing but the loading view.
 */
package app.device.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AuthorizedDeviceDetailsActivity;

import app.callback.ConfigStore;
import app.support.AppColors;
import app.support.AppUtils;
import app.common.UrlBuilder;

public final class DeviceDetailsRefresher implements Runnable {
    public final int kind;
    public final AuthorizedDeviceDetailsActivity activity;
    public DeviceDetailsRefresher(AuthorizedDeviceDetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                activity.loaded = false;
            }
            break;


            case 1: {
                activity.loaded = false;
            }
            break;


            case 2: {
                activity.hideLoading();

                if (activity.deviceInfo != null) {
                    String lang = ConfigStore.getLanguage();

                    // A comparison is made only when both the language and the region are
                    // non-blank. A blank value on either side keeps the action buttons visible.
                    if (!AppUtils.isBlank(lang)) {
                        // The setting "other" is compared as "en". For example, language "other"
                        // and region "EN" match case-insensitively, so the buttons stay.
                        if (lang.equals("other")) {
                            lang = "en";
                        }

                        // если язык записи не совпадает с языком приложения, кнопки действий скрываются
                        if (!AppUtils.isBlank(activity.deviceInfo.region)) {
                            if (lang.compareToIgnoreCase(activity.deviceInfo.region) != 0) {
                                activity.authorizeButton.setVisibility(View.GONE);
                                activity.revokeButton.setVisibility(View.GONE);
                                activity.navigationBar.hideView(R.id.right_button);
                            }
                        }
                    }

                    // With no device name, the first row and its separator line are hidden rather
                    // than showing an empty label. Each lookup is null-checked, so a missing view
                    // id does not throw.
                    if (AppUtils.isBlank(activity.deviceInfo.name)) {
                        View firstRow = activity.findViewById(R.id.first_row);

                        if (firstRow != null) {
                            firstRow.setVisibility(View.GONE);
                        }

                        View firstLine = activity.findViewById(R.id.first_line);

                        if (firstLine != null) {
                            firstLine.setVisibility(View.GONE);
                        }
                    } else {
                        activity.deviceNameView.setText(activity.deviceInfo.name);
                    }
                    activity.deviceIdView.setText(activity.deviceInfo.number);
                    activity.authorizedUserView.setText(activity.deviceInfo.userName);
                    activity.authorizationTimeView.setText(AppUtils.formatDateString(activity.deviceInfo.createTime));

                    // There are three display cases. An unlimited date shows the permanent text, a
                    // future date shows the date alone or with an about-to-expire tag, and a past
                    // date shows the date with an expired tag.
                    if (AppUtils.isUnlimitedDate(activity.deviceInfo.expireTime)) {
                        activity.expirationView.setText(R.string.permanent);
                    } else {
                        String dateString;
                        SpannableString spannableString;
                        ForegroundColorSpan foregroundColorSpan;
                        if (AppUtils.isFutureDate(activity.deviceInfo.expireTime)) {
                            // When isOverFiveDaysAgo returns true, the future date is shown as
                            // plain text. Otherwise the orange tag is appended.
                            if (AppUtils.isOverFiveDaysAgo(activity.deviceInfo.expireTime)) {
                                activity.expirationView.setText(AppUtils.formatDateToDisplay(activity.deviceInfo.expireTime));
                            } else {
                                dateString = AppUtils.formatDateToDisplay(activity.deviceInfo.expireTime);
                                String tagString = " " + activity.getString(R.string.about_to_expire);

                                // The span offsets come from dateString's length, so they rely on
                                // concat putting the date first. A 10-character date with an
                                // 8-character tag gives black over 0 to 10 and the tag colour over
                                // 10 to 18.
                                spannableString = new SpannableString(UrlBuilder.concat(dateString, tagString));
                                spannableString.setSpan(new ForegroundColorSpan(0xff000000), 0, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                foregroundColorSpan = new ForegroundColorSpan(AppColors.orange);
                                spannableString.setSpan(foregroundColorSpan, dateString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                activity.expirationView.setText(spannableString);
                            }
                        } else {
                            dateString = AppUtils.formatDateToDisplay(activity.deviceInfo.expireTime);
                            String tagString = " " + activity.getString(R.string.expired);

                            spannableString = new SpannableString(UrlBuilder.concat(dateString, tagString));
                            spannableString.setSpan(new ForegroundColorSpan(0xff000000), 0, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The expired tag is drawn in opaque red (0xffff0000 in ARGB) after
                            // the black date.
                            foregroundColorSpan = new ForegroundColorSpan(0xffff0000);
                            spannableString.setSpan(foregroundColorSpan, dateString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            activity.expirationView.setText(spannableString);
                        }
                    }
                    // Phone and email are set on every kind 2 pass, whatever the expiration case.
                    activity.phoneView.setText(activity.deviceInfo.userPhone);
                    activity.emailView.setText(activity.deviceInfo.userEmail);
                }
            }
            break;


            // Any kind other than 0, 1 or 2 only hides the loading view and leaves the loaded flag
            // and all fields untouched.
            default: {
                activity.hideLoading();
            }
            break;
        }
    }

}
