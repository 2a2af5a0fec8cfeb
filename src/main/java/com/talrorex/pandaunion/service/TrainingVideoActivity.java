/*
 * Product training screen that requests YouTube playlist items, up to 50, and shows them in a
 * recycler view. onCreate sets up the navigation bar and list. Then, when the device is online and
 * isBusy is not set, it sends an asynchronous OkHttp GET whose response goes through a
 * CallbackHolder to TrainingVideoCallback. The API key in the URL is masked before anything is
 * logged. A URL rejected by the request builder is reported to the same callback as a failure.
 */
package com.talrorex.pandaunion.service;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.caselist.listeners.CaseListRefreshHandler;
import app.feedback.MultiTypeAdapter;
import app.feedback.TrainingVideoCallback;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.CallbackHolder;
import app.support.StringCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TrainingVideoActivity extends BaseActivity {
  public RecyclerView recyclerView = null;
  public MultiTypeAdapter adapter = null;

  public final ArrayList<Object> videoItems = new ArrayList<Object>();
  public final ArrayList<Object> playlistItems = new ArrayList<Object>();

  public static final int DEFAULT_INDEX = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_training_video);
    getWindow().setSoftInputMode(32);

    navigationBar = findViewById(R.id.navigation_bar);
    if (navigationBar != null) {
      navigationBar.setup(new NavigationRequestCallback(25, this));
      navigationBar.setLeftIcon(this, R.drawable.back_arrow2);

      navigationBar.setBackgroundColor(AppColors.white);
      navigationBar.hideView(R.id.right_button);
      navigationBar.setTitle("Product Training");
    }

    // init recycler view
    recyclerView = findViewById(R.id.recycler_view);

    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter field is assigned inline so onRestart can refresh it later.
    recyclerView.setAdapter(adapter = new MultiTypeAdapter(this, 1));
    recyclerView.setOnTouchListener(new ScreenTouchHandler(16, this));

    AppUtils.getInstance();
    // Offline, the method returns after the toast, leaving the list empty and isBusy unchanged.
    if (!AppUtils.isNetworkConnected()) {
      AppUtils.showNoInternetToast();
      return;
    }

    if (isBusy)
      return;

    isBusy = true;
    showLoading();
    pageTitle = "";

    // The holder carries the callback into both the enqueue handler and the catch block, so
    // success and failure reach the same object.
    CallbackHolder holder = new CallbackHolder();
    holder.callback = new TrainingVideoCallback(this, 0);

    final String playlist = app.support.ApiUrls.outsideUrl("https://www.googleapis.com/youtube/v3/playlistItems?playlistId=YOUR_PLAYLIST_ID&key=YOUR_API_KEY&part=snippet&maxResults=50");

    // the API key is masked in log output
    Log.d("#### Request", "GET: " + playlist.replaceAll("key=[^&]*", "key=***"));

    try {
      OkHttpClient okHttpClient = new OkHttpClient();

      Request request = new Request.Builder()
              .url(playlist)
              .addHeader("Content-Type", "application/json")
              .addHeader("Accept", "*/*")
              .build();

      // Request.toString embeds the URL among other fields, so this mask also stops at a comma or
      // closing brace, for example "key=abc}" becomes "key=***}".
      Log.d("#### Request", request.toString().replaceAll("key=[^&,}]*", "key=***"));

        Call mCall = okHttpClient.newCall(request);
        // enqueue returns at once; CaseListRefreshHandler is invoked later on an OkHttp worker
        // thread, not the UI thread.
        mCall.enqueue(new CaseListRefreshHandler(0, holder));
    }
    catch (IllegalArgumentException illegalArgumentException) {
      illegalArgumentException.printStackTrace();
      StringCallback failedCallback = holder.callback;
      if (failedCallback != null)
        failedCallback.onFailure("");
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    // Only redraws from the items already held; no new request is made on return.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

}
