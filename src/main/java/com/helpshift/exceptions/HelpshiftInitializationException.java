/*
 * An unchecked exception holding only a message, instrumented in the same way. Logging happens
 * before the enabled check, the enabled check chooses between the caller's message and the
 * disabled notice, and the measure is stopped after construction finishes.
 */
package com.helpshift.exceptions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HelpshiftInitializationException extends RuntimeException {

    public HelpshiftInitializationException(String message) {
        this(message, loggedInstance());
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/exceptions/HelpshiftInitializationException;-><init>(Ljava/lang/String;)V");
    }

    private HelpshiftInitializationException(String message, StartTimeStats timeStats) {
        // The StartTimeStats argument only forces the logging to run first; a disabled SDK yields
        // the notice as the message.
        super(enabled("com.helpshift|Lcom/helpshift/exceptions/HelpshiftInitializationException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.helpshift has been disabled");
    }

    private static StartTimeStats loggedInstance() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/HelpshiftInitializationException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean enabled(String signature) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/HelpshiftInitializationException;-><init>(Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled(signature);
    }
}
