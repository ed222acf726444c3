/*
 * Registers app-indexing view actions with Google Play services while the activity is started, and
 * ends them when it stops. onCreate builds a GoogleApiClient for the App Indexing API. onStart
 * connects it and starts one app-wide action plus one action per machine; each machine action
 * pairs an entry of machineTitles with the same index of machineWebUrls. onStop rebuilds the same
 * actions, ends each one, and only then disconnects. Because mClient is created in onCreate,
 * onCreate must run before onStart or onStop.
 */
package com.renbevo.plugins;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

public class AppIndexingPlugin extends UnityPlugin {
    /**
     * The single instance, created lazily by instance().
     */
    private static AppIndexingPlugin instance;

    /**
     * Every action carries this app URI, both the app-wide one and each machine's.
     */
    static final Uri APP_URI = Uri.parse("android-app://com.prinerel.slots.android/gameapp/slots.example");
    /**
     * Web URL paired with title for the app-wide action only.
     */
    static final Uri WEB_URL = Uri.parse("http://slots.example/app");
    /**
     * Null until onCreate runs, so calling onStart or onStop before it throws
     * NullPointerException. It is connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient mClient;

    /**
     * Title of the app-wide action started in onStart and ended in onStop.
     */
    private String title = "Slots Favorites!";
    /**
     * Parallel to machineWebUrls: entry i goes with URL i, so index 0 pairs the WolfWild title
     * with the first URL. Both loops run to this array's length, so the URL array must be at least
     * as long, and any reordering has to be done in both arrays.
     */
    private String[] machineTitles = {
        "Slots Favorites! - WolfWild",
        "Slots Favorites! - KittyGlitz",
        "Slots Favorites! - CleopatrasFortune",
        "Slots Favorites! - FruitSlots",
        "Slots Favorites! - LadyOfRio",
        "Slots Favorites! - UnicornLegends",
        "Slots Favorites! - BoyWizard",
        "Slots Favorites! - HerosJourney",
        "Slots Favorites! - MoneyExpress",
        "Slots Favorites! - FreakinRich",
        "Slots Favorites! - MayanRevenge",
        "Slots Favorites! - FatherOfTheGods",
        "Slots Favorites! - GemFortune",
        "Slots Favorites! - SultansStory",
        "Slots Favorites! - WhiteWhalesWinnings",
        "Slots Favorites! - DucksFortune",
        "Slots Favorites! - LuckyWheel",
        "Slots Favorites! - RockCity",
        "Slots Favorites! - PaddysFortune",
        "Slots Favorites! - OneHotPenny",
        "Slots Favorites! - DiamondsAreForever",
        "Slots Favorites! - KissOfARose",
        "Slots Favorites! - HotCash",
        "Slots Favorites! - MonstersFury",
        "Slots Favorites! - WildGame",
        "Slots Favorites! - LocoDinero",
        "Slots Favorites! - BirdBucks",
        "Slots Favorites! - Ultrabucks",
        "Slots Favorites! - MedusasTreasure",
        "Slots Favorites! - MonetsGarden",
        "Slots Favorites! - AtlantisLegends",
        "Slots Favorites! - VaultRaider",
        "Slots Favorites! - MammothMeltdown",
        "Slots Favorites! - MagicShow",
        "Slots Favorites! - HeavensCeiling",
        "Slots Favorites! - TheKrakenUnleashed",
        "Slots Favorites! - FlappersFancy",
        "Slots Favorites! - RivalsRoundTable",
        "Slots Favorites! - NassauSun",
        "Slots Favorites! - OwlsNest",
        "Slots Favorites! - TheKingpin",
        "Slots Favorites! - DemolitionSpins",
        "Slots Favorites! - ClassicClassroom",
        "Slots Favorites! - SlotsOfFish",
        "Slots Favorites! - WingsOfIsis",
        "Slots Favorites! - CasinoRoyale",
        "Slots Favorites! - DollaBillz"
    };
    /**
     * Same length and order as machineTitles; each string is parsed into a Uri again on every
     * start and every stop.
     */
    private String[] machineWebUrls = {
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiV29sZldpbGQifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiS2l0dHlHbGl0eiJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQ2xlb3BhdHJhc0ZvcnR1bmUifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRnJ1aXRTbG90cyJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTGFkeU9mUmlvIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiVW5pY29ybkxlZ2VuZHMifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQm95V2l6YXJkIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiSGVyb3NKb3VybmV5In0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTW9uZXlFeHByZXNzIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRnJlYWtpblJpY2gifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTWF5YW5SZXZlbmdlIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRmF0aGVyT2ZUaGVHb2RzIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiR2VtRm9ydHVuZSJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiU3VsdGFuc1N0b3J5In0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiV2hpdGVXaGFsZXNXaW5uaW5ncyJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRHVja3NGb3J0dW5lIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTHVja3lXaGVlbCJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiUm9ja0NpdHkifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiUGFkZHlzRm9ydHVuZSJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiT25lSG90UGVubnkifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRGlhbW9uZHNBcmVGb3JldmVyIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiS2lzc09mQVJvc2UifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiSG90Q2FzaCJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTW9uc3RlcnNGdXJ5In0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiV2lsZEdhbWUifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTG9jb0RpbmVybyJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQmlyZEJ1Y2tzIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiVWx0cmFidWNrcyJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTWVkdXNhc1RyZWFzdXJlIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTW9uZXRzR2FyZGVuIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQXRsYW50aXNMZWdlbmRzIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiVmF1bHRSYWlkZXIifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTWFtbW90aE1lbHRkb3duIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTWFnaWNTaG93In0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiSGVhdmVuc0NlaWxpbmcifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiVGhlS3Jha2VuVW5sZWFzaGVkIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRmxhcHBlcnNGYW5jeSJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiUml2YWxzUm91bmRUYWJsZSJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiTmFzc2F1U3VuIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiT3dsc05lc3QifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiVGhlS2luZ3BpbiJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRGVtb2xpdGlvblNwaW5zIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQ2xhc3NpY0NsYXNzcm9vbSJ9",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiU2xvdHNPZkZpc2gifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiV2luZ3NPZklzaXMifQ%3d%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiQ2FzaW5vUm95YWxlIn0%3d",
        "http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRG9sbGFCaWxseiJ9"
    };

