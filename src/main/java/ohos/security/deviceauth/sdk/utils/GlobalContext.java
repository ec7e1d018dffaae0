/*
 * Keeps one Context in a static field for the SDK.
 */
package ohos.security.deviceauth.sdk.utils;

import android.content.Context;

/**
 * The application context the SDK runs in.
 */
public final class GlobalContext {
    private static Context sContext;

    private GlobalContext() {
    }

    /**
     * @return 0 once the context is kept, -1 without one
     */
    public static int initContext(Context context) {
        if (context == null) {
            return -1;
        }
        // The application context is stored rather than the one passed, so an activity given here
        // is not held past its life; a later call overwrites it.
        sContext = context.getApplicationContext();
        return 0;
    }
}
