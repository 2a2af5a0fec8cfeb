/*
 * Handles two controls on the welcome screen, picked by mode. Mode 0 replaces any open region menu
 * with a new drop-down listing four regions, styles it, and sends item clicks to a callback
 * dispatcher that holds the activity. Any other mode starts the continue step. It does nothing
 * while the activity is busy and asks the user to pick a region when none is stored. Otherwise it
 * marks the activity busy, shows loading and loads the common services with a delegate that holds
 * the activity.
 */
package app.login.ui;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.callback.CallbackDispatcher;
import app.callback.ConfigStore;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.support.ApiUrls;
import app.support.AppColors;
import app.ui.delegate.DelegateHolder;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuBuilder;
import app.ui.widgets.ActionMenuItem;

public final class WelcomeRegionClickListener implements View.OnClickListener
{
    public final int mode;
    public final WelcomeActivity activity;

    public WelcomeRegionClickListener(WelcomeActivity a, int mode)
    {
        this.mode = mode;
        activity = a;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode) {
            case 0:
            {
                int defaultTab = WelcomeActivity.defaultTab;
                Log.d("####", "onClickSelectRegionBtn");
                ActionMenu menu = activity.regionMenu;
                // The earlier menu is dismissed and the field cleared first, so repeated taps
                // never leave two menus showing.
                if (menu != null)
                {
                    menu.dismiss();
                }
                activity.regionMenu = null;
                ActionMenuBuilder builder = new ActionMenuBuilder(activity);
                builder.addItem(new ActionMenuItem(activity.getString(R.string.region_item_cn)));
                builder.addItem(new ActionMenuItem(activity.getString(R.string.region_item_eu)));
                builder.addItem(new ActionMenuItem(activity.getString(R.string.region_item_in)));
                builder.addItem(new ActionMenuItem(activity.getString(R.string.region_item_en)));
                // This width must match the 800 used in the offset below. For example, a 400px
                // anchor gives (400 - 800) * 0.5 = -200, shifting the menu left by 200px.
                builder.width = 800;
                builder.dividerHeight = 1;
                builder.divider = new ColorDrawable(AppColors.dividerColor);
                builder.padding = 5;
                builder.menuRadius = 10.0F;
                builder.menuShadow = 10.0F;
                builder.textColor = -16777216;
                builder.textGravity = 3;
                builder.textSize = 16;
                builder.textTypeface = Typeface.DEFAULT;
                builder.menuColor = -1;
                builder.showBackground = false;
                builder.autoDismiss = true;
                builder.padding = 12;
                builder.selectedEffect = true;
                builder.selectedTextColor = AppColors.selectedTextColor;
                builder.selectedMenuColor = AppColors.selectedMenuColor;
                // Center the 800px wide menu under the anchor view
                (activity.regionMenu = builder.build()).showAsDropDown(view, (int) ((view.getWidth() - 800) * 0.5));
                activity.regionMenu.setOnMenuItemClickListener(new CallbackDispatcher(11, activity));
                break;
            }
            default:
            {
                int defaultTab = WelcomeActivity.defaultTab;
                // While isBusy is true, taps are ignored entirely, with no dialog and no request.
                if (!activity.isBusy)
                {
                    // Only null is checked here, so an empty region string goes on to loading.
                    if (ConfigStore.getRegion() == null)
                    {
                        MessageDialog dialog = MessageDialog.newInstance(
                                activity.getString(R.string.tip),
                                activity.getString(R.string.select_region_desc),
                                activity.getString(R.string.ok));
                        DialogStyle style = new DialogStyle();
                        style.flags = 16;
                        dialog.show(style);
                    } else
                    {
                        // isBusy is set before the request starts, so further taps return early
                        // until something clears it.
                        activity.isBusy = true;
                        activity.showLoading();
                        ApiUrls.getInstance().loadCommonServices(new DelegateHolder(13, activity));
                    }
                }
                break;
            }
        }
    }
}
