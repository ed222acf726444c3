/*
 * Stand-in for an AppLovin mediation debugger screen from the AppLovin SDK, which is not served.
 * A plain Activity, the base of the matching MaxDebugger screen.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;

public class a extends Activity {
}
