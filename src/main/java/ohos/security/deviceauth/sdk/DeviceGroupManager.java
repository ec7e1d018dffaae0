package ohos.security.deviceauth.sdk;

import android.content.Context;

import com.tdtech.tdlogsmodel.TdLogUtil;

import java.util.List;

import ohos.security.deviceauth.sdk.utils.DeviceUtil;
import ohos.security.deviceauth.sdk.utils.GlobalContext;
import ohos.security.deviceauth.sdk.utils.LogUtil;

/**
 * Thin facade over a single GroupManager backend: each public method forwards its arguments
 * unchanged, so return codes and callback behaviour are the backend's own.
 */
public class DeviceGroupManager {
    /**
     * Group manager errors
     */
    public static final int ERROR = -1;

    /**
     * Group manager success
     */
    public static final int SUCCESS = 0;


    /**
     * Group manager bad parameters error
     */
    public static final int BAD_PARAMETERS = -2;


    /**
     * Group expire time for permanent group
     */
    public static final int PERMANENT_EXPIRE_TIME = -1;

    /**
     * pin code  need input
     */
    public static final String JSON_KEY_PIN_CODE = "pinCode";

    /**
     * app id key
     */
    public static final String JSON_KEY_APP_ID = "appId";

    /**
     * group type key
     */
    public static final String JSON_KEY_GROUP_TYPE = "groupType";


    /**
     * admin flag key
     */

    public static final String JSON_KEY_IS_ADMIN = "isAdmin";

    /**
     * client flag key
     */
    public static final String JSON_KEY_IS_CLIENT = "isClient";

    /**
     * group id key
     */
    public static final String JSON_KEY_GROUP_ID = "groupId";

    /**
     * group state information key
     */
    public static final String JSON_KEY_GROUP_INFO = "groupInfo";

    /**
     * add id
     */
    public static final String JSON_KEY_ADD_ID = "addId";


    /**
     * delete id
     */
    public static final String JSON_KEY_DELETE_ID = "deleteId";


    /**
     * group confirmation information key
     */
    public static final String JSON_KEY_CONFIRMATION = "confirmation";

    /**
     * connect params
     */
    public static final String JSON_KEY_CONNECT_PARAMS = "connectParams";

    /**
     * group name
     */
    public static final String JSON_KEY_GROUP_NAME = "groupName";

    /**
     * group expire time
     */
    public static final String JSON_KEY_EXPIRE_TIME = "expireTime";

    /**
     * device id
     */
    public static final String JSON_KEY_DEVICE_ID = "deviceId";

    /**
     * force delete flag key
     */
    public static final String JSON_KEY_IS_FORCE_DELETE = "isForceDelete";

    /**
     * user type key
     */
    public static final String JSON_KEY_USER_TYPE = "userType";

    /**
     * group visibility key
     */
    public static final String JSON_KEY_GROUP_VISIBILITY = "groupVisibility";

    /**
     * device type accessory
     */
    public static final int DEVICE_TYPE_ACCESSORY = 0;

    /**
     * Public type of group visibility
     */
    public static final int GROUP_VISIBILITY_PUBLIC = -1;

    /**
     * peer to peer type of group
     */
    public static final int GROUP_TYPE_PEER_TO_PEER = 256;

    /** group create */
    public static final int GROUP_CREATE = 0;
    /** group delete */
    public static final int GROUP_DELETE = 1;
    /** invite member */
    public static final int MEMBER_INVITE = 2;
    /** member join */
    public static final int MEMBER_JOIN = 3;
    /** member delete */
    public static final int MEMBER_DELETE = 4;

    /**
     * These request codes have the top bit set, so as int they are negative: 0x80000006 is
     * -2147483642. Compare them by equality, never by sign or range; a test like ret < 0 would
     * lump them with ERROR and BAD_PARAMETERS.
     */
    public static final int REQUEST_ACCEPTED = 0x80000006;

    public static final int REQUEST_WAITING = 0x80000007;
    /**
     * REJECTED is 0x80000005, one below ACCEPTED; the three codes are 5, 6 and 7 in the low bits.
     */
    public static final int REQUEST_REJECTED =0x80000005;

    private static final String TAG = "DeviceGroupManager";
    private static final Object LOCK = new Object();
    private static DeviceGroupManager sInstance = null;
    private final GroupManager mGroupManager;

    /**
     * Backend is picked once, in the private constructor: the platform manager when the system
     * service is supported, else the native one. The field is final, so a later change in support
     * is not seen by this instance.
     */
    private DeviceGroupManager() {
        if (DeviceUtil.isSystemServiceSupported()) {
            mGroupManager = new PlatformGroupManager();
        } else {
            mGroupManager = new NativeGroupManager();
        }
    }

