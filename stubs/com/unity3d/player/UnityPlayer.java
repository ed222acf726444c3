/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which comes with
 * Unity's Android build and is not rebuilt here. It is an empty view that the plugins can put
 * their views over, and UnitySendMessage logs each message that the game would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    /**
     * Logs only; Unity invokes method on gameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
