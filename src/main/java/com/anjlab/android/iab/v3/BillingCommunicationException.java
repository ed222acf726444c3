/*
 * Builds a checked billing exception from either a message or a cause, and times each
 * construction. Each public constructor first calls its prepare method, which logs and returns the
 * StartTimeStats instance. A checkEnabled overload then logs and starts the measurement, and the
 * measurement is stopped after Exception has been built. The message path and the cause path stop
 * measurements under different descriptor strings.
 */
package com.anjlab.android.iab.v3;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BillingCommunicationException extends Exception {
	
	public BillingCommunicationException(String detailMessage)
	{
		// prepareString is evaluated as an argument, so it runs before checkEnabled and before
		// Exception's constructor.
		this(detailMessage, prepareString());
	}
	
	private BillingCommunicationException(String detailMessage, StartTimeStats startTimeStats)
	{
		super(checkEnabled(detailMessage));
		// Stops the measurement only after the superclass has been constructed
		startTimeStats.stopMeasure("Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/String;)V");
	}
	
	private static StartTimeStats prepareString() {    
		Logger.d("AnjLabInAppBilling|SafeDK: Execution> Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/String;)V");    
		return StartTimeStats.getInstance();
	}  
	private static String checkEnabled(String detailMessage) {    
		Logger.d("AnjLabInAppBilling|SafeDK: Execution> Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/String;)V");    
		// If this check returns false, detailMessage is replaced by the fixed disabled text.
		if (!DexBridge.startMeasureIfSDKEnabled("com.anjlab.android.iab.v3|Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/String;)V"))        return "SafeDK: SDK com.anjlab.android.iab.v3 has been disabled";    
		return detailMessage;
	}

	public BillingCommunicationException(Throwable cause)
	{
		this(cause, prepareThrowable());
	}
	
	private BillingCommunicationException(Throwable cause, StartTimeStats startTimeStats)
	{
		// The boolean overload is needed because checkEnabled(cause) must run inside the this(...)
		// arguments, where no earlier statement is allowed.
		this(cause, checkEnabled(cause));
		startTimeStats.stopMeasure("Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/Throwable;)V");
	}
	
	// A disabled SDK gets only the fixed message, without the cause
	private BillingCommunicationException(Throwable cause, boolean enabled)
	{
		// When enabled, the message is cause.toString(), or null for a null cause. For example, a
		// cause of new IllegalStateException("x") yields the message
		// "java.lang.IllegalStateException: x".
		super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.anjlab.android.iab.v3 has been disabled", enabled ? cause : null);
	}
	
	private static StartTimeStats prepareThrowable() {    
		Logger.d("AnjLabInAppBilling|SafeDK: Execution> Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/Throwable;)V");    
		return StartTimeStats.getInstance();
	}  
	private static boolean checkEnabled(Throwable cause) {    
		Logger.d("AnjLabInAppBilling|SafeDK: Execution> Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/Throwable;)V");    
		return DexBridge.startMeasureIfSDKEnabled("com.anjlab.android.iab.v3|Lcom/anjlab/android/iab/v3/BillingCommunicationException;-><init>(Ljava/lang/Throwable;)V");
	}

}
