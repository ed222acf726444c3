package com.renbevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Base of every plugin that ActivityHelper registers. onCreate keeps the activity and the Unity
 * player; the other callbacks do nothing unless a plugin overrides them.
 */
public abstract class UnityPlugin {
    /**
     * Each subclass overwrites this with its own name in its constructor.
     */
    protected String TAG = "UnityPlugin";

    /**
     * LaunchTest reads this field by name through reflection to check it holds the launched
     * activity.
     */
    protected Activity unityActivity;
    protected UnityPlayer unityPlayer;

    public void onCreate(Activity activity, UnityPlayer player) {
        unityActivity = activity;
        unityPlayer = player;
    }

    /**
     * The application context, which outlives the activity.
     */
    public Context getRootContext() {
        // Throws until onCreate has stored the activity.
        return unityActivity.getApplicationContext();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onClick(View v) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
