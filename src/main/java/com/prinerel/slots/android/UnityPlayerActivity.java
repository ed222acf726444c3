/*
 * Subclasses UnityPlayerNativeActivity without adding or overriding any behaviour.
 */
package com.prinerel.slots.android;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
