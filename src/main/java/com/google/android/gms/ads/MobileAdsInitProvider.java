/*
 * Content provider for Google Mobile Ads start-up that hands each provider callback to a zzyz
 * delegate, gated and timed by SafeDK. Each public override logs its signature and checks
 * DexBridge.isSDKEnabled for com.google.ads; when that check fails, the override returns a
 * fallback value without touching the delegate. When it passes, the override starts a
 * StartTimeStats measure keyed by SDK id and signature, calls the matching safedk_ method that
 * holds the single delegate call, stops the measure and returns the delegate's result. The
 * delegate is created in the private constructor, so it exists before any callback arrives.
 */
package com.google.android.gms.ads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdkWithMembers;
import com.google.android.gms.internal.ads.zzyz;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@KeepForSdkWithMembers
public class MobileAdsInitProvider extends ContentProvider {

    /**
     * Receives every forwarded call; it is set once in the private constructor and never
     * reassigned in this class.
     */
    private zzyz delegate;

    /**
     * The StartTimeStats argument is unused; it only gives this constructor a separate signature
     * so the public one can run logConstructor first via this(...).
     */
    private MobileAdsInitProvider(StartTimeStats stats) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
        // Construction goes on the same way whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
        // Created even when the SDK is disabled, so the field is non-null afterwards; the disabled
        // checks live in the overrides instead.
        delegate = new zzyz();
    }

    /**
     * Each safedk_ method holds exactly one delegate call and no checks; the gating and timing
     * come only from the matching override below.
     */
    public void safedk_MobileAdsInitProvider_attachInfo_96b7cbdc9a25a07066ce529703d0677c(Context context, ProviderInfo providerInfo) {
        delegate.attachInfo(context, providerInfo);
    }

    public boolean safedk_MobileAdsInitProvider_onCreate_96c9b37aee649ae050bf47936196ab15() {
        return delegate.onCreate();
    }

    @Nullable
    public Cursor safedk_MobileAdsInitProvider_query_70e4ac7173ba5d95a3cf5cc8cb3fbc4a(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return delegate.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    public String safedk_MobileAdsInitProvider_getType_32551e4542a67301f7563a44507ac582(Uri uri) {
        return delegate.getType(uri);
    }

    @Nullable
    public Uri safedk_MobileAdsInitProvider_insert_a5614dd34b672bea23fa974f2022095b(Uri uri, ContentValues contentValues) {
        return delegate.insert(uri, contentValues);
    }

    public int safedk_MobileAdsInitProvider_delete_d3a17d042eff9b501d5b39b43bb5bbcf(Uri uri, String selection, String[] selectionArgs) {
        return delegate.delete(uri, selection, selectionArgs);
    }

    public int safedk_MobileAdsInitProvider_update_7c8e4855900dfc08e00b2211879297d7(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return delegate.update(uri, contentValues, selection, selectionArgs);
    }

    /**
     * Public no-argument constructor used to create the provider; it chains into the private one
     * with the logged stats singleton.
     */
    public MobileAdsInitProvider() {
        this(logConstructor());
        // Runs after the private constructor has built the delegate and closes the constructor
        // measure under the same signature string.
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
    }

    private static StartTimeStats logConstructor() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
        return StartTimeStats.getInstance();
    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        // Unlike the value-returning overrides, attachInfo has nothing to return, so the disabled
        // case simply skips the body.
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
            // When the SDK is disabled nothing is forwarded, so the delegate never receives the
            // context or provider info.
            safedk_MobileAdsInitProvider_attachInfo_96b7cbdc9a25a07066ce529703d0677c(context, providerInfo);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        // A disabled SDK reports zero rows deleted; update below uses the same fallback.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        int delete = safedk_MobileAdsInitProvider_delete_d3a17d042eff9b501d5b39b43bb5bbcf(uri, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return delete;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        // When disabled, the type comes from DexBridge.generateEmptyObject for String instead of
        // from the delegate.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        String type = safedk_MobileAdsInitProvider_getType_32551e4542a67301f7563a44507ac582(uri);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return type;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        // Disabled calls get a generated empty Uri object, not the delegate's insert result.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        Uri insert = safedk_MobileAdsInitProvider_insert_a5614dd34b672bea23fa974f2022095b(uri, contentValues);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return insert;
    }

    @Override
    public boolean onCreate() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        // Called before the enabled check, so it runs on every onCreate whether the SDK is enabled
        // or not.
        DexBridge.providerOnCreateBefore(this);
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            // Returns false without running the delegate's onCreate.
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        // If the delegate throws, the exception propagates and stopMeasure below is not reached;
        // the same holds for every override here.
        boolean onCreate = safedk_MobileAdsInitProvider_onCreate_96c9b37aee649ae050bf47936196ab15();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        return onCreate;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        // A disabled SDK yields the object from generateEmptyObject for Cursor rather than
        // anything from the delegate.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        Cursor query = safedk_MobileAdsInitProvider_query_70e4ac7173ba5d95a3cf5cc8cb3fbc4a(uri, projection, selection, selectionArgs, sortOrder);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return query;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        // Mirrors delete: zero rows when disabled, otherwise the delegate's count, timed between
        // the start and stop of the measure.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        int update = safedk_MobileAdsInitProvider_update_7c8e4855900dfc08e00b2211879297d7(uri, contentValues, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return update;
    }
}
