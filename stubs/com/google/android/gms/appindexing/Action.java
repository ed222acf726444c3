/*
 * Stand-in for Google's App Indexing action (its package is not served): a view action on a
 * title, a web URL and an app URI. Two actions built from the same values are equal.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.Objects;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String title;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Action)) {
            return false;
        }
        Action action = (Action) other;
        return type.equals(action.type) && Objects.equals(title, action.title)
                && Objects.equals(webUrl, action.webUrl) && Objects.equals(appUri, action.appUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, webUrl, appUri);
    }

    @Override
    public String toString() {
        return type + " " + title + " " + webUrl + " " + appUri;
    }
}
