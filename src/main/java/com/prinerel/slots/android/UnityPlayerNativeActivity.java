/*
 * Hosts the Unity player as the whole content view and forwards each lifecycle, new-intent,
 * activity-result, permission-result and click callback to the ActivityHelper singleton, which it
 * initialises once in onCreate with the activity and the player. Every forwarding method calls
 * super first, except onDestroy.
 */
package com.prinerel.slots.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbevo.helpers.ActivityHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player and passes every callback on to ActivityHelper,
 * which hands it to the plugins.
 */
public class UnityPlayerNativeActivity extends Activity {
    /**
     * Set once in onCreate and null before it; it is the same player object that ActivityHelper
     * receives in init.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player so it receives key input, before ActivityHelper adds any plugin
        // view.
        mUnityPlayer.requestFocus();

        // The player is shown first, so the plugins can put their views over it.
        ActivityHelper.instance().init(this, mUnityPlayer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHelper.instance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.instance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityHelper.instance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityHelper.instance().onStop();
    }

    @Override
    protected void onDestroy() {
        // Plugins are told first, while the activity is still fully alive; super.onDestroy runs
        // last, the reverse of the other callbacks.
        ActivityHelper.instance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityHelper.instance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityHelper.instance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityHelper.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Named by the overlay's tap button with android:onClick.
     */
    public void onClick(View v) {
        // There is no super call here: Activity has no onClick to chain to, so the click goes only
        // to the helper.
        ActivityHelper.instance().onClick(v);
    }
}
