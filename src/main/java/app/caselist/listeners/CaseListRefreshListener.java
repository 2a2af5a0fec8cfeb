/*
 * Handles the pull-to-refresh and load-more gestures of the case list fragment, reading and
 * setting its fields directly. Load-more builds a JSON paging request from the fragment's page
 * number, keyword and filter layouts and posts it with a CaseListDataCallback in mode 1. Refresh
 * calls the adapter's d(), updates the filter button and hands the reload to the fragment's
 * loadCases(true).
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class CaseListRefreshListener implements OnRefreshListener, OnLoadMoreListener {
   public final CaseListFragment fragment;

   public CaseListRefreshListener(CaseListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onLoadMore(RefreshLayout layout) {
      CaseListFragment caseList = this.fragment;
      AppUtils.getInstance();
      // Offline, a toast is shown and the footer is closed; nothing is done while a load or
      // request is already running.
      if(!AppUtils.isNetworkConnected()) {
         AppUtils.showNoInternetToast();
         layout.finishLoadMore();
      } else if(!caseList.loading) {
         ApiUrls.getInstance();
         String url = ApiUrls.getCasePagingUrl();
         JSONObject body = new JSONObject();

         try {
            // Requests the page after the current one, ten rows at a time, newest first; with
            // pageNumber 2 the body asks for pageIndex 3.
            body.put("pageIndex", caseList.pageNumber + 1);
            body.put("pageSize", 10);
            body.put("keyword", caseList.keyword);
            JSONObject sorter = new JSONObject();
            sorter.put("time", "descend");
            body.put("sorter", sorter);
            JSONObject filter = new JSONObject();
            filter.put("types", caseList.caseTypeLayout.getParams());
            filter.put("caseStatus", caseList.caseStatusLayout.getParams());
            body.put("filter", filter);
            int source = caseList.caseSourceLayout.getParams();
            // Source 3 and -1 leave isSend out of the body; 1 sends true and any other value sends
            // false, so a source of 2 yields isSend false.
            if(source != 3 && source != -1) {
               Boolean isSend = Boolean.FALSE;
               if(source == 1) {
                  isSend = Boolean.TRUE;
               }

               body.put("isSend", isSend);
            }

            body.put("name", "");
            body.put("receiveName", "");
            body.put("sendName", "");
         } catch (JSONException e) {
            e.printStackTrace();
         }

         // Set before posting so a further load-more gesture skips the request until the flag is
         // cleared.
         caseList.loading = true;
         caseList.showLoading();
         // Preset to the generic error so it is shown immediately when post2 returns false.
         caseList.title = caseList.q(R.string.unexpected_error);
         // When post2 accepts the request, the reply goes to the callback and nothing more happens
         // here.
         if (new HttpRequester().post2(url, body, new CaseListDataCallback(caseList, 1))) {
            return;
         }

         caseList.showErrorMessage(caseList.title);
      }
   }

   @Override
   public final void onRefresh(RefreshLayout layout) {
      CaseListFragment caseList = this.fragment;
      androidx.recyclerview.widget.RowAdapter adapter = caseList.caseAdapter;
      if(adapter != null) {
         adapter.d();
      }

      caseList.updateFilterButton();
      caseList.loadCases(true);
   }
}
