/*
 * Each SDK class is exercised twice: as shipped, and after its package is named in the
 * DexBridge.DISABLED_SDKS_PROPERTY system property, which the classes read when they are built or
 * called. A system property is global to the JVM, so the @After method clears it and no test
 * starts with an SDK off. Behaviour that the classes only log is read back through Robolectric's
 * ShadowLog, mostly via AppLaunch.lastLog.
 */
package com.prinerel.slots.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.amplitude.api.CursorWindowAllocationException;
import com.anjlab.android.iab.v3.BillingCommunicationException;
import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.MaxDebuggerDetailActivity;
import com.applovin.mediation.MaxDebuggerMultiAdActivity;
import com.fyber.inneractive.sdk.external.InvalidAppIdException;
import com.google.android.gms.ads.MobileAdsInitProvider;
import com.helpshift.conversation.pollersync.exception.PollerSyncException;
import com.helpshift.exceptions.HelpshiftInitializationException;
import com.helpshift.exceptions.IdentityException;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.providers.HelpshiftFileProvider;
import com.helpshift.support.webkit.CustomWebView;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The SafeDK-instrumented SDK classes, with their SDK on and switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkClassesTest {
    /**
     * The Robolectric application, used as the context for the intents, files and views built
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void switchEverySdkOn() {
        System.clearProperty(DexBridge.DISABLED_SDKS_PROPERTY);
    }

    private static MotionEvent touch() {
        // A single ACTION_DOWN at (10, 10) with its down time and event time both now and no meta
        // state; the logged text names only the action.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    @Test
    public void theDebuggerScreensOpenFromAnIntentAndPassTouchesOn() {
        for (Class<? extends Activity> screen : List.of(MaxDebuggerActivity.class, MaxDebuggerDetailActivity.class, MaxDebuggerMultiAdActivity.class)) {
            Intent intent = new Intent(app, screen);
            // Fails if the screen is not declared in the merged manifest, before the activity is
            // even built.
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

            // The listener consumes every touch, so dispatchTouchEvent returns true whatever the
            // screen's own views do; the log line then shows that the instrumented dispatch saw
            // the touch.
            activity.getWindow().getDecorView().setOnTouchListener((view, event) -> true);
            assertTrue(activity.dispatchTouchEvent(touch()));
            assertEquals("Touch on activity: ACTION_DOWN", AppLaunch.lastLog(Logger.TAG));
        }
    }

    @Test
    public void theAdsProviderReachesItsDelegateOnlyWhileGoogleAdsIsOn() {
        Uri uri = Uri.parse("content://com.prinerel.slots.android.mobileadsinitprovider/init");
        // create() attaches the provider, which logs attachInfo with its authority before
        // onCreate, as the expected list shows.
        MobileAdsInitProvider provider = Robolectric.buildContentProvider(MobileAdsInitProvider.class).create().get();
        assertTrue(provider.onCreate());
        assertNull(provider.query(uri, null, null, null, null));
        assertNull(provider.getType(uri));
        assertNull(provider.insert(uri, new ContentValues()));
        assertEquals(0, provider.delete(uri, null, null));
        assertEquals(0, provider.update(uri, new ContentValues(), null, null));
        // The delegate logs each call under MobileAds in order; the whole sequence is compared, so
        // an extra or a missing call fails.
        assertEquals(List.of("attachInfo com.prinerel.slots.android.mobileadsinitprovider", "onCreate", "query " + uri,
                "getType " + uri, "insert " + uri, "delete " + uri, "update " + uri),
                ShadowLog.getLogsForTag("MobileAds").stream().map(item -> item.msg).toList());

        // Cleared so that the emptiness check at the end sees only calls made while the SDK is
        // off.
        ShadowLog.clear();
        // The property is set after create(), so the same provider object changes its behaviour on
        // its next call.
        System.setProperty(DexBridge.DISABLED_SDKS_PROPERTY, "com.google.ads");
        assertFalse(provider.onCreate());
        // Switched off, query gives an empty, non-null cursor, which still has to be closed.
        Cursor cursor = provider.query(uri, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        // Switched off, getType and insert return the empty string and Uri.EMPTY where the
        // delegate returned null.
        assertEquals("", provider.getType(uri));
        assertSame(Uri.EMPTY, provider.insert(uri, new ContentValues()));
        assertEquals(0, provider.delete(uri, null, null));
        assertEquals(0, provider.update(uri, new ContentValues(), null, null));
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());
    }

    @Test
    public void theHelpshiftFileProviderServesTheAppsFiles() throws Exception {
        String authority = "com.prinerel.slots.android.helpshift.fileprovider";
        // Creating the provider registers its authority with the content resolver, so
        // openInputStream below can resolve the uri.
        Robolectric.buildContentProvider(HelpshiftFileProvider.class).create();
        File file = new File(app.getFilesDir(), "conversation.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("hello from the app");
        }

        Uri uri = FileProvider.getUriForFile(app, authority, file);
        // A file directly under getFilesDir is exposed under the files path segment of the
        // authority.
        assertEquals("content://" + authority + "/files/conversation.txt", uri.toString());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(uri)))) {
            assertEquals("hello from the app", reader.readLine());
        }
    }

    @Test
    public void theHelpshiftWebViewRunsJavaScriptOnlyWhileHelpshiftIsOn() {
        // Built with null attributes, as when a view is created from code rather than from a
        // layout.
        CustomWebView on = new CustomWebView(app, null);
        assertTrue(on.getSettings().getJavaScriptEnabled());
        on.dispatchTouchEvent(touch());
        // Logged with the view's full class name, where the debugger screens log plain activity.
        assertEquals("Touch on " + CustomWebView.class.getName() + ": ACTION_DOWN", AppLaunch.lastLog(Logger.TAG));

        System.setProperty(DexBridge.DISABLED_SDKS_PROPERTY, "com.helpshift");
        CustomWebView off = new CustomWebView(app, null);
        assertFalse(off.getSettings().getJavaScriptEnabled());
        // An exact 200-pixel spec on both sides; a normal view would measure 200 by 200, so 0 by 0
        // shows the switched-off view ignores the spec.
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        off.measure(exactly, exactly);
        assertEquals(0, off.getMeasuredWidth());
        assertEquals(0, off.getMeasuredHeight());
    }

    @Test
    public void theExceptionsKeepTheCallersMessageOnlyWhileTheirSdkIsOn() {
        Throwable cause = new IllegalStateException("no connection");
        // With the SDK on, each constructor keeps its message, and InvalidAppIdException, built
        // without one, has none.
        assertEquals("m", new CursorWindowAllocationException("m").getMessage());
        assertEquals("m", new BillingCommunicationException("m").getMessage());
        assertSame(cause, new BillingCommunicationException(cause).getCause());
        assertNull(new InvalidAppIdException().getMessage());
        assertEquals("m", new HelpshiftInitializationException("m").getMessage());
        assertEquals("m", new IdentityException("m").getMessage());
        assertEquals("m", new InstallException("m").getMessage());
        InstallException install = new InstallException(cause);
        assertSame(cause, install.getCause());
        // Built from a cause alone, the message is cause.toString(), as Throwable does it.
        assertEquals(cause.toString(), install.getMessage());
        assertEquals("m", new PollerSyncException("m").getMessage());

        // One comma-separated value switches off four packages at once; each class then names its
        // own package in the message.
        System.setProperty(DexBridge.DISABLED_SDKS_PROPERTY, "com.amplitude,com.anjlab.android.iab.v3,com.inneractive,com.helpshift");
        assertEquals("SafeDK: SDK com.amplitude has been disabled", new CursorWindowAllocationException("m").getMessage());
        assertEquals("SafeDK: SDK com.anjlab.android.iab.v3 has been disabled", new BillingCommunicationException("m").getMessage());
        BillingCommunicationException billing = new BillingCommunicationException(cause);
        assertEquals("SafeDK: SDK com.anjlab.android.iab.v3 has been disabled", billing.getMessage());
        // Switched off, the cause is dropped as well as the message.
        assertNull(billing.getCause());
        assertEquals("SafeDK: SDK com.inneractive has been disabled", new InvalidAppIdException().getMessage());
        assertEquals("SafeDK: SDK com.helpshift has been disabled", new HelpshiftInitializationException("m").getMessage());
        assertEquals("SafeDK: SDK com.helpshift has been disabled", new IdentityException("m").getMessage());
        install = new InstallException(cause);
        assertEquals("SafeDK: SDK com.helpshift has been disabled", install.getMessage());
        assertNull(install.getCause());
        assertEquals("SafeDK: SDK com.helpshift has been disabled", new PollerSyncException("m").getMessage());
    }
}
