/*
 * Declares the group operations a backend must provide. The requestId calls here take no callback
 * parameter; the only callback is the one given to registerCallback under a package name.
 * isDeviceInGroup and getGroupInfo answer directly instead of through a callback.
 */
package ohos.security.deviceauth.sdk;

import android.content.Context;

import java.util.List;

/**
 * Backend of DeviceGroupManager: the system service or the native library.
 */
public interface GroupManager {
    int initService(Context context);

    void destroyService();

    int registerCallback(String packageName, DeviceAuthCallback callback);

    int unregisterCallback(String packageName);

    int createGroup(long requestId, String packageName, String groupAttr);

    int deleteGroup(long requestId, String packageName, String disbandInfo);

    int addMemberToGroup(long requestId, String peerDeviceId, String addParams);

    int deleteMemberFromGroup(long requestId, String deviceId, String deleteParams);

    int confirmRequest(long requestId, String packageName, String jsonConfirm);

    boolean isDeviceInGroup(String deviceId, String groupId, String userId);

    List<String> getGroupInfo(String packageName, String queryParams);

    int processData(long requestId, byte[] data);
}
