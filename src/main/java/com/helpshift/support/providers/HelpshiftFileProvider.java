/*
 * Subclasses the AndroidX FileProvider without changing its behaviour, adding only a logged and
 * timed construction that uses the same start-then-stop measurement steps as the other classes.
 */
package com.helpshift.support.providers;

import androidx.core.content.FileProvider;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HelpshiftFileProvider extends FileProvider {
    /**
     * Android creates content providers through a public no-argument constructor, so this one must
     * stay; the two helpers run in argument order before the private constructor.
     */
    public HelpshiftFileProvider() {
        this(logAndGetStats(), logAndStartMeasure());
    }

    // Construction is the same whether or not the SDK is enabled.
    private HelpshiftFileProvider(StartTimeStats stats, boolean sdkEnabled) {
        super();
        stats.stopMeasure("Lcom/helpshift/support/providers/HelpshiftFileProvider;-><init>()V");
    }

    private static StartTimeStats logAndGetStats() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/providers/HelpshiftFileProvider;-><init>()V");
        return StartTimeStats.getInstance();
    }

    private static boolean logAndStartMeasure() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/providers/HelpshiftFileProvider;-><init>()V");
        return DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/support/providers/HelpshiftFileProvider;-><init>()V");
    }
}
