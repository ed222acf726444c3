/*
 * Wraps any exception in an unchecked RootAPIException that carries the original exception, an
 * ExceptionType and an optional message, with each public entry point routed through SafeDK
 * instrumentation. Each public wrap or query method logs its call and returns a fixed fallback
 * when DexBridge reports the com.helpshift SDK disabled. Otherwise it times the matching safedk_
 * delegate between startMeasure and stopMeasure on the shared StartTimeStats instance. The two
 * shorter wraps fill in nulls and funnel into the three-argument delegate, the only place a new
 * instance is built, which flattens an already wrapped RootAPIException so wrappers do not nest.
 */
package com.helpshift.common.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class RootAPIException extends RuntimeException {
    /**
     * The wrapped exception, also installed as the cause; stays null when the SDK was disabled at
     * construction or when wrap was given null.
     */
    public Exception exception;
    /**
     * Chosen by the wrap delegate: the caller's type if given, else the type of a RootAPIException
     * being rewrapped, else UnexpectedException.GENERIC for any other exception.
     */
    public ExceptionType exceptionType;
    /**
     * The caller's message, kept apart from getMessage so a later rewrap can inherit it; may be
     * null.
     */
    public String message;

    /**
     * The chain runs in a fixed order: loggedInstance logs the call, the next constructor asks
     * DexBridge whether the SDK is enabled, and the boolean constructor builds the state. The
     * stopMeasure below closes the timing only after the whole chain returns.
     */
    private RootAPIException(Exception e, ExceptionType exceptionType, String message) {
        this(e, exceptionType, message, loggedInstance());
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/common/exception/RootAPIException;-><init>(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)V");
    }

    /**
     * The StartTimeStats argument only selects this overload, which forces the logging in
     * loggedInstance to happen before the enabled check.
     */
    private RootAPIException(Exception e, ExceptionType exceptionType, String message, StartTimeStats timeStats) {
        this(e, exceptionType, message, sdkEnabled("com.helpshift|Lcom/helpshift/common/exception/RootAPIException;-><init>(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)V"));
    }

    private RootAPIException(Exception e, ExceptionType exceptionType, String message, boolean sdkEnabled) {
        // When disabled, the caller's message is replaced by a fixed notice, and the early return
        // below leaves the cause and all three fields null.
        super(sdkEnabled ? message : "SafeDK: SDK com.helpshift has been disabled");
        if (!sdkEnabled) {
            return;
        }
        // Same as passing the cause to super; it stays unset when the SDK is disabled.
        initCause(e);
        this.exception = e;
        this.exceptionType = exceptionType;
        this.message = message;
    }

    private static StartTimeStats loggedInstance() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;-><init>(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Returns DexBridge's enabled result for the signature; that boolean picks the real or the
     * disabled construction path.
     */
    private static boolean sdkEnabled(String signature) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;-><init>(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled(signature);
    }

    // Wrap a RootAPIException around the given exception.
    public static RootAPIException wrap(Exception e) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;)Lcom/helpshift/common/exception/RootAPIException;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // On the disabled path nothing is wrapped or timed; the caller gets whatever
            // DexBridge.generateEmptyObject produces for this class descriptor, cast to
            // RootAPIException.
            return (RootAPIException) DexBridge.generateEmptyObject("Lcom/helpshift/common/exception/RootAPIException;");
        }
        StartTimeStats timeStats = StartTimeStats.getInstance();
        timeStats.startMeasure("com.helpshift", "Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;)Lcom/helpshift/common/exception/RootAPIException;");
        // The measured work sits between startMeasure and stopMeasure, which both use the same
        // signature string.
        RootAPIException rootAPIException = safedk_RootAPIException_wrap_c38749a87c1e05a06d31fa37fd90e953(e);
        timeStats.stopMeasure("Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;)Lcom/helpshift/common/exception/RootAPIException;");
        return rootAPIException;
    }

    public static RootAPIException safedk_RootAPIException_wrap_c38749a87c1e05a06d31fa37fd90e953(Exception e) {
        // Delegates to the instrumented two-argument wrap, so its timing nests inside this call's
        // measure and itself encloses the three-argument timing.
        return wrap(e, null);
    }

    // Wrap a RootAPIException around the given exception with an exception type.
    public static RootAPIException wrap(Exception e, ExceptionType type) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;)Lcom/helpshift/common/exception/RootAPIException;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return (RootAPIException) DexBridge.generateEmptyObject("Lcom/helpshift/common/exception/RootAPIException;");
        }
        StartTimeStats timeStats = StartTimeStats.getInstance();
        timeStats.startMeasure("com.helpshift", "Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;)Lcom/helpshift/common/exception/RootAPIException;");
        RootAPIException rootAPIException = safedk_RootAPIException_wrap_a08bb32e29b62e11eddae0ac3a503434(e, type);
        timeStats.stopMeasure("Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;)Lcom/helpshift/common/exception/RootAPIException;");
        return rootAPIException;
    }

    public static RootAPIException safedk_RootAPIException_wrap_a08bb32e29b62e11eddae0ac3a503434(Exception e, ExceptionType type) {
        // A null message lets the three-argument delegate keep a rewrapped exception's message or
        // store null.
        return wrap(e, type, null);
    }

    // Wrap a RootAPIException around the given exception with an exception type and message.
    public static RootAPIException wrap(Exception e, ExceptionType type, String message) {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)Lcom/helpshift/common/exception/RootAPIException;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return (RootAPIException) DexBridge.generateEmptyObject("Lcom/helpshift/common/exception/RootAPIException;");
        }
        StartTimeStats timeStats = StartTimeStats.getInstance();
        timeStats.startMeasure("com.helpshift", "Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)Lcom/helpshift/common/exception/RootAPIException;");
        RootAPIException rootAPIException = safedk_RootAPIException_wrap_df0fd1f8c7199980f49ea9f890617bc5(e, type, message);
        timeStats.stopMeasure("Lcom/helpshift/common/exception/RootAPIException;->wrap(Ljava/lang/Exception;Lcom/helpshift/common/exception/ExceptionType;Ljava/lang/String;)Lcom/helpshift/common/exception/RootAPIException;");
        return rootAPIException;
    }

    public static RootAPIException safedk_RootAPIException_wrap_df0fd1f8c7199980f49ea9f890617bc5(Exception e, ExceptionType type, String message) {
        // When rewrapping, this unwraps one level so the result holds the inner exception rather
        // than the old wrapper, and it fills a null type or message from the old wrapper. Example:
        // wrap(w, null, "x"), where w holds an IOException with type T and message "m", gives
        // exception IOException, type T and message "x".
        if (e instanceof RootAPIException) {
            RootAPIException rae = (RootAPIException) e;
            e = rae.exception;
            type = (type == null) ? rae.exceptionType : type;
            message = (message == null) ? rae.message : message;
        } else if (type == null) {
            type = UnexpectedException.GENERIC;
        }
        return new RootAPIException(e, type, message);
    }

    // If exceptionType is a NetworkException, return its server status code.
    // Else return 0.
    public int getServerStatusCode() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;->getServerStatusCode()I");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // A disabled SDK returns 0, the same value as a non-network type, so callers cannot
            // tell the two cases apart.
            return 0;
        }
        StartTimeStats timeStats = StartTimeStats.getInstance();
        timeStats.startMeasure("com.helpshift", "Lcom/helpshift/common/exception/RootAPIException;->getServerStatusCode()I");
        int serverStatusCode = safedk_RootAPIException_getServerStatusCode_15a0d15dfe026fd0122aad20e21e136a();
        timeStats.stopMeasure("Lcom/helpshift/common/exception/RootAPIException;->getServerStatusCode()I");
        return serverStatusCode;
    }

    public int safedk_RootAPIException_getServerStatusCode_15a0d15dfe026fd0122aad20e21e136a() {
        // Example: a NetworkException type whose serverStatusCode is 404 yields 404, while GENERIC
        // or a null type yields 0 because instanceof is false for null.
        return (exceptionType instanceof NetworkException) ? ((NetworkException) exceptionType).serverStatusCode : 0;
    }

    public boolean shouldLog() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/common/exception/RootAPIException;->shouldLog()Z");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // A disabled SDK always reports false here.
            return false;
        }
        StartTimeStats timeStats = StartTimeStats.getInstance();
        timeStats.startMeasure("com.helpshift", "Lcom/helpshift/common/exception/RootAPIException;->shouldLog()Z");
        boolean shouldLog = safedk_RootAPIException_shouldLog_6bd55442e7cbc95b26fb71d440f1b71e();
        timeStats.stopMeasure("Lcom/helpshift/common/exception/RootAPIException;->shouldLog()Z");
        return shouldLog;
    }

    public boolean safedk_RootAPIException_shouldLog_6bd55442e7cbc95b26fb71d440f1b71e() {
        // True only when a cause was wrapped; wrap(null), or a rewrap of a wrapper whose exception
        // was null, gives false.
        boolean shouldLog = exception != null;
        return shouldLog;
    }
}
