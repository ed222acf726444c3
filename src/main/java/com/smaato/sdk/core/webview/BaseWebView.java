/*
 * Builds a WebView for showing HTML ads with JavaScript on and content and file URL access off.
 * Each public constructor passes a StartTimeStats instance to a private constructor, which runs
 * the settings chain only when DexBridge.startMeasureIfSDKEnabled returns true. The chain runs
 * initPluginState, then enableJavaScript, then restrictFileAccess. Each public step pairs with an
 * Impl method, and each step first checks DexBridge.isSDKEnabled, logs through Logger and wraps
 * its Impl call in a start and stop measure on the StartTimeStats singleton. loadHtml, onMeasure
 * and the touch dispatch are gated or observed in the same way.
 */
package com.smaato.sdk.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.SmaatoSOMASDKNetworkBridge;
import com.safedk.android.utils.Logger;

/**
 * This class is a basic WebView implementation which does not provide any client to the WebView.
 */
public class BaseWebView extends WebView {

    /**
     * The private constructors carry the WebView setup, and the public constructors only add the
     * closing log and stopMeasure. When startMeasureIfSDKEnabled returns false, no settings are
     * changed and the WebView keeps its defaults, JavaScript included.
     */
    private BaseWebView(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V")) {
            initPluginState();
        }
    }

    private BaseWebView(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(context, attrs);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            initPluginState();
        }
    }

    private BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats) {
        super(context, attrs, defStyleAttr);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            initPluginState();
        }
    }

    private BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats startTimeStats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            initPluginState();
        }
    }

    /**
     * Runs the whole settings chain under its own measure. The chain runs only in the order
     * initPluginStateImpl, enableJavaScript, restrictFileAccess, so a later step never runs unless
     * the steps before it have been reached.
     */
    private void initPluginState() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
        initPluginStateImpl();

        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->a()V");
    }

    /**
     * Plugin state is set only below API 18, and the deprecation marker covers that older setting.
     * Every API level then moves on to the JavaScript step.
     */
    private void initPluginStateImpl() {
        if (Build.VERSION.SDK_INT < 18) {
            //noinspection deprecation
            getSettings().setPluginState(WebSettings.PluginState.OFF);
        }
        enableJavaScript();
    }

    /**
     * Gated wrapper for turning on JavaScript. If the SDK reports disabled here, neither
     * JavaScript nor the file-access limits are applied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");
        enableJavaScriptImpl();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->b()V");

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScriptImpl() {
        // JavaScript is switched on before the file and content limits are set. Those limits come
        // from the next gated step, so when that gate returns early the WebView runs scripts with
        // the default access settings.
        getSettings().setJavaScriptEnabled(true);
        restrictFileAccess();
    }

    /**
     * Gated, measured wrapper around the three access settings in restrictFileAccessImpl.
     */
    private void restrictFileAccess() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
        restrictFileAccessImpl();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->c()V");
    }

    private void restrictFileAccessImpl() {
        // Content URL access is disabled for webview.
        getSettings().setAllowContentAccess(false);
        // File URL is disabled for webview to restrict access to files.
        getSettings().setAllowFileAccess(false);
        // The same as File URL, universal access is disabled for webview to restrict access to files.
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Every touch goes to DetectTouchUtils.webViewOnTouch before normal dispatch. The value the
     * caller gets is always the result of the normal WebView dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DexBridge.isSDKEnabled("com.smaato");
        DetectTouchUtils.webViewOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Public entry point for showing an HTML string. It does nothing when the SDK is reported
     * disabled; otherwise it times loadHtmlImpl.
     */
    public void loadHtml(@NonNull String html) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        loadHtmlImpl(html);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");

    }

    /**
     * Skips the gate and the measure. It hands this WebView and the loadDataWithBaseURL arguments
     * (null base URL, the HTML, text/html, UTF-8, null history URL) to SmaatoSOMASDKNetworkBridge
     * rather than calling the WebView method itself.
     */
    public void loadHtmlImpl(String html) {
        SmaatoSOMASDKNetworkBridge.webviewLoadDataWithBaseURL(
                this,
                null,
                html,
                "text/html",
                "UTF-8",
                null);
    }

    /**
     * onMeasure has to call setMeasuredDimension or the framework throws. The disabled branch
     * therefore still sets 0 by 0, which makes the WebView take no space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Delegates so that setup runs first, then logs and stops the measure keyed by this
     * constructor's signature.
     */
    public BaseWebView(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument WebView super constructor exists only from API 21. The annotation only
     * quiets lint, so callers on older devices must avoid this overload.
     */
    @TargetApi(21)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }
}
