/*
 * Sends the SDK's error messages to the Android log at error level.
 */
package ohos.security.deviceauth.sdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
