/*
 * Holds one permission-name constant, scoped to this application package.
 */
package com.prinerel.slots.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prinerel.slots.android.permission.C2D_MESSAGE";
    }
}
