package com.prinerel.slots.android;

import com.renbevo.helpers.ActivityHelper;
import com.renbevo.plugins.UnityPlugin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Launches the game's activity as Android does (create, start, resume), after forgetting the
 * singletons that Robolectric keeps from one test to the next; reads what was logged.
 */
public final class AppLaunch {
    private AppLaunch() {
    }

    public static ActivityController<UnityPlayerActivity> launch() {
        // The list is read before the helper is reset, so plugins created by an earlier launch are
        // cleared too.
        List<UnityPlugin> plugins = ReflectionHelpers.getField(ActivityHelper.instance(), "plugins");
        for (UnityPlugin plugin : plugins) {
            // Works only if every plugin names its singleton field instance.
            ReflectionHelpers.setStaticField(plugin.getClass(), "instance", null);
        }
        ReflectionHelpers.setStaticField(ActivityHelper.class, "instance", null);
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The last line logged under the tag. */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }
}
