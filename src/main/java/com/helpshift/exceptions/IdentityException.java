/*
 * A final checked exception holding just a message, created through a logged and timed constructor
 * chain that substitutes a fixed notice for the message when DexBridge reports the com.helpshift
 * SDK disabled.
 */
package com.helpshift.exceptions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IdentityException extends Exception {

    public IdentityException(String message) {
        this(message, loggedInstance());
        // stopMeasure runs only after the private constructor returns, closing the timing that
        // enabled opened through DexBridge.
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/exceptions/IdentityException;-><init>(Ljava/lang/String;)V");
    }

    private IdentityException(String message, StartTimeStats timeStats) {
        super(enabled("com.helpshift|Lcom/helpshift/exceptions/IdentityException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.helpshift has been disabled");
    }

    private static StartTimeStats loggedInstance() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/IdentityException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean enabled(String signature) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/IdentityException;-><init>(Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled(signature);
    }
}
