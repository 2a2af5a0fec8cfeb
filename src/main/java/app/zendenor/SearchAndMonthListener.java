/*
 * Handles the start-month picker and search-query events for CaseDataByUploadFragment. onDateSet
 * turns the picked month into a one-month range in the from and to fields, shows it in
 * startMonthView and calls requestPreviousMonthStats. p hides the keyboard, clears search focus
 * and returns false. k only logs, and onCancel and onClose do nothing.
 */
package app.zendenor;

import android.util.Log;

import androidx.appcompat.widget.SearchQueryListener;

import app.support.AppUtils;

import com.tool.monthpicker.OnCancelListener;
import com.tool.monthpicker.OnCloseListener;
import com.tool.monthpicker.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class SearchAndMonthListener implements OnDateSetListener, OnCancelListener, OnCloseListener, SearchQueryListener {
    public final CaseDataByUploadFragment fragment;

    public SearchAndMonthListener(CaseDataByUploadFragment caseDataByUploadFragment) {
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDateSet(int month, int year) {
        CaseDataByUploadFragment fragment = this.fragment;
        // Stored months are 1-based, and Calendar rolls the year when a month is added: month 11
        // of year Y stores from Y/12 and to (Y+1)/1.
        String dateStr = String.format("%d-%d-%d",year, (month + 1),1);
        if(!AppUtils.isBlank(dateStr)){
            try{
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-M-d");
                Date inputDate = outputFormat.parse(dateStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(inputDate);
                fragment.fromYear = cal.get(Calendar.YEAR);
                fragment.fromMonth = cal.get(Calendar.MONTH) + 1;
                cal.add(Calendar.MONTH,1);
                fragment.toYear = cal.get(Calendar.YEAR);
                fragment.toMonth = cal.get(Calendar.MONTH) + 1;

                // The range fields and the label are set before the request is made.
                fragment.startMonthView.setText(year+"-"+(month + 1));

                fragment.requestPreviousMonthStats();

            }catch (ParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public boolean p(String queryText) {
        Log.d("####", "onQueryTextSubmit: " + queryText);

        CaseDataByUploadFragment fragment = this.fragment;
        fragment.hideKeyboard();
        fragment.searchView.clearFocus();
        return false;
    }

    @Override
    public void k(String newText) {
        Log.d("####", "onQueryTextChange: " + newText);
    }
}
