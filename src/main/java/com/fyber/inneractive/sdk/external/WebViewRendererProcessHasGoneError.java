/*
 * Display error for a WebView whose renderer process has gone, built with the same SafeDK logging
 * and timing wrapper as the exception above, and able to report itself. Construction logs through
 * logConstructor, takes its message from startConstructorMeasure inside the super call, then stops
 * the measure. report(String) is the public entry: it checks whether the com.inneractive SDK is
 * enabled, times the call, and delegates to the long-named method that holds the real body.
 */
package com.fyber.inneractive.sdk.external;

import com.fyber.inneractive.sdk.i.j;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WebViewRendererProcessHasGoneError extends InneractiveUnitController.AdDisplayError {
    private WebViewRendererProcessHasGoneError(StartTimeStats stats) {
        super(startConstructorMeasure());
    }

    /**
     * Sends a report through j.a with a fixed name and reason plus the caller's string, then
     * returns this so the call can be chained after construction.
     */
    public WebViewRendererProcessHasGoneError safedk_WebViewRendererProcessHasGoneError_report_785c5731b11b42e371dc692f3e40d274(String str) {
        j.a("WebViewRendererProcessGone", "Internal Android error", str);
        return this;
    }

    public WebViewRendererProcessHasGoneError() {
        this(logConstructor());
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;-><init>()V");
    }

    public WebViewRendererProcessHasGoneError report(String str) {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;->report(Ljava/lang/String;)Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;");
        // When the SDK is disabled, the caller gets a generated empty instance rather than this,
        // and nothing is reported.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (WebViewRendererProcessHasGoneError) DexBridge.generateEmptyObject("Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;");
        }
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;->report(Ljava/lang/String;)Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;");
        // The measure is started with the SDK id and the signature but stopped with the signature
        // alone, so both signature strings must match exactly.
        WebViewRendererProcessHasGoneError error = safedk_WebViewRendererProcessHasGoneError_report_785c5731b11b42e371dc692f3e40d274(str);
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;->report(Ljava/lang/String;)Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;");
        return error;
    }

    private static StartTimeStats logConstructor() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;-><init>()V");
        return StartTimeStats.getInstance();
    }

    // Returns the error message: the disabled notice when the SDK is off, otherwise the renderer message
    private static String startConstructorMeasure() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;-><init>()V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/external/WebViewRendererProcessHasGoneError;-><init>()V")) {
            return "SafeDK: SDK com.inneractive has been disabled";
        }
        return "Web view renderer process has gone. Web view destroyed";
    }
}
