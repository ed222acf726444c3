/*
 * Watches network connectivity and turns each change into a Whatever signal that listeners receive
 * through getStatusNotifier. On Android P and later it registers a SomaNetworkCallback through the
 * SafeDK network bridge, and both onAvailable and onLost push into the sender. On older releases
 * it registers a ConnectionBroadcastReceiver for the connectivity-change broadcast instead. The
 * callback is held in a static field, so once one exists, later watchers skip registration and
 * that callback keeps feeding the sender of the watcher that created it. The receiver stores its
 * sender and reacts to broadcasts only while SafeDK reports the Smaato SDK as enabled.
 */
package com.smaato.sdk.core.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.internal.partials.SmaatoSOMASDKNetworkBridge;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.core.util.notifier.ChangeSender;
import com.smaato.sdk.core.util.notifier.ChangeSenderUtils;

public class ConnectionStatusWatcher {

    /**
     * Shared by all instances; once any watcher has set it, the constructor check stops further
     * callback registration.
     */
    private static SomaNetworkCallback net;
    /**
     * Built by createDebounceChangeSender with a 500 ms argument; the value sent is always
     * Whatever.INSTANCE, so listeners learn only that something changed.
     */
    @NonNull final private ChangeSender<Whatever> statusSender = ChangeSenderUtils.createDebounceChangeSender(Whatever.INSTANCE, 500L);

    ConnectionStatusWatcher(@NonNull Logger logger, @NonNull Application application) {
        Objects.requireNonNull(application, "Parameter application cannot be null for ConnectionStatusWatcher::new");
        Objects.requireNonNull(logger, "Parameter logger cannot be null for ConnectionStatusWatcher::new");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This null check exists only on the P-and-later branch; on older releases every
            // watcher registers its own receiver with the application.
            if (net == null) {
                // registerNetworkCallback is passed as the action for the ConnectivityManager
                // obtained from getSystemService.
                Objects.onNotNull(application.getSystemService(ConnectivityManager.class), cm -> ConnectionStatusWatcher.this.registerNetworkCallback(cm));
            }
        } else {
            application.registerReceiver(
                    new ConnectionBroadcastReceiver(statusSender),
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            );
        }
    }

    private void registerNetworkCallback(final ConnectivityManager connectivityManager) {
        // Assigned before the bridge call, which ties the shared callback to this instance's
        // statusSender.
        net = new SomaNetworkCallback(statusSender);
        SmaatoSOMASDKNetworkBridge.connectivityManagerRegisterDefaultNetworkCallback(
                connectivityManager,
                net
        );
    }

    @NonNull
    public ChangeNotifier<Whatever> getStatusNotifier() {
        // Handed out as the ChangeNotifier type, so callers can observe changes through it.
        return statusSender;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    final static private class SomaNetworkCallback extends ConnectivityManager.NetworkCallback {
        @NonNull
        private final ChangeSender<Whatever> changeSender;

        private SomaNetworkCallback(@NonNull ChangeSender<Whatever> changeSender) {
            this.changeSender = Objects.requireNonNull(changeSender, "Parameter changeSender cannot be null for SomaNetworkCallback::new");
        }

        @Override
        public final void onAvailable(Network network) {
            // Gaining and losing the network send the same signal, so listeners have to look up
            // the new connection state themselves.
            changeSender.newValue(Whatever.INSTANCE);
        }

        @Override
        public final void onLost(Network network) {
            // Same signal as onAvailable; the Network argument is not passed on.
            changeSender.newValue(Whatever.INSTANCE);
        }
    }

    private final static class ConnectionBroadcastReceiver extends BroadcastReceiver {
        @NonNull
        private ChangeSender<Whatever> changeSender;

        private ConnectionBroadcastReceiver(@NonNull ChangeSender<Whatever> changeSender) {
            com.safedk.android.utils.Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
            // The sender is only stored while the SDK is enabled
            if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V")) {
                this.changeSender = Objects.requireNonNull(changeSender, "Parameter changeSender cannot be null for ConnectionBroadcastReceiver::new");
            }
            // stopMeasure runs on both paths, whether or not the enabled check started a
            // measurement.
            StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;-><init>(Lcom/smaato/sdk/core/util/notifier/ChangeSender;)V");
        }

        public void notifyConnectionChange(Context context, Intent intent) {
            // Relies on the changeSender stored in the constructor, which is set only when the SDK
            // was enabled at construction.
            changeSender.newValue(Whatever.INSTANCE);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            com.safedk.android.utils.Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            // Returns before any reporting or measuring when SafeDK reports the Smaato SDK as
            // disabled at broadcast time.
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            // The broadcast intent is reported to LocationBridge as an onReceive access for
            // "com.smaato" before the signal goes out.
            LocationBridge.monitorLocationAccess("com.smaato", intent, "onReceive");
            StartTimeStats instance = StartTimeStats.getInstance();
            // The measurement brackets only the notification call.
            instance.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            notifyConnectionChange(context, intent);
            instance.stopMeasure("Lcom/smaato/sdk/core/network/ConnectionStatusWatcher$ConnectionBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        }
    }
}
