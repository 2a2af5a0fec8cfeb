/*
 * Shows the first screen, where the user picks a region and starts login. onCreate labels the
 * region button from the saved region code and wires the region, how-to-select and login controls.
 * It also fills euCountries from a comma-separated string resource. A policy bottom dialog is
 * shown until the saved agreement value is "agree". Back presses are ignored, and loginStarted is
 * cleared in both onRestart and onDestroy.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.BaseActivity;

import app.callback.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;

import app.login.ui.HowToSelectRegionClickListener;
import app.login.ui.OpenPolicyDialog;
import app.login.ui.WelcomeRegionClickListener;

import app.support.AppColors;
import app.support.AppUtils;

import app.dialog.BottomDialog;

import app.ui.widgets.ActionMenu;

/*
 * 启动页面，供用户选择地区
 */
public class WelcomeActivity extends BaseActivity {
    public static final int defaultTab = 0;
    /**
     * Null unless set elsewhere; onDestroy dismisses it only when it is set.
     */
    public ActionMenu regionMenu = null;
    public Button regionButton = null;
    /**
     * Filled in onCreate with one entry per comma-separated item of the eu_countries resource.
     */
    public final ArrayList<String> euCountries = new ArrayList<>(); // 欧盟国家
    public boolean loginStarted = false;


    // 不能返回上一级页面
    @Override
    public final void onBackPressed() {
    }

    // 重新显示时置为false
    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "onRestart");
        loginStarted = false;
    }

    /**
     * Starts WebViewActivity with the title, address and show-url flag passed as the ip_title,
     * ip_url and ip_show_url extras.
     */
    public final void openWebView(String title, String url, Boolean showUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        intent.putExtra("ip_show_url", showUrl);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置layout
        setContentView(R.layout.activity_welcome);

        // 设置按钮
        regionButton = findViewById(R.id.btn_select_region);
        if (regionButton != null) {
            // 获取地区
            String region = ConfigStore.getRegion();
            // Each known code gets its own label, and "other" reuses the "en" label. A blank or
            // unrecognized code leaves the button's text from the layout.
            if (!AppUtils.isBlank(region)) {
                if (region.equals("cn")) {
                    regionButton.setText(getString(R.string.region_item_cn));
                } else if (region.equals("eu")) {
                    regionButton.setText(getString(R.string.region_item_eu));
                } else if (region.equals("en")) {
                    regionButton.setText(getString(R.string.region_item_en));
                } else if (region.equals("in")) {
                    regionButton.setText(getString(R.string.region_item_in));
                } else if (region.equals("other")) {
                    regionButton.setText(getString(R.string.region_item_en));
                }
            }

            regionButton.setTypeface(Typeface.DEFAULT);// 使用默认字体
            regionButton.setOnClickListener(new WelcomeRegionClickListener(this, 0));
        }

        // 设置layout点击事件监听器
        LinearLayout howToSelectLayout = findViewById(R.id.how_to_select);
        if (howToSelectLayout != null) {
            howToSelectLayout.setOnClickListener(new HowToSelectRegionClickListener(this));
        }

        TextView howToSelectTv = findViewById(R.id.how_to_select_tv);
        // Only the underline bit is ORed into the current paint flags, so every other flag is
        // kept.
        if (howToSelectTv != null) {
            // 设置下划线
            howToSelectTv.setPaintFlags(howToSelectTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        Button loginButton = findViewById(R.id.btn_login);
        if (loginButton != null) {
            loginButton.setOnClickListener(new WelcomeRegionClickListener(this, 1));
        }

        // 所有欧盟国家
        String[] countries = getString(R.string.eu_countries).split(",");
        // For example, "A,B,C" gives three entries. The list is cleared first so it holds exactly
        // these items.
        if (countries.length != 0) {
            euCountries.clear();
            Collections.addAll(euCountries, countries);
        }

        // 检查是否阅读了隐私政策，如果没有则显示政策提示
        String agree = AppUtils.getSavedString("agree_policy_key");
        // The dialog appears on every launch until the saved value equals "agree"; a missing or
        // blank value counts as not agreed.
        if (AppUtils.isBlank(agree) || !agree.equals("agree")) {
            OpenPolicyDialog content = new OpenPolicyDialog(this);

            // 显示底部对话框
            BottomDialog dialog = BottomDialog.create(content);
            dialog.shadowColor = AppColors.shadowColor;
            // prepare is called after shadowColor is set and before show.
            dialog.prepare();
            dialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        loginStarted = false;

        // Dismissed only if it was created, and the reference is then dropped.
        if (regionMenu != null) {
            regionMenu.dismiss();
        }

        // 释放引用
        regionMenu = null;
    }
}
