/*
 * Builds a network exception that carries an integer reason code next to the usual message and
 * cause, and times construction and reason lookup. Each public constructor logs, fetches the
 * shared StartTimeStats and asks DexBridge to start a measure. It then passes both results to a
 * private constructor, which either uses the real message, cause and code or uses a fixed disabled
 * message, and then stops the measure. getReason wraps the plain field read in the same
 * check-and-measure steps.
 */
package com.helpshift.network.errors;

import com.helpshift.common.domain.network.NetworkErrorCodes;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NetworkError extends Exception {

    /**
     * Becomes the whole message when the enabled flag is false, replacing any text or cause passed
     * in.
     */
    private static final String SDK_DISABLED_MESSAGE = "SafeDK: SDK com.helpshift has been disabled";

    /**
     * Assigned after super() returns and before each private constructor body, so it holds the
     * generic code unless the enabled branch overwrites it; the (String, Throwable) and
     * (Throwable) paths never do.
     */
    private Integer reason = NetworkErrorCodes.GENERIC_NETWORK_ERROR;

    public NetworkError(Integer errorCode) {
        // Arguments to this(...) are evaluated left to right before any constructor body, so the
        // stats lookup happens before the measure starts, and the measure start's boolean becomes
        // the enabled flag.
        this(errorCode,
                logAndGetStats("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;)V"),
                logAndStartMeasure("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;)V",
                        "com.helpshift|Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;)V"));
    }

    public NetworkError(Integer errorCode, String text) {
        this(errorCode, text,
                logAndGetStats("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/String;)V"),
                logAndStartMeasure("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/String;)V",
                        "com.helpshift|Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/String;)V"));
    }

    public NetworkError(Integer errorCode, Throwable cause) {
        this(errorCode, cause,
                logAndGetStats("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/Throwable;)V"),
                logAndStartMeasure("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/Throwable;)V",
                        "com.helpshift|Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/Throwable;)V"));
    }

    public NetworkError(String message, Throwable cause) {
        this(message, cause,
                logAndGetStats("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"),
                logAndStartMeasure("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V",
                        "com.helpshift|Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    public NetworkError(Throwable cause) {
        this(cause,
                logAndGetStats("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Throwable;)V"),
                logAndStartMeasure("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Throwable;)V",
                        "com.helpshift|Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Throwable;)V"));
    }

    // When the SDK is disabled, only the "disabled" message is set and the reason keeps its default.
    private NetworkError(Integer errorCode, StartTimeStats stats, boolean sdkEnabled) {
        // With the flag true and no text the message is null; new NetworkError(5) gives reason 5
        // and getMessage() null.
        super(sdkEnabled ? null : SDK_DISABLED_MESSAGE);
        if (sdkEnabled) {
            this.reason = errorCode;
        }
        // Runs on both branches, pairing with the start requested in logAndStartMeasure.
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;)V");
    }

    private NetworkError(Integer errorCode, String text, StartTimeStats stats, boolean sdkEnabled) {
        super(sdkEnabled ? text : SDK_DISABLED_MESSAGE);
        if (sdkEnabled) {
            this.reason = errorCode;
        }
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/String;)V");
    }

    private NetworkError(Integer errorCode, Throwable cause, StartTimeStats stats, boolean sdkEnabled) {
        // Same message and cause as Exception(Throwable) when enabled
        super(sdkEnabled ? (cause == null ? null : cause.toString()) : SDK_DISABLED_MESSAGE);
        if (sdkEnabled) {
            // Exception(String) leaves the cause unset, so this single initCause call is allowed;
            // with the flag false it is skipped and getCause() returns null.
            initCause(cause);
            this.reason = errorCode;
        }
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Integer;Ljava/lang/Throwable;)V");
    }

    private NetworkError(String message, Throwable cause, StartTimeStats stats, boolean sdkEnabled) {
        super(sdkEnabled ? message : SDK_DISABLED_MESSAGE);
        if (sdkEnabled) {
            initCause(cause);
        }
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    private NetworkError(Throwable cause, StartTimeStats stats, boolean sdkEnabled) {
        // A null cause gives a null message, and initCause(null) still fixes the cause as null.
        super(sdkEnabled ? (cause == null ? null : cause.toString()) : SDK_DISABLED_MESSAGE);
        if (sdkEnabled) {
            initCause(cause);
        }
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;-><init>(Ljava/lang/Throwable;)V");
    }

    private static StartTimeStats logAndGetStats(String logMessage) {
        Logger.d(logMessage);
        return StartTimeStats.getInstance();
    }

    /**
     * Its result is the only source of the enabled flag that the private constructors branch on.
     */
    private static boolean logAndStartMeasure(String logMessage, String measureKey) {
        Logger.d(logMessage);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /**
     * Reads the field without the enabled check or timing that getReason adds.
     */
    public Integer safedk_NetworkError_getReason_529eb8bf195de5faaa6873445756d9e7() {
        return reason;
    }

    public Integer getReason() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/network/errors/NetworkError;->getReason()Ljava/lang/Integer;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // Returns DexBridge's generated Integer rather than the stored reason while the check
            // fails.
            return (Integer) DexBridge.generateEmptyObject("Ljava/lang/Integer;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.helpshift",
                "Lcom/helpshift/network/errors/NetworkError;->getReason()Ljava/lang/Integer;");
        Integer result = safedk_NetworkError_getReason_529eb8bf195de5faaa6873445756d9e7();
        stats.stopMeasure("Lcom/helpshift/network/errors/NetworkError;->getReason()Ljava/lang/Integer;");
        return result;
    }
}
