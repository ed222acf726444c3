/*
 * Gates activity launches made under the "com.android.billingclient" key on camera permission from
 * CameraBridge. A launch goes ahead when camera use is enabled for the key or when the intent is
 * not a camera action, so only camera intents can be held back. A held-back launch is dropped
 * silently, with no exception.
 */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.safedk.android.utils.Logger;

public class PlayBillingLibraryCameraBridge {

    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("PlayBillingLibraryCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/PlayBillingLibraryCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // The || short-circuits, so the intent is inspected only when camera use is not enabled
        // for the key.
        if (CameraBridge.isCameraEnabled("com.android.billingclient") || !CameraBridge.isIntentCameraAction(intent)) {
            context.startActivity(intent);
        }
    }
    public static void activityStartIntentSenderForResult(Activity activity, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        Logger.d("PlayBillingLibraryCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/PlayBillingLibraryCameraBridge;->activityStartIntentSenderForResult(Landroid/app/Activity;Landroid/content/IntentSender;ILandroid/content/Intent;III)V");
        // Here the fill-in intent, not the IntentSender, is what gets tested as a camera action.
        // If the launch is held back, no result arrives for requestCode.
        if (CameraBridge.isCameraEnabled("com.android.billingclient") || !CameraBridge.isIntentCameraAction(fillInIntent)) {
            activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
        }    }
}
