/*
 * Declares what an authentication backend must provide: initService with a context before use,
 * destroyService after, and authDevice and processData, which report through the callback given
 * under the caller's requestId.
 */
package ohos.security.deviceauth.sdk;

import android.content.Context;

/**
 * Backend of DeviceAuthManager: the system service or the native library.
 */
public interface GroupAuthManager {
    int initService(Context context);

    void destroyService();

    int authDevice(long requestId, String authParams, DeviceAuthCallback ada);

    int processData(long requestId, byte[] data, DeviceAuthCallback ada);
}
