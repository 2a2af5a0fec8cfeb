/*
 * Feeds a RecyclerView from lists held by other screen objects. The constructor fixes a type
 * number and an owner, and a(), g() and h() each switch on that number to read the owner's list
 * size, fill one row, and create a row holder with its layout. The owner must be the class that
 * the type's branch casts to, and its list should not change between a() and g(), because g()
 * indexes that list by a position that a() made valid. Several row kinds share a pattern: blank
 * phone or email fields are hidden, names get a clinic or lab suffix from custType, and rows
 * alternate white and a dark background by position parity. Type 10 differs: its rows are the
 * union of keys from two summary lists, and each row compares one key's upload totals across two
 * ranges.
 */
package app.settings.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.CaseDataByUploadFragment;
import app.zendenor.DeviceCaseDataFragment;
import app.zendenor.DeviceViewHolder;
import app.zendenor.MonthViewHolder;
import app.zendenor.StatisticRowHolder;
import app.zendenor.StatsItemViewHolder;
import app.caselist.listeners.ImageLoadListener;
import app.clinic.model.ContactInfo;
import app.clinic.model.CustomerInfo;
import app.clinic.model.LicenseInfo;
import app.clinic.model.OrderInfo;
import app.clinic.model.TreatmentSummary;
import app.clinic.model.UserInfo;
import app.clinic.model.UserProfile;
import compat.DrawableLoader;
import compat.ResourceHolder;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.DeviceAuthorizeViewHolder;
import app.device.ui.DeviceBulkViewHolder;
import app.device.ui.DeviceTransferViewHolder;
import app.device.ui.DeviceViewHolder3;
import app.device.ui.ImageLoadCallback;
import app.device.ui.ReceiverViewHolder;
import app.device.ui.UserSearchResultView;
import app.device.ui.UserViewHolder;
import app.graphics.TintUtils;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ImageLoader;
import app.support.LocaleUtils;
import app.format.StringFormat;
import app.ui2.PageFragment;
import app.common.UrlBuilder;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Adapter shared by several lists; {@code type} selects the owner whose list is shown
 * and the row layout that is used.
 */
public final class MultiListAdapter extends RowAdapter {
    /**
     * Set by the first constructor and used to inflate rows and fetch strings for several types.
     * The fragment constructor leaves it null, so the fragment-owned types inflate through the
     * fragment's n() instead.
     */
    public Context context;
    /**
     * Fixed at construction and read by every method's switch. Values 0 to 10 each name one owner
     * class, and any other value is handled as the case statistics screen.
     */
    public final int type;
    /**
     * Held as Object and cast in each branch to the class that the type expects. A mismatched
     * owner throws ClassCastException on the first count, bind or create call.
     */
    public final Object owner;

    /**
     * Used for Activity owners and for the search result view; both arrive as KeyEvent.Callback.
     * The context stored here inflates the rows of types 1, 2, 3, 6, 7 and the default, and
     * supplies the clinic and lab strings in types 3, 6 and 7.
     */
    public MultiListAdapter(KeyEvent.Callback callback, Context context, int type) {
        this.type = type;
        this.owner = callback;
        this.context = context;
    }

    /**
     * Used by the fragment-owned types 8 to 10, whose rows are inflated from the fragment's n().
     * The context field stays null in this form.
     */
    public MultiListAdapter(PageFragment pageFragment, int type) {
        this.type = type;
        this.owner = pageFragment;
        this.context = null;
    }

