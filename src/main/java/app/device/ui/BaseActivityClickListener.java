/*
 * Routes the two navigation-bar buttons of many screens through one listener type. The constructor
 * stores a host activity and an integer kind, and each callback switches on that kind, casts the
 * activity to the screen class for that kind and calls that screen's handler. onViewAttached
 * serves the right button, as its log lines show, and onViewDetached serves the back button. The
 * kind must match the activity's class, because each non-empty branch makes an unchecked cast that
 * throws ClassCastException on a mismatch. Kinds 0 to 13 each name one screen, and any other value
 * falls to the default branch, which expects a StatisticActivity.
 */
package app.device.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

import app.support.AppColors;
import app.support.ViewAttachListener;
import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.ActionMenuBuilder;
import app.ui2.PageFragment;
import app.versioning.ActionHandler;

import java.util.ArrayList;

public final class BaseActivityClickListener implements ViewAttachListener {
    /**
     * Selects the screen. The same value picks the branch in both callbacks, so one instance
     * covers a single screen's left and right buttons.
     */
    public final int kind;
    public final BaseActivity activity;
    public BaseActivityClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onViewAttached(View view) {
        // Besides kinds 0 to 4 below, kinds 6, 8 and 11 also break with no action, so a
        // right-button tap on those screens does nothing. Kinds 5, 7, 9, 10, 12 and 13 forward the
        // tap to the screen.
        switch (kind) {
            // на этих экранах правая кнопка ничего не делает
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;


            case 5: {
                // Kinds 5, 9 and 10 all open the screen's history, while kind 7 calls the edit
                // handler; each logs the tap before forwarding the view.
                Log.d("####", "onClickRightButton");
                ((DSDActivity)activity).onClickHistoryButton(view);
            }
            break;


            case 6:
                break;


            case 7: {
                Log.d("####", "onClickRightButton");
                ((DSDHistoryActivity)activity).onClickEditButton(view);
            }
            break;


            case 8:
                break;


            case 9: {
                Log.d("####", "onClickRightButton");
                ((NewDSDActivity)activity).onClickHistoryButton(view);
            }
            break;


            case 10: {
                Log.d("####", "onClickRightButton");
                ((FaceActivity)activity).onClickHistoryButton(view);
            }
            break;


            case 11:
                break;


            case 12: {
                final CaseStatisticActivity pb = (CaseStatisticActivity)activity;

                // The picker opens through a static method that takes the activity, so this branch
                // needs only the cast instance.
                CaseStatisticActivity.openDateRangePicker(pb);
            }
            break;


            case 13: {
                // The action goes to whichever page is showing: the fragment is looked up by the
                // activity's selectedIndex.
                final DataAnalysisActivity pb = (DataAnalysisActivity)activity;

                // получить (текущий) фрагмент
                PageFragment currentFragment = (PageFragment)pb.pagerAdapter.getFragment(pb.selectedIndex);

                // A null fragment is skipped, so a tap before the current page has a fragment does
                // nothing.
                if (currentFragment != null) {
                    currentFragment.onEmptyAction();
                }
            }
            break;


            // Any kind other than 0 to 13 lands here, so for such kinds the activity must be a
            // StatisticActivity or the cast throws.
            default: {
                // меню выбора вида статистики
                final StatisticActivity pb = (StatisticActivity)activity;

                // The menu lists case statistics first and data analysis second, in the order the
                // items are added here.
                ArrayList<ActionMenuItem> filterItems = new ArrayList<>();
                filterItems.add(new ActionMenuItem(pb.getString(R.string.case_statistics)));
                filterItems.add(new ActionMenuItem(pb.getString(R.string.data_analysis)));

                // An open menu is dismissed and the field cleared before a new one is built, so
                // repeated taps replace the popup instead of stacking several.
                if (pb.subscription != null) pb.subscription.dismiss();
                pb.subscription = null;

                final ActionMenuBuilder menuBuilder = new ActionMenuBuilder(pb);
                menuBuilder.addItems(filterItems);
                menuBuilder.dividerHeight = 1;
                menuBuilder.divider = new ColorDrawable(AppColors.separatorColor);
                menuBuilder.padding = 5;
                menuBuilder.menuRadius = 10;
                menuBuilder.menuShadow = 10;
                menuBuilder.textColor = Color.BLACK;
                menuBuilder.textGravity = Gravity.CENTER;
                menuBuilder.textSize = 15;
                menuBuilder.textTypeface = Typeface.DEFAULT;
                menuBuilder.menuColor = Color.WHITE;
                menuBuilder.autoDismiss = false;
                menuBuilder.material = true;
                menuBuilder.padding = 12;
                menuBuilder.selectedEffect = true;
                menuBuilder.selectedTextColor = AppColors.black;
                menuBuilder.selectedMenuColor = AppColors.backgroundGray;
                // The built menu is kept in pb.subscription so that the next tap can dismiss it in
                // the step above.
                pb.subscription = menuBuilder.build();

                pb.subscription.showAsDropDown(view, 0);
                // The item listener is attached after the menu is shown and is bound to the
                // activity, so a selection is handled by the statistic screen.
                pb.subscription.setOnMenuItemClickListener(new ActionHandler(27, pb));
            }
            break;
        }
    }


    @Override
    public final void onViewDetached(View view) {
        // Unlike the right button, every kind here has a back action, and each calls that screen's
        // onClickBackButton with the tapped view.
        switch (kind) {
            case 0: {
                ((DeviceUpdateActivity)activity).onClickBackButton(view);
            }
            break;


            case 1: {
                ((InviteUserActivity)activity).onClickBackButton(view);
            }
            break;


            case 2: {
                ((RevokeDeviceActivity)activity).onClickBackButton(view);
            }
            break;


            case 3: {
                ((SetExtensionTimeActivity)activity).onClickBackButton(view);
            }
            break;


            case 4: {
                ((UpdateDeviceAuthorizationActivity)activity).onClickBackButton(view);
            }
            break;


            case 5: {
                Log.d("####", "onClickLeftButton");
                ((DSDActivity)activity).onClickBackButton(view);
            }
            break;


            case 6: {
                ((DSDDetailActivity)activity).onClickBackButton(view);
            }
            break;


            case 7: {
                Log.d("####", "onClickLeftButton");
                ((DSDHistoryActivity)activity).onClickBackButton(view);
            }
            break;


            case 8: {
                ((DSDReportActivity)activity).onClickBackButton(view);
            }
            break;


            case 9: {
                Log.d("####", "onClickLeftButton");
                ((NewDSDActivity)activity).onClickBackButton(view);
            }
            break;


            case 10: {
                Log.d("####", "onClickLeftButton");
                ((FaceActivity)activity).onClickBackButton(view);
            }
            break;


            case 11: {
                ((FaceReportActivity)activity).onClickBackButton(view);
            }
            break;


            case 12: {
                ((CaseStatisticActivity)activity).onClickBackButton(view);
            }
            break;


            case 13: {
                ((DataAnalysisActivity) activity).onClickBackButton(view);
            }
            break;

            // Same rule as the default in onViewAttached: kinds outside 0 to 13 require a
            // StatisticActivity.
            default: {
                ((StatisticActivity)activity).onClickBackButton(view);
            }
            break;
        }
    }
}
