/*
 * Handles the end-month picker and list selection for CaseDataByUploadFragment. onDateSet turns
 * the picked month into a one-month range stored in the fragment's rangeFrom and rangeTo fields,
 * updates endMonthView and calls requestNextMonthStats. onItemChanged moves the subscription
 * selection and runs an ItemClickTask 100 ms later. u hides the keyboard and clears search focus,
 * and onCancel does nothing.
 */
package app.zendenor;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.SearchCloseListener;

import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

import com.tool.monthpicker.OnCancelListener;
import com.tool.monthpicker.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.common.ItemClickTask;

import app.support.AppUtils;

public final class MonthItemListener implements OnCancelListener, SearchCloseListener, OnDateSetListener, OnItemSelectListener {
    public final CaseDataByUploadFragment fragment;

    public MonthItemListener(CaseDataByUploadFragment caseDataByUploadFragment) {
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDateSet(int month, int year) {
        CaseDataByUploadFragment fragment = this.fragment;
        // month arrives 0-based, as the +1 shows. The string is parsed back only so Calendar can
        // work out the next month: month 11 of year Y stores Y/12 as the start and (Y+1)/1 as the
        // end.
        String dateStr = String.format("%d-%d-%d",year, (month + 1),1);
        if(!AppUtils.isBlank(dateStr)){
            try{
                // The pattern yyyy-M-d accepts the unpadded month and day built above.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-M-d");
                Date inputDate = outputFormat.parse(dateStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(inputDate);
                fragment.rangeFromYear = cal.get(Calendar.YEAR);
                fragment.rangeFromMonth = cal.get(Calendar.MONTH) + 1;
                cal.add(Calendar.MONTH,1);
                fragment.rangeToYear = cal.get(Calendar.YEAR);
                fragment.rangeToMonth = cal.get(Calendar.MONTH) + 1;

                // The label shows the picked month, not the computed end month.
                fragment.endMonthView.setText(year+"-"+(month + 1));

                fragment.requestNextMonthStats();

            }catch (ParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemChanged(int position, Object item) {
        ActionMenuItem actionMenuItem = (ActionMenuItem) item;
        this.fragment.subscription.setSelection(position);
        Log.d("####", "onItemClick: " + position);
        // A Handler made with no arguments uses the calling thread's looper, so the task runs on
        // that thread after 100 ms.
        new Handler().postDelayed(new ItemClickTask(this,position,actionMenuItem,8), 100L);
    }

    @Override
    public void u() {
        Log.d("####", "onClose");
        CaseDataByUploadFragment fragment = this.fragment;
        fragment.hideKeyboard();
        fragment.searchView.clearFocus();

    }
}
