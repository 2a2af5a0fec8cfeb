/*
 * Applies data fetched for SettingsFragment on the UI thread, with mode choosing which. Mode 0
 * handles page.userData, mode 1 handles page.orgData, and any other mode only hides loading and
 * refreshes. The results go into the SessionManager singleton, and the page's progress is set to
 * 0, 50 or 100 from the customer type, the custId and the organization status. Mode 0 can end by
 * starting page.loadOrgInfo instead of refreshing.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

import org.json.JSONException;

import app.support.AppUtils;
import app.support.Analytics;
import app.clinic.model.SessionManager;

public final class UserInfoTask implements Runnable {
    public final int mode;
    public final SettingsFragment page;

    public UserInfoTask(SettingsFragment page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void run() {
        boolean skip;

        switch (mode) {
            case 0: {
                if (this.page.userData != null) {
                    // The add-organization prompt is considered only when the page has no custId
                    // and BindOrgInfoActivity is not already on top, so it never appears over the
                    // screen it leads to.
                    skip = this.page.hasNoCustId();

                    if (skip) {
                        skip = AppUtils.isActivityOnTop(
                                this.page.l(), BindOrgInfoActivity.class);

                        if (!skip) {
                            String flag = AppUtils.getSavedString(
                                    "not_now_add_org_info_key");

                            // Ask again unless the user chose "not now" before
                            skip = AppUtils.isBlank(flag) || !flag.equals("1");

                            if(skip) {
                                app.state.AppState.style = new app.loading.LoadingState();

                                final y8.c0_2 infoDialog =
                                        y8.c0_2.T(
                                                page.q(
                                                        R.string.add_org_info),
                                                page.q(
                                                        R.string.add_org_info_tip),
                                                page.q(
                                                        R.string.ok),
                                                page.q(
                                                        R.string.not_now));

                                infoDialog.T = new DialogButtonListener(
                                        page,
                                        1);

                                final j5.e_2 style = new j5.e_2();
                                style.b = 16;
                                infoDialog.R = style;
                                infoDialog.O();
                                infoDialog.Q();
                                infoDialog.U = new DialogButtonListener(
                                        page,
                                        0);
                            }
                        }
                    }

                    try {
                        // getInt throws when custType is missing. That skips every session and
                        // progress update below, but the refresh after the try still runs.
                        final int t = this.page.userData.getInt("custType");

                        // Both branches store custType as selectedTabIndex; only types 2 and 3 go
                        // on to check the custId.
                        if (t != 2 && t != 3) {
                            SessionManager.getInstance().selectedTabIndex = t;
                        } else {
                            SessionManager.getInstance().selectedTabIndex = t;

                            // Types 2 and 3 start at 50, which drops to 0 below when no custId is
                            // present.
                            this.page.updateProgress(50.0F);

                            if (this.page.userData.has("avatar")) {
                                final String userPicture = this.page.userData.getString("avatar");
                                AppUtils.isBlank(userPicture);
                                SessionManager.getInstance();
                            }

                            final String id = this.page.userData.getString(
                                    "custId");
                            skip = AppUtils.isBlank(id);

                            // Example: custType 2 with custId "A1" records the id for analytics
                            // and the session, starts loadOrgInfo and breaks out of the switch.
                            // Loading stays set, and refreshView is not called in this run.
                            if (!skip) {
                                Analytics.setProperty("custId", id);

                                SessionManager.getInstance().lastRegion = id;
                                this.page.loadOrgInfo(id);
                                skip = false;
                                break;
                            }

                            // A blank custId clears lastRegion and falls through to the unverified
                            // reset.
                            SessionManager.getInstance().lastRegion = "";
                        }

                        // Reached for types other than 2 and 3, and for 2 or 3 with a blank
                        // custId. The organization counts as unverified and progress goes back to 0.
                        SessionManager.getInstance().orgVerified = false;
                        this.page.updateProgress(0.0F);
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                this.page.loading = false;
                this.page.refreshView();
                skip = false;
                break;
            }
            case 1: {
                this.page.hideLoading();

                if (this.page.orgData != null) {
                    try {
                        // A missing name throws and skips the status check too. A blank name is
                        // stored as an empty filterState.
                        final String name = this.page.orgData.getString(
                                "name");
                        skip = AppUtils.isBlank(name);

                        if (!skip) {
                            SessionManager.getInstance().filterState = name;
                        } else {
                            SessionManager.getInstance().filterState = "";
                        }

                        // Status 0 counts as verified with progress 100. Any other status gives 50
                        // and leaves orgVerified false.
                        if (this.page.orgData.getInt("status") == 0) {
                            this.page.updateProgress(100.0F);
                            SessionManager.getInstance().orgVerified =
                                    true;
                        } else {
                            this.page.updateProgress(50.0F);
                            SessionManager.getInstance().orgVerified =
                                    false;
                        }
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // loading is cleared after the organization data is applied, whether or not
                // parsing succeeded.
                this.page.loading = false;
                this.page.refreshView();
                skip = false;
                break;
            }
            // Other modes change no session state; they only hide loading and refresh.
            default: {
                this.page.hideLoading();
                this.page.refreshView();
                skip = false;
                break;
            }
        }
    }
}
