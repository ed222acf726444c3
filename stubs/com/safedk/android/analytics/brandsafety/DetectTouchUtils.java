/*
 * Stand-in for the SafeDK runtime's touch detection, which notes the touches that reach an SDK's
 * screens and web views. Here each touch is logged.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.utils.Logger;

public class DetectTouchUtils {
    public static void activityOnTouch(MotionEvent event) {
        Logger.d("Touch on activity: " + MotionEvent.actionToString(event.getAction()));
    }

    public static void webViewOnTouch(WebView webView, MotionEvent event) {
        Logger.d("Touch on " + webView.getClass().getName() + ": " + MotionEvent.actionToString(event.getAction()));
    }
}
