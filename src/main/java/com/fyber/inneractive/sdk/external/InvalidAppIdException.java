/*
 * Exception with no caller-supplied message whose construction is wrapped in SafeDK logging and
 * start-up timing. The public constructor first calls logConstructor, which logs and hands the
 * StartTimeStats singleton to the private constructor. That constructor's super call takes its
 * message from startConstructorMeasure, and once super returns the public constructor stops the
 * measure under the same signature string.
 */
package com.fyber.inneractive.sdk.external;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InvalidAppIdException extends Exception {
    private InvalidAppIdException(StartTimeStats stats) {
        super(startConstructorMeasure());
    }

    public InvalidAppIdException() {
        // Passing a helper's result into this(...) is the only way to run code before the
        // superclass constructor.
        this(logConstructor());
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/InvalidAppIdException;-><init>()V");
    }

    private static StartTimeStats logConstructor() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/external/InvalidAppIdException;-><init>()V");
        return StartTimeStats.getInstance();
    }

    // Returns the exception message: the disabled notice when the SDK is off, otherwise none
    private static String startConstructorMeasure() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/external/InvalidAppIdException;-><init>()V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/external/InvalidAppIdException;-><init>()V")) {
            return "SafeDK: SDK com.inneractive has been disabled";
        }
        return null;
    }
}
