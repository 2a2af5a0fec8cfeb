/*
 * Hosts the case's detailed info as a swipeable ViewPager2 with a dot indicator, inflating its
 * layout and throwing when a required child view is absent. CaseDetailActivity fills pagerAdapter
 * and the two fragments and links the indicator to the pager. adjustPagerHeight then sizes the
 * pager to fit the first page's content.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.caselist.listeners.CaseBasicInfoFragment;
import app.caselist.listeners.CaseDentalInfoFragment;
import app.caselist.listeners.TabPagerAdapter;

import views.ViewFinder;

import com.talrorex.pandaunion.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.json.JSONObject;

import pager.PageChangeCallback;

public class CaseDetailedInfoLayout extends FrameLayout {
    public static final int DEFAULT_PAGE = 0;
    public TabPagerAdapter pagerAdapter;
    public CaseDentalInfoFragment firstFragment;
    public CaseBasicInfoFragment secondFragment;
    public JSONObject infoJson;
    public ViewPager2 viewPager;
    public WormDotsIndicator pageIndicator;

    public CaseDetailedInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.case_detailed_info_layout, this, false);
        this.addView(layout);
        // missingId moves to the next ID only after the previous view is found, so the exception
        // names the first absent one. For example, a layout lacking view_pager reports view_pager.
        int missingId = R.id.pageIndicator;
        WormDotsIndicator indicator = (WormDotsIndicator) ViewFinder.findChildView(layout, R.id.pageIndicator);
        if (indicator != null) {
            missingId = R.id.spin_kit;
            if ((SpinKitView) ViewFinder.findChildView(layout, R.id.spin_kit) != null) {
                missingId = R.id.view_pager;
                ViewPager2 pager = (ViewPager2) ViewFinder.findChildView(layout, R.id.view_pager);
                if (pager != null) {
                    this.viewPager = pager;
                    viewPager.registerOnPageChangeCallback(new PageChangeCallback(2, this));
                    this.pageIndicator = indicator;
                    return;
                }
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void adjustPagerHeight(int position) {
        // Only position 0 resizes the pager; any other position keeps the current height.
        if (position != 0) return;
        View viewToMeasure = firstFragment.getView();
        int height = 0;
        if (viewToMeasure != null) {
            // Measuring at the view's current width, exact, with unspecified height yields the
            // content's full natural height. For example, content 1080 px wide that lays out to
            // 640 px sets the pager to 640 px, and a fragment with no view yet gives height 0.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(viewToMeasure.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            viewToMeasure.measure(widthSpec, heightSpec);
            height = viewToMeasure.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
    }
}