    /**
     * Private, so only instance() creates this plugin; it sets the inherited TAG to this plugin's
     * name.
     */
    private AppIndexingPlugin(){
        TAG = "AppIndexingPlugin";
    }

    /**
     * Returns the single plugin, creating it on first use; ActivityHelper's constructor calls this
     * to register it.
     */
    public static AppIndexingPlugin instance(){
        if (instance == null) {
            instance = new AppIndexingPlugin();
        }
        return instance;
    }

    /**
     * Runs the base class first, then builds the client on the application context with only the
     * App Indexing API added. No connection is made here.
     */
    public void onCreate(Activity activity, UnityPlayer player) {
        super.onCreate(activity, player);
        mClient = new GoogleApiClient.Builder(activity.getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
    }

    /**
     * Runs the base class first, then connects and starts the actions. With the current arrays
     * that is 48 starts: 1 app-wide action plus 47 machine actions.
     */
    public void onStart() {
        super.onStart();
        mClient.connect();
        // The app-wide action uses title and WEB_URL, unlike the per-machine actions below.
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, WEB_URL, APP_URI);
        AppIndex.AppIndexApi.start(mClient, viewAction);

        // Each machine action reuses APP_URI but has its own title and parsed web URL.
        for (int i=0; i<machineTitles.length; i++) {
            Action machineViewAction = Action.newAction(Action.TYPE_VIEW, machineTitles[i], Uri.parse(machineWebUrls[i]), APP_URI);
            AppIndex.AppIndexApi.start(mClient, machineViewAction);
        }
    }

    /**
     * Mirrors onStart in reverse order: it ends the actions while still connected, then
     * disconnects, and calls the base class last.
     */
    public void onStop() {
        // Rebuilt from the same title and URIs as in onStart, so each end call matches an action
        // that start registered.
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, WEB_URL, APP_URI);
        AppIndex.AppIndexApi.end(mClient, viewAction);

        // Same index pairing as in onStart, so each machine action ended here matches the one that
        // was started.
        for (int i=0; i<machineTitles.length; i++) {
            Action machineViewAction = Action.newAction(Action.TYPE_VIEW, machineTitles[i], Uri.parse(machineWebUrls[i]), APP_URI);
            AppIndex.AppIndexApi.end(mClient, machineViewAction);
        }

        // Disconnects only after all end calls; in the opposite order the end calls would go to a
        // disconnected client.
        mClient.disconnect();
        super.onStop();
    }
}
