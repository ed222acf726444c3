/*
 * Gives the debugger detail activity a public no-argument constructor that times the superclass
 * construction, and forwards each touch to a detection hook. prepare logs, takes the
 * StartTimeStats instance and starts a measurement. The private constructor stops the measurement
 * after super().
 */
package com.applovin.mediation;

import android.view.MotionEvent;

import com.applovin.impl.mediation.debugger.ui.b.a;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MaxDebuggerDetailActivity
    extends a
{
    public MaxDebuggerDetailActivity() {
        // prepare is evaluated while this(...) is being called, so its hooks run before any
        // superclass code.
        this(prepare());
    }
    
    private MaxDebuggerDetailActivity(StartTimeStats startTimeStats) {
        super();
        startTimeStats.stopMeasure("Lcom/applovin/mediation/MaxDebuggerDetailActivity;-><init>()V");
    }
    
    // Runs the measuring hooks that precede the superclass constructor
    private static StartTimeStats prepare() {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/mediation/MaxDebuggerDetailActivity;-><init>()V");
        StartTimeStats stats = StartTimeStats.getInstance();
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/mediation/MaxDebuggerDetailActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/mediation/MaxDebuggerDetailActivity;-><init>()V");
        return stats;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {    	
    	DexBridge.isSDKEnabled("com.applovin");
    	// The touch is reported first, and the event is then dispatched normally with the
    	// superclass result returned as is.
    	DetectTouchUtils.activityOnTouch(ev);    	
    	return super.dispatchTouchEvent(ev);
    }
}