    /**
     * Get DeviceGroupManager instance
     *
     * @return DeviceGroupManager instance.
     */
    public static DeviceGroupManager getInstance() {
        // Double-checked creation: the unlocked test avoids taking LOCK once the instance exists,
        // and the test inside the lock stops two threads that both saw null from each building
        // one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceGroupManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册回调
     * @param packageName 包名
     * @param callback 回调
     * @return 0:成功
     * 其它:失败
     */
    public int registerCallback(String packageName, DeviceAuthCallback callback) {
        // unregisterCallback takes only the package name, so that name is the one handle for
        // undoing this call.
        return mGroupManager.registerCallback(packageName, callback);
    }

    /**
     * 反注册回调
     * @param packageName 包名
     * @return 0:成功
     * 其它:失败
     */
    public int unregisterCallback(String packageName) {
        return mGroupManager.unregisterCallback(packageName);
    }

    /**
     * create a trusted group
     *
     * @param requestId createId request id.
     * @param packageName package name.
     * @param groupAttr The JSON format parameter.
     * @return the result code.
     */
    public int createGroup(long requestId, String packageName, String groupAttr) {
        return mGroupManager.createGroup(requestId, packageName, groupAttr);
    }

    /**
     * delete a trusted group
     *
     * @param requestId   deleteId request id.
     * @param packageName package name.
     * @param disbandInfo The JSON format parameter.
     * @return the result code.
     */
    public int deleteGroup(long requestId, String packageName, String disbandInfo) {
        return mGroupManager.deleteGroup(requestId, packageName, disbandInfo);
    }

    /**
     * add member to trusted group
     *
     * @param requestId addId request id.
     * @param peerDeviceId peerDeviceId
     * @param addParams The JSON format parameter.
     * @return the result code.
     */
    public int addMemberToGroup(long requestId, String peerDeviceId, String addParams) {
        // The second argument is the peer device id, not a package name as in createGroup and
        // deleteGroup.
        return mGroupManager.addMemberToGroup(requestId,peerDeviceId, addParams);
    }

    /**
     * delete member from trusted group
     *
     * @param requestId  delete request id.
     * @param deviceId peerDeviceId
     * @param deleteParams The JSON format parameter.
     * @return the result code.
     */
    public int deleteMemberFromGroup(long requestId, String deviceId, String deleteParams) {
        return mGroupManager.deleteMemberFromGroup(requestId, deviceId, deleteParams);
    }

    /**
     * Confirm a pending group request
     *
     * @param requestId   joinId request id.
     * @param packageName package name.
     * @param jsonConfirm The JSON format parameter.
     * @return the result code.
     */
    public int confirmRequest(long requestId, String packageName, String jsonConfirm) {
        return mGroupManager.confirmRequest(requestId, packageName, jsonConfirm);
    }

    /**
     * Whether the device is in the group.
     *
     * @param deviceId  device id.
     * @param groupId   group id.
     * @param userId user id.
     * @return If the device in the group,Returns True, otherwise, it returns False.
     */
    public boolean isDeviceInGroup(String deviceId, String groupId, String userId) {
        // Returns only a boolean, so a failed lookup cannot be told apart from absence here.
        return mGroupManager.isDeviceInGroup(deviceId, groupId, userId);
    }

    /**
     * 获取一个设备的指定的群组列表
     * @param packageName 包名
     * @param queryParams 查询参数
     * @return the group info
     */
    public List<String> getGroupInfo(String packageName, String queryParams) {
        return mGroupManager.getGroupInfo(packageName, queryParams);
    }

    /**
     * initialize the context and then the group manager
     *
     * @param context application context
     * @return initService ret
     */
    public int initService(Context context) {
        // The shared context must succeed before the backend is touched; on any nonzero code the
        // backend is skipped and that code is returned as is.
        int ret = GlobalContext.initContext(context);
        // Logged before the check, so success and failure both leave a record.
        TdLogUtil.w(TAG, new Object[]{"acme initService ret: " + ret});
        if (ret == SUCCESS) {
            return mGroupManager.initService(context);
        } else {
            LogUtil.error(TAG, "Init context failed.");
        }
        return ret;
    }

    /**
     * release group authorization service resources
     */
    public void destroyService() {
        mGroupManager.destroyService();
    }

    /**
     * Data transmission operator for authentication.
     *
     * @param requestId A request Id.
     * @param data      Data received from the peer device.
     * @return the result code.
     */
    public int processData(long requestId, byte[] data) {
        // Unlike DeviceAuthManager.processData, this takes no callback argument.
        return mGroupManager.processData(requestId, data);
    }
}
