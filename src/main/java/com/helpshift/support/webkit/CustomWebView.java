/*
 * A WebView that turns on JavaScript at construction, reports every touch to DetectTouchUtils, and
 * measures itself as zero size whenever DexBridge.isSDKEnabled returns false. Construction logs,
 * looks up the stats and starts a measure, and only configures the view when the resulting flag is
 * true.
 */
package com.helpshift.support.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, logAndGetStats(), logAndStartMeasure());
    }

    // The web view is only configured when the SDK is enabled.
    private CustomWebView(Context context, AttributeSet attrs, StartTimeStats stats, boolean sdkEnabled) {
        super(context, attrs);
        // isInEditMode() is true inside a layout editor preview, where configuration is skipped;
        // configureWebView repeats its own enabled check, so JavaScript is set only when both
        // checks pass.
        if (sdkEnabled && !this.isInEditMode()) {
            configureWebView();
        }
        // Called on both branches, pairing with the start requested by logAndStartMeasure.
        stats.stopMeasure("Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private static StartTimeStats logAndGetStats() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean logAndStartMeasure() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private void safedk_CustomWebView_configureWebView_677e287a6e2ed1db84caf4ce1d9cdf73() {
        // Applies to this view's WebSettings, so it affects every page later loaded in it.
        getSettings().setJavaScriptEnabled(true);
    }

    private void configureWebView() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;->configureWebView()V");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.helpshift", "Lcom/helpshift/support/webkit/CustomWebView;->configureWebView()V");
        safedk_CustomWebView_configureWebView_677e287a6e2ed1db84caf4ce1d9cdf73();
        stats.stopMeasure("Lcom/helpshift/support/webkit/CustomWebView;->configureWebView()V");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DexBridge.isSDKEnabled("com.helpshift");
        // Runs before super, so the touch is reported whether or not the view consumes it.
        DetectTouchUtils.webViewOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Collapse the view when the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // An onMeasure override that skips super must call setMeasuredDimension or Android
            // throws IllegalStateException; zero by zero keeps the view from taking any layout
            // space.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
