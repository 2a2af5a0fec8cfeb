/*
 * Service tab that lays out a vertical list of tappable cards and opens the screens behind them.
 * onCreateView inflates the layout and fills its scroll container with ServiceItemView cards built
 * from small maps of title, background and icon. The region from ConfigStore picks a two-card list
 * for "cn" and a five-card list otherwise. Each card's view id is its list index, and its click
 * listener is a HelpEntryClickListener bound to this fragment. The open methods share the
 * navigating flag: each sets it, posts a ResetClickGuard to clear it 600 ms later and starts its
 * target screen, so repeated taps inside that window are dropped.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.service.FeedbackListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.callback.ConfigStore;
import app.support.AppUtils;
import app.support.LocaleUtils;
import app.ui2.PageFragment;

public class ServiceFragment extends PageFragment {
    /**
     * Scroll container that receives the cards; it stays null until onCreateView runs with a
     * context.
     */
    public LinearLayout container;
    public static final int START_INDEX;
    /**
     * Set by the open methods and cleared by ResetClickGuard. While it is true, an open call only
     * logs and returns.
     */
    public boolean navigating;

    public ServiceFragment() {
        super();
        this.container = null;
        this.navigating = false;
    }

    @Override // app.ui2.PageFragment
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_service, container, false);
        final Context context = this.getContext();
        // Without a context no cards are built, and the inflated layout is returned with no cards
        // in it.
        if (context != null) {
            this.container = this.rootView.findViewById(R.id.scrollContainer);
            final String region = ConfigStore.getRegion();
            final boolean blank = AppUtils.isBlank(region);
            // The blank check runs first, so equals is only reached for a non-blank region. Every
            // other region, including a blank one, gets the five-card list.
            if (!blank && region.equals("cn")) {
                final ArrayList list = new ArrayList();
                final HashMap hashMap = new HashMap();
                hashMap.put("title", R.string.trouble_shooting);
                hashMap.put("bg", R.drawable.round_corner_group_bg3);
                hashMap.put("icon", R.drawable.life_ring);
                list.add(hashMap);
                final HashMap hashMap2 = new HashMap();
                hashMap2.put("title", R.string.feedback_suggestion);
                hashMap2.put("bg", R.drawable.round_corner_group_bg4);
                hashMap2.put("icon", R.drawable.feedback);
                list.add(hashMap2);
                // Entries are read back through int casts, so each map must hold all three keys
                // with Integer values. A missing key fails the unboxing with a
                // NullPointerException.
                for (int i = 0; i < list.size(); ++i) {
                    final Map map = (Map) list.get(i);
                    final ServiceItemView serviceItemView = new ServiceItemView(context);
                    final int intValue = (int) map.get("bg");
                    final int intValue2 = (int) map.get("icon");
                    final int intValue3 = (int) map.get("title");
                    final Drawable tintedDrawable = AppUtils.getTintedDrawable(getContext(), intValue,
                            -1);
                    final Drawable tintedDrawable2 = AppUtils.getTintedDrawable(getContext(),
                            intValue2, -1);
                    final String itemTitle = this.getString(intValue3);
                    serviceItemView.background.setBackground(tintedDrawable);
                    serviceItemView.icon.setImageDrawable(tintedDrawable2);
                    serviceItemView.title.setText(itemTitle);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card spans the full
                    // width and takes its own height.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                            -2);
                    // Only cards after the first get a 30dp top gap, so the list starts flush with
                    // the container.
                    if (i > 0) {
                        layoutParams.topMargin = AppUtils.dpToPx(30);
                    }
                    serviceItemView.setLayoutParams(layoutParams);
                    // The view id equals the index: in this list 0 is trouble shooting and 1 is
                    // feedback suggestion.
                    serviceItemView.setId(i);
                    this.container.addView((View) serviceItemView);
                    // Mode 0 marks cards from the two-entry list.
                    serviceItemView.setOnClickListener(new HelpEntryClickListener(this, 0));
                }
                // An empty TextView 200dp tall is added after the last card, leaving blank space
                // at the end of the scroll.
                final TextView textView = new TextView(context);
                textView.setLayoutParams(
                        new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(200)));
                this.container.addView((View) textView);
            } else {
                // Order matters: the index here becomes the view id, so 0 is help center, 3 is
                // trouble shooting and 4 the AI assistant.
                final ArrayList list2 = new ArrayList();
                final Map map2 = new HashMap();
                map2.put("title", R.string.help_center);
                map2.put("bg", R.drawable.round_corner_group_bg3);
                map2.put("icon", R.drawable.life_ring);
                list2.add(map2);
                final HashMap hashMap3 = new HashMap();
                hashMap3.put("title", R.string.feedback_suggestion);
                hashMap3.put("bg", R.drawable.round_corner_group_bg4);
                hashMap3.put("icon", R.drawable.feedback);
                list2.add(hashMap3);
                final HashMap hashMap4 = new HashMap();
                hashMap4.put("title", R.string.training_video);
                hashMap4.put("bg", R.drawable.round_corner_group_bg3);
                hashMap4.put("icon", R.drawable.mortarboard);
                list2.add(hashMap4);
                final HashMap hashMap5 = new HashMap();
                hashMap5.put("title", R.string.trouble_shooting);
                hashMap5.put("bg", R.drawable.round_corner_group_bg4);
                hashMap5.put("icon", R.drawable.target);
                list2.add(hashMap5);
                final HashMap hashMap6 = new HashMap();
                hashMap6.put("title", R.string.ai_assistant);
                hashMap6.put("bg", R.drawable.round_corner_group_bg3);
                hashMap6.put("icon", R.drawable.question2);
                list2.add(hashMap6);
                // Same card construction as the two-card list; only the entries and the listener
                // mode differ.
                for (int j = 0; j < list2.size(); ++j) {
                    final Map map3 = (Map) list2.get(j);
                    final ServiceItemView serviceItemView2 = new ServiceItemView(context);
                    final int intValue4 = (int) map3.get("bg");
                    final int intValue5 = (int) map3.get("icon");
                    final int intValue6 = (int) map3.get("title");
                    final Drawable tintedDrawable3 = AppUtils.getTintedDrawable(getContext(),
                            intValue4, -1);
                    final Drawable tintedDrawable4 = AppUtils.getTintedDrawable(getContext(),
                            intValue5, -1);
                    final String itemTitle2 = this.getString(intValue6);
                    serviceItemView2.background.setBackground(tintedDrawable3);
                    serviceItemView2.icon.setImageDrawable(tintedDrawable4);
                    serviceItemView2.title.setText(itemTitle2);
                    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1,
                            -2);
                    if (j > 0) {
                        layoutParams2.topMargin = AppUtils.dpToPx(30);
                    }
                    serviceItemView2.setLayoutParams(layoutParams2);
                    serviceItemView2.setId(j);
                    this.container.addView((View) serviceItemView2);
                    // Mode 1 marks cards from the five-entry list.
                    serviceItemView2.setOnClickListener(new HelpEntryClickListener(this, 1));
                }
                final TextView textView2 = new TextView(context);
                textView2.setLayoutParams(
                        new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(200)));
                this.container.addView((View) textView2);
            }
        }
        return this.rootView;
    }

    @Override // app.ui2.PageFragment
    public final void onStart() {
        // The lifecycle overrides only delegate to PageFragment.
        super.onStart();
    }

    @Override // app.ui2.PageFragment
    public final void onResume() {
        super.onResume();
    }

    public final void openFeedbackList() {
        // A second call before the guard fires is logged and ignored.
        if (this.navigating) {
            Log.d("####", "is going to FeedbackListActivity");
            return;
        }
        this.navigating = true;
        // The flag is set before the activity starts, so a tap arriving while it launches is
        // dropped until the 600 ms guard runs.
        new Handler().postDelayed(new ResetClickGuard(this, 3), 600L);
        this.startActivity(new Intent(this.getContext(), FeedbackListActivity.class));
    }

    public final void openAIAssistant() {
        if (this.navigating) {
            Log.d("####", "is going to AIAssistantActivity");
            return;
        }
        this.navigating = true;
        new Handler().postDelayed(new ResetClickGuard(this, 3), 600L);
        this.startActivity(new Intent(this.getContext(), AIAssistantActivity.class));
    }

    public final void openTrainingVideos() {
        if (this.navigating) {
            Log.d("####", "is going to TrainingVideoActivity");
            return;
        }
        this.navigating = true;
        // Opens a page in WebViewActivity, passing the trouble shooting title under ip_title and a
        // docs address under ip_url. The address depends on whether the locale is simplified
        // Chinese.
        new Handler().postDelayed(new ResetClickGuard(this, 2), 600L);
        String s;
        if (LocaleUtils.isSimplifiedChinese()) {
            s = "https://helpdocs.example/docs/cn?#";
        } else {
            s = "https://helpdocs.example/docs/intl?#";
        }
        final Intent intent = new Intent(this.getContext(), WebViewActivity.class);
        intent.putExtra("ip_title", this.getString(R.string.trouble_shooting));
        intent.putExtra("ip_url", s);
        this.startActivity(intent);
    }

    @Override // app.ui2.PageFragment
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    static {
        START_INDEX = 0;
    }
}
