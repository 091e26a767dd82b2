/*
 * Exposes manifest permission names as string constants so code can reference them by field.
 */
package com.veltetra.union;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
