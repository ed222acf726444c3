/*
 * Launches the game through AppLaunch and checks what start-up leaves behind: the language tag
 * stored under i18n, the registered plugins, the tap button, and that activity results reach the
 * billing plugin.
 */
package com.prinerel.slots.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renbevo.helpers.ActivityHelper;
import com.renbevo.plugins.UnityPlugin;
import com.renbevo.plugins.billing.BillingPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Captured when the test object is built, because one test changes the default locale, which
     * is global to the JVM; restoreLocale puts it back so later tests start from the same default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void launchStoresTheLanguageAndCreatesEveryPlugin() {
        UnityPlayerActivity activity = AppLaunch.launch().get();

        // The stored tag joins language and country with a hyphen, so an en-US default is stored
        // as en-US.
        assertEquals("en-US", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("i18n", null));
        List<UnityPlugin> plugins = ReflectionHelpers.getField(ActivityHelper.instance(), "plugins");
        assertTrue(plugins.contains(BillingPlugin.instance()));
        for (UnityPlugin plugin : plugins) {
            // The plugin's class name is the failure message, so a plugin whose onCreate never
            // ran, or that got another activity, is named.
            assertSame(plugin.getClass().getName(), activity, ReflectionHelpers.getField(plugin, "unityActivity"));
        }
        assertNotNull(activity.findViewById(R.id.tap));
    }

    @Test
    public void aLanguageWithoutCountryIsStoredAlone() {
        Locale.setDefault(new Locale("fr"));
        UnityPlayerActivity activity = AppLaunch.launch().get();

        // With no country there is no hyphen or empty part, so fr is stored as it is.
        assertEquals("fr", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("i18n", null));
    }

    @Test
    public void anActivityResultReachesTheBillingPlugin() {
        UnityPlayerActivity activity = AppLaunch.launch().get();
        try {
            // Without init the billing plugin turns a purchase-flow result into a crash.
            activity.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
            fail();
        } catch (RuntimeException e) {
            // resultCode -1 is Activity.RESULT_OK and responseCode 7 is the RESPONSE_CODE extra,
            // so the message shows the intent arrived unchanged.
            assertEquals("BillingProcessor mBillingManager is null, and received a result resultCode = -1, responseCode = 7", e.getMessage());
        }
    }
}
