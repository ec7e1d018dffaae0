/*
 * Holds one static, reflective check for whether the deviceauth system service exists; the class
 * cannot be instantiated.
 */
package ohos.security.deviceauth.sdk.utils;

/**
 * Device capabilities the SDK picks its backend by.
 */
public final class DeviceUtil {
    private static final String SERVICE_NAME = "deviceauth";

    private DeviceUtil() {
    }

    /**
     * Whether the system has the device-auth service registered (asked of the hidden ServiceManager).
     */
    public static boolean isSystemServiceSupported() {
        try {
            // checkService is static, hence the null receiver; a null result means no service is
            // registered under that name.
            return Class.forName("android.os.ServiceManager").getMethod("checkService", String.class)
                    .invoke(null, SERVICE_NAME) != null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflection failure, such as the class or method being absent or inaccessible,
            // counts as unsupported rather than propagating.
            return false;
        }
    }
}
