/*
 * Static wrappers stand in for LocationManager and listener calls made by the Smaato SDK. Three of
 * them ask LocationBridge whether location is enabled for "com.smaato" and only then forward to
 * the real manager. When it is disabled they hand back null, an empty list or nothing at all
 * instead of throwing. The listener wrapper never blocks; it only reports which provider delivered
 * an update.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmaatoSOMASDKLocationBridge {
    public static Location locationManagerGetLastKnownLocation(LocationManager locationManager, String provider) {
        Logger.d("SmaatoSOMASDKLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/SmaatoSOMASDKLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");

        // Access is reported only inside the allowed branch and before the real read, so a blocked
        // call leaves no access record.
        if (LocationBridge.isLocationEnabled("com.smaato")) {
            LocationBridge.monitorLocationAccess("com.smaato", provider, "getLastKnownLocation");
            return locationManager.getLastKnownLocation(provider);
        }
        // Callers already have to handle null here, the same as when the platform has no cached
        // fix.
        return null;

    }

    public static List<String> locationManagerGetProviders(LocationManager locationManager, boolean enabledOnly) {
        Logger.d("SmaatoSOMASDKLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/SmaatoSOMASDKLocationBridge;->locationManagerGetProviders(Landroid/location/LocationManager;Z)Ljava/util/List;");
        if (LocationBridge.isLocationEnabled("com.smaato")) {
            return locationManager.getProviders(enabledOnly);
        }
        // A new mutable empty list, so callers that iterate over the result or add to it keep
        // working when location is blocked.
        return new ArrayList<>();
    }

    public static void locationListenerOnLocationChanged(Location location) {
        Logger.d("SmaatoSOMASDKLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/SmaatoSOMASDKLocationBridge;->locationListenerOnLocationChanged(Landroid/location/Location;)V");
        // A null update is ignored without any report, which also guards the getProvider calls
        // below.
        if (location != null) {
            Logger.d("SafeDKLocation", "onLocationChanged (regular): " + location.getProvider());
            LocationBridge.monitorLocationAccess("com.smaato", location.getProvider(), "onLocationChanged");
        }
    }

    public static void locationManagerRequestLocationUpdates(LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener listener, Looper looper)  {
        Logger.d("SmaatoSOMASDKLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/SmaatoSOMASDKLocationBridge;->locationManagerRequestLocationUpdates(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/location/LocationListener;Landroid/os/Looper;)V");

        // When blocked, the listener is simply never registered and so gets no updates.
        if (LocationBridge.isLocationEnabled("com.smaato")) {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }

    }
}
