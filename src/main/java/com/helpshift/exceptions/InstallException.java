/*
 * A final checked exception built from either a message or a cause, with each path logged and
 * timed under its own signature string. Each public constructor logs its call through
 * loggedInstance and hands off to a private constructor, where enabled logs again and consults
 * DexBridge. The public constructor then stops the measure. The helpers take the log line and
 * signature as parameters so both constructor paths can share them.
 */
package com.helpshift.exceptions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class InstallException extends Exception {

    public InstallException(String message) {
        this(message, loggedInstance("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/String;)V");
    }

    private InstallException(String message, StartTimeStats timeStats) {
        // If the SDK is disabled, the caller's message is discarded in favour of the fixed notice.
        super(enabled("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/String;)V", "com.helpshift|Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.helpshift has been disabled");
    }

    public InstallException(Throwable cause) {
        this(cause, loggedInstance("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/Throwable;)V");
    }

    private InstallException(Throwable cause, StartTimeStats timeStats) {
        // Passes the enabled result on to the boolean constructor so that the message and the
        // cause are both chosen from one flag.
        this(cause, enabled("HelpShift|SafeDK: Execution> Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/Throwable;)V", "com.helpshift|Lcom/helpshift/exceptions/InstallException;-><init>(Ljava/lang/Throwable;)V"));
    }

    private InstallException(Throwable cause, boolean sdkEnabled) {
        // When enabled this matches super(cause): message from the cause, cause set.
        super(sdkEnabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.helpshift has been disabled");
        // When disabled, no cause is set and the message is the fixed notice. A null cause gives a
        // null message and leaves the cause null.
        if (sdkEnabled) {
            initCause(cause);
        }
    }

    /**
     * Logs the given execution line; the returned instance only selects the private overload.
     */
    private static StartTimeStats loggedInstance(String execution) {
        Logger.d(execution);
        return StartTimeStats.getInstance();
    }

    /**
     * The log line and the DexBridge signature are passed separately because the two constructor
     * paths use different strings for each.
     */
    private static boolean enabled(String execution, String signature) {
        Logger.d(execution);
        return DexBridge.startMeasureIfSDKEnabled(signature);
    }
}
