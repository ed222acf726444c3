/*
 * Keeps one shared helper that owns a fixed list of plugin singletons and forwards each activity
 * lifecycle event to all of them, in the order they were registered. The constructor registers the
 * plugins once, when instance() first runs. init must be called first: it stores the activity and
 * records the device's language tag in the package's shared preferences. It then sends onCreate to
 * every plugin. Each later forwarding method walks the same list in the same order, so one
 * plugin's callback always runs before the next plugin's.
 */
package com.renbevo.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.renbevo.plugins.AccountInfoPlugin;
import com.renbevo.plugins.AdIdPlugin;
import com.renbevo.plugins.AmplitudeExtensionPlugin;
import com.renbevo.plugins.AppIndexingPlugin;
import com.renbevo.plugins.AppRaterPlugin;
import com.renbevo.plugins.DeeplinkPlugin;
import com.renbevo.plugins.DeviceIdPlugin;
import com.renbevo.plugins.DeviceProperties;
import com.renbevo.plugins.FacebookPlugin;
import com.renbevo.plugins.GoogleAnalyticsPlugin;
import com.renbevo.plugins.GooglePlusOnePlugin;
import com.renbevo.plugins.HelpshiftPlugin;
import com.renbevo.plugins.InstalledAppsPlugin;
import com.renbevo.plugins.IntentPlugin;
import com.renbevo.plugins.LoadingDialogPlugin;
import com.renbevo.plugins.LocalNotificationsPlugin;
import com.renbevo.plugins.PinterestPlugin;
import com.renbevo.plugins.UnityPlugin;
import com.renbevo.plugins.billing.BillingPlugin;
import com.renbevo.plugins.contacts.ContactsPlugin;
import com.renbevo.plugins.webview.WebviewPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ActivityHelper {
    /**
     * Log tag for onRequestPermissionsResult; it is public and non-final, so other code can
     * reassign it.
     */
    public static String TAG = "ActivityHelper";

    /**
     * Created lazily by instance(); this one helper owns the plugin list.
     */
    private static ActivityHelper instance;

    private String gameObjectName = "GAME_OBJECT_NAME";
    private UnityPlayer unityPlayer;
    private Activity unityActivity;

    /**
     * Fixed multi-line text that getGitHubLog hands out unchanged; nothing else in this class
     * reads it.
     */
    private String githubLog = "2340426 AB - Favorites -FAV-1105: Changed the checking of playerpref keys from \"p_cvipl\" to \"player_vip_points” so that the vip points will always taken from the playerprefs (if the key exist) instead of recalculating after upgrading to a newer version.\n" +
    "e2be402 CD - Deeplinks Login / Session Start Trigger Testing \t+ If Deeplink to machine occurs and machine isn't unlocked/downloaded, carousel focuses on that machine \t+ Verified referral source \t+ Verified machine referral tracking     + Made the distinction between MoreGames and GameOfTheWeek \t+ Verified MoreGames referal tracking\n" +
    "b664700 EF - attempt to fix events not working\n" +
    "4198606 NOL-550 on a second thought changed the code so that this only happens with vip perks and not normal perks\n" +
    "522b139 NOL-550 fix logic loophole with extending perks, now vip perks never extend normal perks\n" +
    "c0b9f50 GH - [DBL-296] add debug hack to force loss on all machines\n" +
    "a347851 JK - enabling level validation to OCC ads\n" +
    "2041805 JK - adding back button command to autopilot\n" +
    "683cc0d EF - [NOL-545]\n" +
    "0fe8dbe UpdatingLocalizationFiles\n" +
    "b4827a1 AB - Double Up -DBL-306: Added \"Reset VIP LT Perks\" and \"Reset Normal LT Perks” to debug panel\n" +
    "be1c04a AB - Double Up -DBL-305: Linked up the BG Music in Reels sound set of Ancient Wonders\n" +
    "09c7fea AB - Double Up -DBL-303: Relinked the correct reels sound set to the Sultan Story machine definition\n" +
    "59ccc8a AB - Double Up -DBL-304: Unchecked recursive option on SetAlphaOnFullScreen component in QueensFavorBar to fix the issue with the sprites alpha showing wrongly\n" +
    "958f264 AB - Double Up -DBL-301: Adjusted the glow position to be on top of the free spin label background\n" +
    "7a3d7f3 CD - [DBL-299] Using the +New Scratcher button returns user to lobby\n" +
    "6b6d973 Merge branch 'qa' of https://repo.example/team/slots-game into qa\n" +
    "f123c64 make sure house prize bar, doesnt fade children so that it doesnt loose all the alpha settings\n" +
    "c38f882 CD - Every prefab with its own camera now has Sticky Press enabled. This fixes an issue with the Auto Spin Button getting an additional click on a click release.\n" +
    "416d45f EF - adding a fix for Seasonal sales\n";

    /**
     * Receives every forwarded callback in insertion order. The constructor fills it and addPlugin
     * appends to it. Duplicates are not checked, so a plugin added twice is called twice per
     * event.
     */
    private ArrayList<UnityPlugin> plugins = new ArrayList<UnityPlugin>();


    /**
     * Private, so instance() is the only way to get a helper. Each plugin's own singleton is
     * registered here, and this order is the order in which every forwarded callback reaches them;
     * for example, PinterestPlugin gets onCreate before BillingPlugin.
     */
    private ActivityHelper () {
        // Add Plugins
        this.addPlugin(PinterestPlugin.instance());
        this.addPlugin(LocalNotificationsPlugin.instance());
        this.addPlugin(LoadingDialogPlugin.instance());
        this.addPlugin(IntentPlugin.instance());
        this.addPlugin(InstalledAppsPlugin.instance());
        this.addPlugin(HelpshiftPlugin.instance());
        this.addPlugin(GooglePlusOnePlugin.instance());
        this.addPlugin(GoogleAnalyticsPlugin.instance());
        this.addPlugin(DeviceProperties.instance());
        this.addPlugin(AccountInfoPlugin.instance());
        this.addPlugin(AdIdPlugin.instance());
        this.addPlugin(DeviceIdPlugin.instance());
        this.addPlugin(DeeplinkPlugin.instance());
        this.addPlugin(ContactsPlugin.instance());
        this.addPlugin(AppRaterPlugin.instance());
        this.addPlugin(AppIndexingPlugin.instance());
        this.addPlugin(AmplitudeExtensionPlugin.instance());
        this.addPlugin(WebviewPlugin.instance());
        this.addPlugin(FacebookPlugin.instance());
        this.addPlugin(BillingPlugin.instance());
    }

    /**
     * The first call builds the helper, which also creates and registers all plugins; later calls
     * return that same object.
     */
    public static ActivityHelper instance(){
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    /**
     * Helper methods
     */
    public void init(Activity activity, UnityPlayer player) {
        // onCreate reaches plugins only from this method. A plugin added with addPlugin after init
        // never gets onCreate unless init runs again.
        unityActivity = activity;

        //Save the i18n language and country to preferences
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // Builds a tag such as "en-US" from language "en" and country "US"; with an empty country
        // the tag stays just "en".
        if (!country.equals("")) {
            language = language + "-" + country;
        }

        // The package name serves as the preferences file name, opened in private mode.
        SharedPreferences prefs = unityActivity.getSharedPreferences(unityActivity.getPackageName(), Activity.MODE_PRIVATE);

        // With no stored value, the default of a single space is compared instead; a tag such as
        // "en-US" won't equal it, so the first run writes the tag.
        String storedLanguage = prefs.getString("i18n", " ");

        // Writes only when the tag differs from the stored one, so an unchanged locale causes no
        // write.
        if (!language.equals(storedLanguage)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("i18n", language);
            // commit writes synchronously before returning, so the new tag is persisted before the
            // plugins' onCreate runs below.
            editor.commit();
        }

        // An exception thrown by one plugin's onCreate ends the loop, and the plugins after it are
        // never created.
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onCreate(unityActivity, player);
        }
    }

    /**
     * Forwards the same view to every plugin with no early exit, so every plugin sees every click,
     * whichever plugin the view belongs to.
     */
    public void onClick(View v) {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onClick(v);
        }
    }

    /**
     * The list is kept after onDestroy is forwarded, so the singleton still holds every plugin.
     */
    public void onDestroy() {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onDestroy();
        }
    }

    /**
     * Like the other forwarders, this loop walks the list with its iterator. A plugin that calls
     * addPlugin from inside the callback would make ArrayList's iterator throw
     * ConcurrentModificationException.
     */
    public void onPause() {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onPause();
        }
    }

    public void onResume() {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onResume();
        }
    }

    /**
     * Plugins such as AppIndexingPlugin begin work in onStart and end it in onStop, so these two
     * events have to be forwarded in matching pairs.
     */
    public void onStart() {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onStart();
        }
    }

    public void onStop() {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onStop();
        }
    }

    /**
     * Every plugin receives every result, including results for requests other plugins started.
     * Request codes therefore need to differ between plugins.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()){
            UnityPlugin plugin = it.next();

            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the same intent object to every plugin in turn.
     */
    public void onNewIntent(Intent intent) {
        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()) {
            UnityPlugin plugin = it.next();

            plugin.onNewIntent(intent);
        }
    }

    /**
     * Logs once per call, then hands the same arrays to every plugin.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG,"onRequestPermissionsResult");

        Iterator<UnityPlugin> it = plugins.iterator();
        while(it.hasNext()) {
            UnityPlugin plugin = it.next();

            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Appends with no check for null or duplicates; a null entry would throw a
     * NullPointerException on the next forwarded callback.
     */
    public void addPlugin(UnityPlugin plugin) {
        plugins.add(plugin);
    }

    /**
     * Returns the fixed text held in githubLog.
     */
    public String getGitHubLog() {
        return githubLog;
    }
}
