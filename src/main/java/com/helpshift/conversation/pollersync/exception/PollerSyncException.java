/*
 * A checked exception carrying only a message, built through the SafeDK instrumentation chain. The
 * public constructor logs the call, the private one asks DexBridge whether com.helpshift is
 * enabled, and the public constructor stops the measure once super has run.
 */
package com.helpshift.conversation.pollersync.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PollerSyncException extends Exception {

    public PollerSyncException(String message) {
        this(message, loggedInstance());
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/conversation/pollersync/exception/PollerSyncException;-><init>(Ljava/lang/String;)V");
    }

    private PollerSyncException(String message, StartTimeStats timeStats) {
        // When the SDK is disabled, the caller's message is dropped and the fixed disabled notice
        // becomes the message instead.
        super(enabled("com.helpshift|Lcom/helpshift/conversation/pollersync/exception/PollerSyncException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.helpshift has been disabled");
    }

    private static StartTimeStats loggedInstance() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/conversation/pollersync/exception/PollerSyncException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean enabled(String signature) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/conversation/pollersync/exception/PollerSyncException;-><init>(Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled(signature);
    }
}
