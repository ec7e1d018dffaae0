/*
 * Declares how the outcome of an asynchronous group or authentication request is delivered:
 * onFinish with JSON data on success, or onError with an error code and text.
 */
package ohos.security.deviceauth.sdk;

/**
 * Receives the result of a group or authentication request, matched by its request id.
 */
public interface DeviceAuthCallback {
    /**
     * @param operationCode GROUP_CREATE … MEMBER_DELETE of DeviceGroupManager, or the auth form for authentication
     * @param returnData    JSON result
     */
    void onFinish(long requestId, int operationCode, String returnData);

    void onError(long requestId, int operationCode, int errorCode, String errorReturn);
}
