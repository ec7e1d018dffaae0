package ohos.security.deviceauth.sdk;

import android.content.Context;

import ohos.security.deviceauth.sdk.utils.DeviceUtil;
import ohos.security.deviceauth.sdk.utils.GlobalContext;
import ohos.security.deviceauth.sdk.utils.LogUtil;

/**
 * Singleton entry point for device authentication; after construction every call forwards to one
 * GroupAuthManager.
 */
public class DeviceAuthManager {
    private static final String TAG = "DeviceAuthManager";
    private static final Object LOCK = new Object();
    /**
     * params form is non-account
     */
    public static final int AUTH_FORM_NON_ACCOUNT = 0;
    /**
     * json key for PeerConnDeviceId
     */
    public static final String JSON_KEY_PEER_CONN_DEVICE_ID = "peerConnDeviceId";
    /**
     * json key for ServicePkgName
     */
    public static final String JSON_KEY_SERVICE_PKG_NAME = "servicePkgName";
    private static DeviceAuthManager sInstance = null;
    private final GroupAuthManager mGroupAuthManager;

    /**
     * Backend fixed at construction: platform when the system service is supported, native
     * otherwise. The final field means it never switches later.
     */
    private DeviceAuthManager() {
        if (DeviceUtil.isSystemServiceSupported()) {
            mGroupAuthManager = new PlatformGroupAuthManager();
        } else {
            mGroupAuthManager = new NativeGroupAuthManager();
        }
    }

    /**
     * Get DeviceAuthManager instance
     *
     * @return DeviceAuthManager instance.
     */
    public static DeviceAuthManager getInstance() {
        // Double-checked: skip LOCK once created; the inner test stops two racing threads from
        // each building an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceAuthManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * release group authorization service resources
     */
    public void destroyService() {
        // Forwards only; getInstance keeps returning this same object afterwards.
        mGroupAuthManager.destroyService();
    }

    /**
     * initialize the context and then the group authorization service
     * @param context application context
     * @return initService ret
     */
    public int initService(Context context) {
        // Context setup gates backend setup: on a nonzero result the backend is never initialised
        // and the context code is returned.
        int ret = GlobalContext.initContext(context);
        if (ret == 0) {
            return mGroupAuthManager.initService(context);
        } else {
            LogUtil.error(TAG, "Init context failed.");
        }
        return ret;
    }

    /**
     * entry for device authentication.
     *
     * @param requestId a request Id.
     * @param authParams AuthParams.
     * @param ada A DeviceAuthCallback instance that is used to receive the requested processing result event notification.
     * @return the result code.
     */
    public int authDevice(long requestId, String authParams, DeviceAuthCallback ada) {
        return mGroupAuthManager.authDevice(requestId, authParams, ada);
    }


    /**
     * Data transmission operator for authentication.
     *
     * @param requestId A request Id.
     * @param data      Data received from the peer device.
     * @param ada       A DeviceAuthCallback instance that is used to receive the requested processing result event notification.
     * @return the result code.
     */
    public int processData(long requestId, byte[] data, DeviceAuthCallback ada) {
        return mGroupAuthManager.processData(requestId, data, ada);
    }
}
