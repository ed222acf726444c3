/*
 * Times the construction of a runtime exception. The public constructor first calls prepare, which
 * logs and returns the StartTimeStats instance. checkEnabled then logs again, starts a measurement
 * and chooses the message. The private constructor stops that measurement once RuntimeException is
 * built. Argument evaluation order puts all of these steps ahead of the superclass constructor.
 */
package com.amplitude.api;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CursorWindowAllocationException
  extends RuntimeException
{
  private CursorWindowAllocationException(String description, StartTimeStats startTimeStats)
  {
    super(checkEnabled(description));
    // Stops the measurement only after the superclass has been constructed
    startTimeStats.stopMeasure("Lcom/amplitude/api/CursorWindowAllocationException;-><init>(Ljava/lang/String;)V");
  }

  public CursorWindowAllocationException(String description)
  {
    // prepare runs while this call's argument is evaluated, because Java allows no statement
    // before this(...).
    this(description, prepare());
  }

  private static StartTimeStats prepare() {    
	Logger.d("Amplitude|SafeDK: Execution> Lcom/amplitude/api/CursorWindowAllocationException;-><init>(Ljava/lang/String;)V");    
	return StartTimeStats.getInstance();
}  
	/**
	 * When startMeasureIfSDKEnabled returns false, the caller's description is dropped and the
	 * fixed disabled text becomes the message.
	 */
	private static String checkEnabled(String description) {    Logger.d("Amplitude|SafeDK: Execution> Lcom/amplitude/api/CursorWindowAllocationException;-><init>(Ljava/lang/String;)V");    if (!DexBridge.startMeasureIfSDKEnabled("com.amplitude|Lcom/amplitude/api/CursorWindowAllocationException;-><init>(Ljava/lang/String;)V"))        return "SafeDK: SDK com.amplitude has been disabled";    
	return description;
}
}