    /**
     * Item count for the current type, read from the owner's list. A null list gives 0, so an
     * owner that has not loaded its data yet shows an empty list instead of failing.
     */
    @Override
    public final int a() {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                ArrayList partners = ((PartnersActivity) owner).partners;
                if (partners != null) {
                    return partners.size();
                }
                break;
            case 1:
                ArrayList arrayList = ((AddDeviceDataReceiverActivity) owner).receiverItems;
                if (arrayList != null) {
                    return arrayList.size();
                }
                break;
            case 2:
                ArrayList userNames = ((AddDeviceUserActivity) owner).userNames;
                if (userNames != null) {
                    return userNames.size();
                }
                break;
            case 3:
                ArrayList arrayList2 = ((DeviceAuthorizeActivity) owner).items;
                if (arrayList2 != null) {
                    return arrayList2.size();
                }
                break;
            case 4:
                ArrayList arrayList3 = ((DeviceBulkExtensionActivity) owner).items;
                if (arrayList3 != null) {
                    return arrayList3.size();
                }
                break;
            case 5:
                ArrayList authList = ((DeviceBulkExtensionFirstStepActivity) owner).authList;
                if (authList != null) {
                    return authList.size();
                }
                break;
            case 6:
                ArrayList receivers = ((DeviceTransferActivity) owner).receivers;
                if (receivers != null) {
                    return receivers.size();
                }
                break;
            case 7:
                // This owner is a view rather than an activity; it reaches the adapter through the
                // KeyEvent.Callback constructor.
                ArrayList userProfiles = ((UserSearchResultView) owner).users;
                if (userProfiles != null) {
                    return userProfiles.size();
                }
                break;
            case 8:
                ArrayList deviceItems = ((DeviceCaseDataFragment) owner).deviceItems;
                if (deviceItems != null) {
                    return deviceItems.size();
                }
                break;
            case 9:
                ArrayList fetchArgs = ((CaseDataByMonthFragment) owner).items;
                if (fetchArgs != null) {
                    return fetchArgs.size();
                }
                break;
            case 10:
                CaseDataByUploadFragment fragment = (CaseDataByUploadFragment) owner;
                // Example: pending keys A and B with loaded keys B and C give three rows. The key
                // B appears in both lists but is counted once.
                ArrayList<TreatmentSummary> pending = fragment.pendingItems;
                if (pending != null) {
                    ArrayList loaded = fragment.loadedItems;
                    if (loaded != null) {
                        // Rows exist only when both lists are non-null. The count is the number
                        // of distinct keys across both lists.
                        return unionKeys(pending, loaded).size();
                    }
                }
                break;
            // Every type outside 0 to 10 lands here, so an unknown number is read as the
            // statistics screen rather than rejected.
            default:
                ArrayList arrayList5 = ((CaseStatisticActivity) owner).partnerStatistics;
                if (arrayList5 != null) {
                    return arrayList5.size();
                }
                break;
        }
        return 0;
    }

    /**
     * Every row reports view type 0, so RecyclerView keeps a single pool. h() picks the layout
     * from type alone and ignores its viewType argument.
     */
    @Override
    public final int c(int position) {
        return 0;
    }

    /**
     * Binds one row. It casts the owner by type, takes the item at position from the same list
     * that a() counted, stores that item on the holder and fills the views. The instanceof test
     * skips binding when the holder is of another class. Holders are recycled, so the tests on the
     * item set a view in both outcomes, and no state from the row the holder showed before
     * survives.
     */
    @Override
    public final void g(RecyclerView.ViewHolder holder, int position) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                // Type 0: partner rows show the name and optional phone and email, plus an icon
                // chosen by the partner's type.
                if (holder instanceof PartnerViewHolder) {
                    ContactInfo contactInfo = (ContactInfo) ((PartnersActivity) owner).partners.get(position);
                    PartnerViewHolder partnerViewHolder = (PartnerViewHolder) holder;
                    partnerViewHolder.dataSource = contactInfo;
                    partnerViewHolder.nameText.setText(contactInfo.name);
                    String str2 = contactInfo.phone;
                    if (AppUtils.isBlank(str2)) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so a blank phone takes no space in
                        // the row instead of leaving an empty line.
                        partnerViewHolder.phoneText.setVisibility(8);
                    } else {
                        partnerViewHolder.phoneText.setVisibility(0);
                        partnerViewHolder.phoneText.setText(str2);
                    }
                    String str3 = contactInfo.email;
                    if (AppUtils.isBlank(str3)) {
                        partnerViewHolder.emailText.setVisibility(8);
                    } else {
                        partnerViewHolder.emailText.setVisibility(0);
                        partnerViewHolder.emailText.setText(str3);
                    }
                    // Even positions get -1, which as an ARGB int is opaque white. Odd positions
                    // get the dark list color, giving alternating stripes; for example, row 3 is
                    // dark.
                    partnerViewHolder.itemView.setBackgroundColor(position % 2 == 0 ? -1 : AppColors.resolveColor(R.color.list_dark_item_bg));
                    // Made visible first so that a recycled holder which hid the icon is reset.
                    // Only type 2 (clinic icon) and type 3 (lab icon) keep it; any other type
                    // hides it and returns before an image is set.
                    partnerViewHolder.headImage.setVisibility(0);
                    int i14 = partnerViewHolder.dataSource.type;
                    int drawableId;
                    if (i14 == 2) {
                        drawableId = R.drawable.clinic2;
                    } else {
                        if (i14 != 3) {
                            partnerViewHolder.headImage.setVisibility(8);
                            return;
                        }
                        drawableId = R.drawable.lab2;
                    }
                    partnerViewHolder.headImage.setImageDrawable(AppUtils.getTintedDrawable(partnerViewHolder.context, drawableId, -1));
                }
                return;
            case 1:
                // Type 1: data receiver rows add service markers parsed from the customer's
                // remark.
                if (holder instanceof ReceiverViewHolder) {
                    AddDeviceDataReceiverActivity addDeviceDataReceiverActivity = (AddDeviceDataReceiverActivity) owner;
                    // Stays empty unless custType is 2 or 3. A name N with custType 3 is shown as
                    // N, then " (", the lab string and ")".
                    String str4 = "";
                    CustomerInfo customerInfo = (CustomerInfo) addDeviceDataReceiverActivity.receiverItems.get(position);
                    ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
                    receiverViewHolder.context = this.context;
                    receiverViewHolder.receiverInfo = customerInfo;
                    int i15 = customerInfo.custType;
                    if (i15 == 2) {
                        StringBuilder r2 = new StringBuilder(" (");
                        r2.append(addDeviceDataReceiverActivity.getString(R.string.clinic));
                        r2.append(")");
                        str4 = r2.toString();
                    } else if (i15 == 3) {
                        StringBuilder r3 = new StringBuilder(" (");
                        r3.append(addDeviceDataReceiverActivity.getString(R.string.lab));
                        r3.append(")");
                        str4 = r3.toString();
                    }
                    receiverViewHolder.nameView.setText(StringFormat.appendAll(new StringBuilder(), customerInfo.name, str4));
                    String str5 = customerInfo.phone;
                    if (AppUtils.isBlank(str5)) {
                        receiverViewHolder.phoneView.setVisibility(8);
                    } else {
                        receiverViewHolder.phoneView.setVisibility(0);
                        receiverViewHolder.phoneView.setText(str5);
                    }
                    String str6 = customerInfo.email;
                    if (AppUtils.isBlank(str6)) {
                        receiverViewHolder.emailView.setVisibility(8);
                    } else {
                        receiverViewHolder.emailView.setVisibility(0);
                        receiverViewHolder.emailView.setText(str6);
                    }
                    // The digits are matched as substrings of remark. A remark of "1,3" shows the
                    // orthodontics and restoration markers and hides the implant marker.
                    if (customerInfo.remark.contains("1")) {
                        receiverViewHolder.orthodonticsView.setVisibility(0);
                    } else {
                        receiverViewHolder.orthodonticsView.setVisibility(8);
                    }
                    if (customerInfo.remark.contains("2")) {
                        receiverViewHolder.implantView.setVisibility(0);
                    } else {
                        receiverViewHolder.implantView.setVisibility(8);
                    }
                    if (customerInfo.remark.contains("3")) {
                        receiverViewHolder.restorationView.setVisibility(0);
                    } else {
                        receiverViewHolder.restorationView.setVisibility(8);
                    }
                }
                return;
            case 2:
                // Type 2: device user rows show the name with a customer-type suffix and an expiry
                // line.
                if (holder instanceof AddDeviceUserViewHolder) {
                    AddDeviceUserActivity addDeviceUserActivity = (AddDeviceUserActivity) owner;
                    UserInfo userInfo = (UserInfo) addDeviceUserActivity.userNames.get(position);
                    AddDeviceUserViewHolder addDeviceUserViewHolder = (AddDeviceUserViewHolder) holder;
                    addDeviceUserViewHolder.context = this.context;
                    addDeviceUserViewHolder.user = userInfo;
                    String suffix = "";
                    int i16 = userInfo.custType;
                    if (i16 == 2) {
                        StringBuilder r4 = new StringBuilder(" (");
                        r4.append(addDeviceUserActivity.getString(R.string.clinic));
                        r4.append(")");
                        suffix = r4.toString();
                    } else if (i16 == 3) {
                        StringBuilder r5 = new StringBuilder(" (");
                        r5.append(addDeviceUserActivity.getString(R.string.lab));
                        r5.append(")");
                        suffix = r5.toString();
                    }
                    addDeviceUserViewHolder.nameText.setText(StringFormat.appendAll(new StringBuilder(), userInfo.name, suffix));
                    String str2 = userInfo.expireTime;
                    // Dates that isUnlimitedDate accepts show the permanent string; any other date
                    // is shown through formatDateToDisplay.
                    String str3 = AppUtils.isUnlimitedDate(str2) ? addDeviceUserActivity.getString(R.string.permanent) : AppUtils.formatDateToDisplay(str2);
                    addDeviceUserViewHolder.expirationText.setText(str3);
                }
                return;
            case 3:
                // Type 3: authorized account rows, with an avatar that is loaded or chosen by
                // customer type.
                if (holder instanceof DeviceAuthorizeViewHolder) {
                    UserInfo userInfo2 = (UserInfo) ((DeviceAuthorizeActivity) owner).items.get(position);
                    DeviceAuthorizeViewHolder deviceAuthorizeViewHolder = (DeviceAuthorizeViewHolder) holder;
                    deviceAuthorizeViewHolder.context = this.context;
                    deviceAuthorizeViewHolder.device = userInfo2;
                    String suffix = "";
                    int i17 = userInfo2.custType;
                    if (i17 == 2) {
                        StringBuilder r6 = new StringBuilder(" (");
                        r6.append(this.context.getString(R.string.clinic));
                        r6.append(")");
                        suffix = r6.toString();
                    } else if (i17 == 3) {
                        StringBuilder r7 = new StringBuilder(" (");
                        r7.append(this.context.getString(R.string.lab));
                        r7.append(")");
                        suffix = r7.toString();
                    }
                    deviceAuthorizeViewHolder.nameView.setText(StringFormat.appendAll(new StringBuilder(), userInfo2.username, suffix));
                    if (AppUtils.isBlank(userInfo2.phone)) {
                        deviceAuthorizeViewHolder.phoneView.setVisibility(8);
                    } else {
                        deviceAuthorizeViewHolder.phoneView.setVisibility(0);
                        deviceAuthorizeViewHolder.phoneView.setText(userInfo2.phone);
                    }
                    if (AppUtils.isBlank(userInfo2.email)) {
                        deviceAuthorizeViewHolder.emailView.setVisibility(8);
                    } else {
                        deviceAuthorizeViewHolder.emailView.setVisibility(0);
                        deviceAuthorizeViewHolder.emailView.setText(userInfo2.email);
                    }
                    ImageView imageView = deviceAuthorizeViewHolder.avatarView;
                    // When a userId is present, the image is cleared before the asynchronous load
                    // starts, so a recycled row does not show the previous user's picture while it
                    // waits. Without a userId, custType 2 or 3 picks the clinic or lab icon. Any
                    // other custType hides the view and returns before the closing
                    // setVisibility(0).
                    if (!AppUtils.isBlank(deviceAuthorizeViewHolder.device.userId)) {
                        imageView.setImageBitmap(null);
                        ImageLoader.getInstance().loadUserImage(deviceAuthorizeViewHolder.device.userId, new ImageLoadCallback(deviceAuthorizeViewHolder, 0));
                    } else {
                        int i18 = deviceAuthorizeViewHolder.device.custType;
                        int drawableId;
                        if (i18 == 2) {
                            drawableId = R.drawable.clinic2;
                        } else {
                            if (i18 != 3) {
                                imageView.setVisibility(8);
                                return;
                            }
                            drawableId = R.drawable.lab2;
                        }
                        imageView.setImageDrawable(AppUtils.getTintedDrawable(deviceAuthorizeViewHolder.context, drawableId, -1));
                    }
                    imageView.setVisibility(0);
                }
                return;
            case 4:
                // Type 4: device license rows that can be selected for bulk extension.
                if (holder instanceof DeviceBulkViewHolder) {
                    DeviceBulkExtensionActivity deviceBulkExtensionActivity = (DeviceBulkExtensionActivity) owner;
                    LicenseInfo licenseInfo = (LicenseInfo) deviceBulkExtensionActivity.items.get(position);
                    DeviceBulkViewHolder deviceBulkViewHolder = (DeviceBulkViewHolder) holder;
                    deviceBulkViewHolder.data = licenseInfo;
                    // When getChanged() is true, the row is drawn as not selectable: white
                    // background, the selection icon INVISIBLE (4 keeps its space, unlike 8) and
                    // all four texts in the separator color. Otherwise the texts are black and the
                    // stripes apply.
                    boolean isLocaleMismatch = licenseInfo.getChanged();
                    View view = deviceBulkViewHolder.itemView;
                    TextView textView = deviceBulkViewHolder.phoneView;
                    TextView textView2 = deviceBulkViewHolder.accountView;
                    TextView textView3 = deviceBulkViewHolder.deviceNumberView;
                    TextView textView4 = deviceBulkViewHolder.dateView;
                    ImageView imageView2 = deviceBulkViewHolder.selectionIcon;
                    if (isLocaleMismatch) {
                        view.setBackgroundColor(AppColors.resolveColor(R.color.white));
                        imageView2.setVisibility(4);
                        int i19 = AppColors.separatorColor;
                        textView3.setTextColor(i19);
                        textView4.setTextColor(i19);
                        textView2.setTextColor(i19);
                        textView.setTextColor(i19);
                    } else {
                        imageView2.setVisibility(0);
                        int i20 = AppColors.black;
                        textView3.setTextColor(i20);
                        textView4.setTextColor(i20);
                        textView2.setTextColor(i20);
                        textView.setTextColor(i20);
                        Drawable selectionDrawable;
                        // Selection is looked up by device number in the owner's selectedIds, so a
                        // change there shows up after this row is rebound. Only the unselected
                        // icon gets the gray tint.
                        if (deviceBulkExtensionActivity.selectedIds.contains(licenseInfo.number)) {
                            Object shared = ResourceHolder.shared;
                            selectionDrawable = DrawableLoader.getDrawable(this.context, R.drawable.selected);
                        } else {
                            Object shared = ResourceHolder.shared;
                            selectionDrawable = DrawableLoader.getDrawable(this.context, R.drawable.unselected);
                            TintUtils.setTint(selectionDrawable, AppColors.iosGray);
                        }
                        imageView2.setImageDrawable(selectionDrawable);
                        view.setBackgroundColor(position % 2 == 0 ? -1 : AppColors.resolveColor(R.color.list_dark_item_bg));
                    }
                    // Each line is a localized label, then ": ", then the value. An unlimited
                    // expiry shows the permanent string after the expiration label.
                    textView3.setText(deviceBulkExtensionActivity.getString(R.string.device_id) + ": " + licenseInfo.number);
                    String str2 = licenseInfo.expireTime;
                    textView4.setText(AppUtils.isUnlimitedDate(str2)
                            ? deviceBulkExtensionActivity.getString(R.string.expiration) + ": " + deviceBulkExtensionActivity.getString(R.string.permanent)
                            : deviceBulkExtensionActivity.getString(R.string.expiration) + ": " + AppUtils.formatDateToDisplay(str2));
                    textView2.setText(deviceBulkExtensionActivity.getString(R.string.account) + ": " + licenseInfo.userName);
                    textView.setText(deviceBulkExtensionActivity.getString(R.string.phone) + ": " + licenseInfo.userPhone);
                }
                return;
            case 5:
                // Type 5: account rows for the first step of bulk extension.
                if (holder instanceof DeviceViewHolder3) {
                    UserInfo userInfo3 = (UserInfo) ((DeviceBulkExtensionFirstStepActivity) owner).authList.get(position);
                    DeviceViewHolder3 deviceViewHolder3 = (DeviceViewHolder3) holder;
                    deviceViewHolder3.itemData = userInfo3;
                    deviceViewHolder3.account.setText(userInfo3.username);
                    if (AppUtils.isBlank(userInfo3.phone)) {
                        deviceViewHolder3.phone.setVisibility(8);
                    } else {
                        deviceViewHolder3.phone.setVisibility(0);
                        deviceViewHolder3.phone.setText(userInfo3.phone);
                    }
                    if (AppUtils.isBlank(userInfo3.email)) {
                        deviceViewHolder3.email.setVisibility(8);
                    } else {
                        deviceViewHolder3.email.setVisibility(0);
                        deviceViewHolder3.email.setText(userInfo3.email);
                    }
                    if (position % 2 == 0) {
                        deviceViewHolder3.itemView.setBackgroundColor(-1);
                    } else {
                        deviceViewHolder3.itemView.setBackgroundColor(AppColors.resolveColor(R.color.list_dark_item_bg));
                    }
                    // The default user6 icon is set on every bind as the starting picture. A load
                    // is started only when the item has a userId, so a row without one keeps the
                    // default icon.
                    boolean isBlank = AppUtils.isBlank(deviceViewHolder3.itemData.userId);
                    deviceViewHolder3.avatar.setImageDrawable(AppUtils.getTintedDrawable(deviceViewHolder3.myContext, R.drawable.user6, -1));
                    if (!isBlank) {
                        ImageLoader.getInstance().loadUserImage(deviceViewHolder3.itemData.userId, new ImageLoadListener(4, deviceViewHolder3));
                    }
                    deviceViewHolder3.avatar.setVisibility(0);
                }
                return;
            case 6:
                // Type 6: transfer receiver rows, bound like type 3 apart from the holder class.
                if (holder instanceof DeviceTransferViewHolder) {
                    UserInfo userInfo4 = (UserInfo) ((DeviceTransferActivity) owner).receivers.get(position);
                    DeviceTransferViewHolder deviceTransferViewHolder = (DeviceTransferViewHolder) holder;
                    deviceTransferViewHolder.context = this.context;
                    deviceTransferViewHolder.device = userInfo4;
                    String suffix = "";
                    int i21 = userInfo4.custType;
                    if (i21 == 2) {
                        StringBuilder r9 = new StringBuilder(" (");
                        r9.append(this.context.getString(R.string.clinic));
                        r9.append(")");
                        suffix = r9.toString();
                    } else if (i21 == 3) {
                        StringBuilder r10 = new StringBuilder(" (");
                        r10.append(this.context.getString(R.string.lab));
                        r10.append(")");
                        suffix = r10.toString();
                    }
                    deviceTransferViewHolder.nameView.setText(StringFormat.appendAll(new StringBuilder(), userInfo4.username, suffix));
                    if (AppUtils.isBlank(userInfo4.phone)) {
                        deviceTransferViewHolder.phoneView.setVisibility(8);
                    } else {
                        deviceTransferViewHolder.phoneView.setVisibility(0);
                        deviceTransferViewHolder.phoneView.setText(userInfo4.phone);
                    }
                    if (AppUtils.isBlank(userInfo4.email)) {
                        deviceTransferViewHolder.emailView.setVisibility(8);
                    } else {
                        deviceTransferViewHolder.emailView.setVisibility(0);
                        deviceTransferViewHolder.emailView.setText(userInfo4.email);
                    }
                    ImageView headView = deviceTransferViewHolder.headView;
                    // Same avatar rule as type 3, but a visibility variable replaces the early
                    // return. A userId starts a load, custType 2 or 3 picks an icon, and anything
                    // else ends as GONE.
                    int visibility = 0;
                    if (!AppUtils.isBlank(deviceTransferViewHolder.device.userId)) {
                        headView.setImageBitmap(null);
                        ImageLoader.getInstance().loadUserImage(deviceTransferViewHolder.device.userId, new ImageLoadCallback(deviceTransferViewHolder, 1));
                    } else {
                        int i22 = deviceTransferViewHolder.device.custType;
                        if (i22 == 2) {
                            headView.setImageDrawable(AppUtils.getTintedDrawable(deviceTransferViewHolder.context, R.drawable.clinic2, -1));
                        } else if (i22 != 3) {
                            visibility = 8;
                        } else {
                            headView.setImageDrawable(AppUtils.getTintedDrawable(deviceTransferViewHolder.context, R.drawable.lab2, -1));
                        }
                    }
                    headView.setVisibility(visibility);
                }
                return;
            case 7:
                // Type 7: user search results. The avatar field, not userId, decides whether a
                // picture is loaded.
                if (holder instanceof UserViewHolder) {
                    UserInfo userInfo5 = (UserInfo) ((UserSearchResultView) owner).users.get(position);
                    UserViewHolder userViewHolder = (UserViewHolder) holder;
                    userViewHolder.context = this.context;
                    userViewHolder.selectedUser = userInfo5;
                    String str4 = "";
                    int i23 = userInfo5.custType;
                    if (i23 == 2) {
                        StringBuilder r11 = new StringBuilder(" (");
                        r11.append(this.context.getString(R.string.clinic));
                        r11.append(")");
                        str4 = r11.toString();
                    } else if (i23 == 3) {
                        StringBuilder r12 = new StringBuilder(" (");
                        r12.append(this.context.getString(R.string.lab));
                        r12.append(")");
                        str4 = r12.toString();
                    }
                    // custStatus 0 shows the verification marker; any other status hides it.
                    if (userInfo5.custStatus == 0) {
                        userViewHolder.verificationView.setVisibility(0);
                    } else {
                        userViewHolder.verificationView.setVisibility(8);
                    }
                    userViewHolder.nameView.setText(StringFormat.appendAll(new StringBuilder(), userInfo5.name, str4));
                    if (AppUtils.isBlank(userInfo5.phone)) {
                        userViewHolder.phoneView.setVisibility(8);
                    } else {
                        userViewHolder.phoneView.setVisibility(0);
                        userViewHolder.phoneView.setText(userInfo5.phone);
                    }
                    if (AppUtils.isBlank(userInfo5.email)) {
                        userViewHolder.emailView.setVisibility(8);
                    } else {
                        userViewHolder.emailView.setVisibility(0);
                        userViewHolder.emailView.setText(userInfo5.email);
                    }
                    ImageView headView = userViewHolder.headView;
                    int visibility = 0;
                    if (AppUtils.isBlank(userViewHolder.selectedUser.avatar)) {
                        int i24 = userViewHolder.selectedUser.custType;
                        if (i24 == 2) {
                            headView.setImageDrawable(AppUtils.getTintedDrawable(userViewHolder.context, R.drawable.clinic2, -1));
                        } else if (i24 != 3) {
                            visibility = 8;
                        } else {
                            headView.setImageDrawable(AppUtils.getTintedDrawable(userViewHolder.context, R.drawable.lab2, -1));
                        }
                    } else {
                        // The old bitmap is cleared before loadAvatar runs, for the same recycling
                        // reason as in type 3.
                        headView.setImageBitmap(null);
                        ImageLoader.getInstance().loadAvatar(userViewHolder.selectedUser.avatar, new ImageLoadListener(5, userViewHolder));
                    }
                    headView.setVisibility(visibility);
                }
                return;
            case 8:
                // Type 8: per-device rows with a device number line and a data volume line, each
                // styled as label plus value.
                if (holder instanceof DeviceViewHolder) {
                    DeviceCaseDataFragment deviceCaseDataFragment2 = (DeviceCaseDataFragment) owner;
                    OrderInfo orderInfo = (OrderInfo) deviceCaseDataFragment2.deviceItems.get(position);
                    DeviceViewHolder deviceViewHolder2 = (DeviceViewHolder) holder;
                    TextView nameTextView = deviceViewHolder2.nameTextView;
                    nameTextView.setText(orderInfo.customerName);
                    // The label comes from the fragment's q(). The spans below split the text at
                    // the label's length, so the label must come first in the joined text.
                    String str15 = deviceCaseDataFragment2.q(R.string.device_number) + ": ";
                    SpannableString spannableString = new SpannableString(UrlBuilder.builderOf(str15).append(orderInfo.number).toString());
                    int length = str15.length();
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge
                    // does not extend the span. The true argument makes 15 a size in dip.
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, length, 33);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), length, spannableString.length(), 33);
                    int labelColor = AppColors.iosGray;
                    spannableString.setSpan(new ForegroundColorSpan(labelColor), 0, length, 33);
                    int valueColor = AppColors.black;
                    spannableString.setSpan(new ForegroundColorSpan(valueColor), length, spannableString.length(), 33);
                    deviceViewHolder2.deviceNumberTextView.setText(spannableString);
                    // A negative count is shown as 0; for example, -3 displays "0".
                    int i25 = orderInfo.count;
                    if (i25 < 0) {
                        i25 = 0;
                    }
                    String sb5 = deviceCaseDataFragment2.q(R.string.data_volume) + ": ";
                    SpannableString spannableString2 = new SpannableString(UrlBuilder.join(sb5, String.valueOf(i25)));
                    int length2 = sb5.length();
                    spannableString2.setSpan(new AbsoluteSizeSpan(15, true), 0, length2, 33);
                    spannableString2.setSpan(new AbsoluteSizeSpan(16, true), length2, spannableString2.length(), 33);
                    spannableString2.setSpan(new ForegroundColorSpan(labelColor), 0, length2, 33);
                    spannableString2.setSpan(new ForegroundColorSpan(valueColor), length2, spannableString2.length(), 33);
                    deviceViewHolder2.dataVolumeTextView.setText(spannableString2);
                    nameTextView.setTextColor(valueColor);
                    deviceViewHolder2.itemView.setBackgroundColor(position % 2 == 0 ? -1 : AppColors.resolveColor(R.color.list_dark_item_bg));
                }
                return;
            case 9:
                // Type 9: monthly rows. The total is colored red when it falls below the
                // fragment's threshold.
                if (holder instanceof MonthViewHolder) {
                    CaseDataByMonthFragment caseDataByMonthFragment = (CaseDataByMonthFragment) owner;
                    TreatmentSummary treatmentSummary = (TreatmentSummary) caseDataByMonthFragment.items.get(position);
                    MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                    TextView nameTextView = monthViewHolder.nameTextView;
                    nameTextView.setText(treatmentSummary.remark);
                    // Month numbers 1 to 12 map to indexes 0 to 11 of the locale's short month
                    // names. A value of 0 or less, or an index past the array, leaves the month
                    // text empty. For example, month 3 shows the third short name.
                    int monthFromDate = AppUtils.getMonthFromDate(treatmentSummary.date);
                    String str16 = "";
                    if (monthFromDate > 0) {
                        String[] shortMonths = new DateFormatSymbols(LocaleUtils.currentLocale(this.context)).getShortMonths();
                        int monthIndex = monthFromDate - 1;
                        if (monthIndex < shortMonths.length) {
                            str16 = shortMonths[monthIndex];
                        }
                    }
                    String str17 = caseDataByMonthFragment.q(R.string.month2) + ": ";
                    SpannableString spannableString3 = new SpannableString(UrlBuilder.join(str17, str16));
                    int length3 = str17.length();
                    spannableString3.setSpan(new AbsoluteSizeSpan(15, true), 0, length3, 33);
                    spannableString3.setSpan(new AbsoluteSizeSpan(17, true), length3, spannableString3.length(), 33);
                    int labelColor = AppColors.iosGray;
                    spannableString3.setSpan(new ForegroundColorSpan(labelColor), 0, length3, 33);
                    int valueColor = AppColors.black;
                    spannableString3.setSpan(new ForegroundColorSpan(valueColor), length3, spannableString3.length(), 33);
                    monthViewHolder.monthTextView.setText(spannableString3);
                    // The total is the sum of the three counts, floored at 0. Example: 2 + 1 + 0 =
                    // 3 against a threshold of 5 makes both the count value and the name red,
                    // while a total of 5 or more stays black.
                    int i27 = treatmentSummary.orthoCount + treatmentSummary.implantCount + treatmentSummary.restorationCount;
                    if (i27 < 0) {
                        i27 = 0;
                    }
                    String str18 = caseDataByMonthFragment.q(R.string.total_uploads) + ": ";
                    SpannableString spannableString4 = new SpannableString(UrlBuilder.join(str18, String.valueOf(i27)));
                    int length4 = str18.length();
                    spannableString4.setSpan(new AbsoluteSizeSpan(15, true), 0, length4, 33);
                    spannableString4.setSpan(new AbsoluteSizeSpan(17, true), length4, spannableString4.length(), 33);
                    spannableString4.setSpan(new ForegroundColorSpan(labelColor), 0, length4, 33);
                    spannableString4.setSpan(new ForegroundColorSpan(i27 >= caseDataByMonthFragment.threshold ? valueColor : AppColors.red), length4, spannableString4.length(), 33);
                    monthViewHolder.countTextView.setText(spannableString4);
                    nameTextView.setTextColor(i27 < caseDataByMonthFragment.threshold ? AppColors.red : valueColor);
                    monthViewHolder.itemView.setBackgroundColor(position % 2 == 0 ? -1 : AppColors.resolveColor(R.color.list_dark_item_bg));
                }
                return;
            case 10:
                // Type 10: each row compares one key's upload totals between the pending list
                // (start side) and the loaded list (end side).
                if (holder instanceof StatsItemViewHolder) {
                    CaseDataByUploadFragment fragment = (CaseDataByUploadFragment) owner;
                    ArrayList pendingItems = fragment.pendingItems;
                    ArrayList loadedItems = fragment.loadedItems;
                    // Rows are the union of the keys of both compared ranges
                    HashSet hashSet = unionKeys(pendingItems, loadedItems);
                    // Copied to a list so that position can index it. Row order follows the set's
                    // iteration order, not the order of either source list.
                    ArrayList arrayList = new ArrayList<>(hashSet);
                    // The key list comes from both lists, as does the count from a(), so the two
                    // counts match unless the lists change between calls. A position past the key
                    // list leaves the row as it was instead of failing in get().
                    if (position >= arrayList.size()) {
                        return;
                    }
                    String str19 = (String) arrayList.get(position);
                    TreatmentSummary startSummary = null;
                    // Linear search in which the first match wins. Each bind scans both lists
                    // again, so the cost per row grows with the list sizes.
                    for (int i30 = 0; i30 < pendingItems.size(); i30++) {
                        TreatmentSummary candidate = (TreatmentSummary) pendingItems.get(i30);
                        if (candidate.key.equals(str19)) {
                            startSummary = candidate;
                            break;
                        }
                    }
                    TreatmentSummary endSummary = null;
                    for (int i31 = 0; i31 < loadedItems.size(); i31++) {
                        TreatmentSummary candidate = (TreatmentSummary) loadedItems.get(i31);
                        if (candidate.key.equals(str19)) {
                            endSummary = candidate;
                            break;
                        }
                    }
                    // A key missing from one range is shown there with zero uploads
                    if (startSummary == null && endSummary != null) {
                        startSummary = new TreatmentSummary(endSummary.json);
                        startSummary.remark = endSummary.remark;
                        startSummary.orthoCount = 0;
                        startSummary.implantCount = 0;
                        startSummary.restorationCount = 0;
                        startSummary.date = String.format("%d-%d-%d", Integer.valueOf(fragment.fromYear), Integer.valueOf(fragment.fromMonth), 1);
                    }
                    if (endSummary == null && startSummary != null) {
                        endSummary = new TreatmentSummary(startSummary.json);
                        endSummary.remark = startSummary.remark;
                        endSummary.orthoCount = 0;
                        endSummary.implantCount = 0;
                        endSummary.restorationCount = 0;
                        endSummary.date = String.format("%d-%d-%d", Integer.valueOf(fragment.rangeFromYear), Integer.valueOf(fragment.rangeFromMonth), 1);
                    }
                    StatsItemViewHolder statsItemViewHolder = (StatsItemViewHolder) holder;
                    TextView nameText = statsItemViewHolder.nameText;
                    // The name comes from the start side, which exists in every case after the
                    // fill-in steps.
                    nameText.setText(startSummary.remark);
                    // Same month-name lookup as in type 9, done once for each side.
                    int monthFromDate2 = AppUtils.getMonthFromDate(startSummary.date);
                    String startMonthText;
                    if (monthFromDate2 > 0) {
                        String[] shortMonths = new DateFormatSymbols(LocaleUtils.currentLocale(this.context)).getShortMonths();
                        int monthIndex = monthFromDate2 - 1;
                        if (monthIndex < shortMonths.length) {
                            startMonthText = shortMonths[monthIndex];
                        } else {
                            startMonthText = "";
                        }
                    } else {
                        startMonthText = "";
                    }
                    statsItemViewHolder.startMonthText.setText(startMonthText);
                    int monthFromDate3 = AppUtils.getMonthFromDate(endSummary.date);
                    String endMonthText = "";
                    if (monthFromDate3 > 0) {
                        String[] shortMonths = new DateFormatSymbols(LocaleUtils.currentLocale(this.context)).getShortMonths();
                        int monthIndex = monthFromDate3 - 1;
                        if (monthIndex < shortMonths.length) {
                            endMonthText = shortMonths[monthIndex];
                        }
                    }
                    statsItemViewHolder.endMonthText.setText(endMonthText);
                    // Both totals are floored at 0 before they are shown and compared.
                    int i32 = startSummary.orthoCount + startSummary.implantCount + startSummary.restorationCount;
                    if (i32 < 0) {
                        i32 = 0;
                    }
                    statsItemViewHolder.startCountText.setText(String.valueOf(i32));
                    int i10 = 0;
                    int endTotal = endSummary.orthoCount + endSummary.implantCount + endSummary.restorationCount;
                    if (endTotal >= 0) {
                        i10 = endTotal;
                    }
                    statsItemViewHolder.endCountText.setText(String.valueOf(i10));
                    // The difference is start minus end with its sign kept. Start 12 and end 5
                    // show "7"; start 5 and end 12 show "-7". Both have magnitude 7, which turns
                    // the difference and the name red only if 7 exceeds abnormalThreshold and
                    // sumChecked is true. A magnitude equal to the threshold stays black.
                    int i33 = i32 - i10;
                    int i4 = Math.abs(i33);
                    TextView diffText = statsItemViewHolder.diffText;
                    diffText.setText(String.valueOf(i33));
                    diffText.setTextColor(i4 > fragment.abnormalThreshold && fragment.sumChecked.booleanValue() ? AppColors.red : AppColors.black);
                    nameText.setTextColor(i4 > fragment.abnormalThreshold && fragment.sumChecked.booleanValue() ? AppColors.red : AppColors.black);
                    // Same stripe rule as the other lists, applied to the holder's rootView.
                    int i35 = position % 2 == 0 ? -1 : AppColors.resolveColor(R.color.list_dark_item_bg);
                    statsItemViewHolder.rootView.setBackgroundColor(i35);
                    return;
                }
                return;
            default:
                // Default type: partner statistics cards with a rank number, an avatar and an
                // animated highlight on the selected card.
                if (holder instanceof StatisticRowHolder) {
                    CaseStatisticActivity caseStatisticActivity = (CaseStatisticActivity) owner;
                    UserProfile userProfile = (UserProfile) caseStatisticActivity.partnerStatistics.get(position);
                    StatisticRowHolder statisticRowHolder = (StatisticRowHolder) holder;
                    statisticRowHolder.context = this.context;
                    statisticRowHolder.profile = userProfile;
                    statisticRowHolder.nameText.setText(userProfile.name);
                    TextView countText = statisticRowHolder.countText;
                    // A sortOrder of 0 or less shows no number; a positive value such as 4 shows
                    // "4".
                    if (userProfile.sortOrder <= 0) {
                        countText.setText("");
                    } else {
                        countText.setText("" + userProfile.sortOrder);
                    }
                    View cardView = statisticRowHolder.cardView;
                    ViewPropertyAnimator animator;
                    float scale;
                    // The selected position gets orange shadows and animates to 102% scale over
                    // 200 ms. Other rows animate to 100%, so after the selection moves and both
                    // rows are rebound, the old card shrinks back.
                    if (caseStatisticActivity.selectedIndex == position) {
                        int orange = AppColors.orange;
                        cardView.setOutlineAmbientShadowColor(orange);
                        cardView.setOutlineSpotShadowColor(orange);
                        animator = cardView.animate();
                        scale = 1.02f;
                    } else {
                        // Black with a low alpha for the shadow of unselected rows
                        int i3 = AppColors.black & 0xffffff | 0x14000000;
                        // If black is the opaque 0xFF000000, this yields 0x14000000: the same RGB
                        // with alpha 0x14, which is 20 of 255.
                        cardView.setOutlineAmbientShadowColor(i3);
                        cardView.setOutlineSpotShadowColor(i3);
                        animator = cardView.animate();
                        scale = 1.0f;
                    }
                    animator.scaleX(scale).scaleY(scale).setDuration(200L).start();
                    // A blank avatar falls back to the holder's default avatar; otherwise the
                    // picture is loaded through loadAvatar.
                    if (AppUtils.isBlank(statisticRowHolder.profile.avatar)) {
                        statisticRowHolder.setDefaultAvatar(statisticRowHolder.avatarView);
                    } else {
                        ImageLoader.getInstance().loadAvatar(statisticRowHolder.profile.avatar, new ImageLoadCallback(statisticRowHolder, 2));
                    }
                }
                return;
        }
    }

    /**
     * Creates a holder by inflating the type's layout without a parent and wrapping it in that
     * type's holder class. The inflation context is the owner itself for types 0, 4 and 5, the
     * fragment's n() for types 8 to 10, and the stored context for the rest. Types 3 and 6 share
     * one layout but use different holders.
     */
    @Override
    public final RecyclerView.ViewHolder h(RecyclerView recyclerView, int viewType) {
        int i2 = this.type;
        Object obj = this.owner;
        switch (i2) {
            case 0:
                PartnersActivity partnersActivity = (PartnersActivity) obj;
                return new PartnerViewHolder(partnersActivity, View.inflate(partnersActivity, R.layout.partner2_list_item, null), this.context);
            case 1:
                return new ReceiverViewHolder((AddDeviceDataReceiverActivity) obj, View.inflate(this.context, R.layout.device_data_receiver_list_item, null), this.context);
            case 2:
                return new AddDeviceUserViewHolder((AddDeviceUserActivity) obj, View.inflate(this.context, R.layout.device_user_list_item, null), this.context);
            case 3:
                return new DeviceAuthorizeViewHolder((DeviceAuthorizeActivity) obj, View.inflate(this.context, R.layout.device_receiver_list_item, null), this.context);
            case 4:
                DeviceBulkExtensionActivity deviceBulkExtensionActivity = (DeviceBulkExtensionActivity) obj;
                return new DeviceBulkViewHolder(deviceBulkExtensionActivity, View.inflate(deviceBulkExtensionActivity, R.layout.authorized_device_list_item, null));
            case 5:
                DeviceBulkExtensionFirstStepActivity deviceBulkExtensionFirstStepActivity = (DeviceBulkExtensionFirstStepActivity) obj;
                return new DeviceViewHolder3(deviceBulkExtensionFirstStepActivity, View.inflate(deviceBulkExtensionFirstStepActivity, R.layout.authorized_account_list_item, null), this.context);
            case 6:
                return new DeviceTransferViewHolder((DeviceTransferActivity) obj, View.inflate(this.context, R.layout.device_receiver_list_item, null), this.context);
            case 7:
                return new UserViewHolder((UserSearchResultView) obj, View.inflate(this.context, R.layout.device_user_search_list_item, null), this.context);
            case 8:
                DeviceCaseDataFragment deviceCaseDataFragment = (DeviceCaseDataFragment) obj;
                return new DeviceViewHolder(deviceCaseDataFragment, View.inflate(deviceCaseDataFragment.n(), R.layout.case_data_by_device_list_item, null));
            case 9:
                CaseDataByMonthFragment caseDataByMonthFragment = (CaseDataByMonthFragment) obj;
                return new MonthViewHolder(caseDataByMonthFragment, View.inflate(caseDataByMonthFragment.n(), R.layout.case_data_list_item, null));
            case 10:
                CaseDataByUploadFragment caseDataByUploadFragment = (CaseDataByUploadFragment) obj;
                return new StatsItemViewHolder(caseDataByUploadFragment, View.inflate(caseDataByUploadFragment.n(), R.layout.case_data_by_upload_number_item, null));
            default:
                return new StatisticRowHolder((CaseStatisticActivity) obj, View.inflate(this.context, R.layout.partner_list_item, null), this.context);
        }
    }

    /** The keys of both compared ranges' summaries, each once: the upload comparison's rows. */
    private static HashSet<String> unionKeys(ArrayList pending, ArrayList loaded) {
        // The HashSet keeps each key once, so a key found in both lists, or twice in one list,
        // becomes a single row. Pending A, B and loaded B, C give A, B and C. Both lists must be
        // non-null, which a() checks before it calls this method.
        HashSet<String> keys = new HashSet<>();
        for (int i = 0; i < pending.size(); i++) {
            keys.add(((TreatmentSummary) pending.get(i)).key);
        }
        for (int i = 0; i < loaded.size(); i++) {
            keys.add(((TreatmentSummary) loaded.get(i)).key);
        }
        return keys;
    }
}
