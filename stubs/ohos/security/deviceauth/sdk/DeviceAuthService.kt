// Stand-in for the device's device-auth system service and native library (absent here), behind the Platform* and
// Native* backends: trusted groups and their members are kept in memory, results answer through the callbacks.
package ohos.security.deviceauth.sdk

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

private typealias G = DeviceGroupManager

private class TrustedGroup(val id: String, val name: String, val type: Int, val pkg: String) {
    val members = mutableSetOf<String>()

    fun info(): String = JSONObject().put(G.JSON_KEY_GROUP_ID, id).put(G.JSON_KEY_GROUP_NAME, name)
        .put(G.JSON_KEY_GROUP_TYPE, type).toString()
}

/** The service's state, one for both backends. */
private object DeviceAuthService {
    val groups = mutableMapOf<String, TrustedGroup>()
    val callbacks = mutableMapOf<String, DeviceAuthCallback>()
    /** Joins waiting for the peer's confirmation: request id → group and peer device. */
    val pending = mutableMapOf<Long, Pair<TrustedGroup, String>>()

    fun json(s: String?): JSONObject? = try { s?.let { JSONObject(it) } } catch (e: JSONException) { null }

    fun groupOf(params: String?): TrustedGroup? = json(params)?.optString(G.JSON_KEY_GROUP_ID)?.let { groups[it] }

    fun finish(group: TrustedGroup, requestId: Long, operation: Int, data: String) {
        callbacks[group.pkg]?.onFinish(requestId, operation, data)
    }
}

open class NativeGroupManager : GroupManager {
    override fun initService(context: Context) = G.SUCCESS

    override fun destroyService() {
        DeviceAuthService.callbacks.clear()
        DeviceAuthService.pending.clear()
    }

    override fun registerCallback(packageName: String, callback: DeviceAuthCallback): Int {
        DeviceAuthService.callbacks[packageName] = callback
        return G.SUCCESS
    }

    override fun unregisterCallback(packageName: String) = if (DeviceAuthService.callbacks.remove(packageName) != null) G.SUCCESS else G.ERROR

    override fun createGroup(requestId: Long, packageName: String, groupAttr: String): Int {
        val attr = DeviceAuthService.json(groupAttr) ?: return G.BAD_PARAMETERS
        val name = attr.optString(G.JSON_KEY_GROUP_NAME)
        if (name.isEmpty()) return G.BAD_PARAMETERS
        val group = TrustedGroup(UUID.randomUUID().toString(), name, attr.optInt(G.JSON_KEY_GROUP_TYPE, G.GROUP_TYPE_PEER_TO_PEER), packageName)
        DeviceAuthService.groups[group.id] = group
        DeviceAuthService.finish(group, requestId, G.GROUP_CREATE, group.info())
        return G.SUCCESS
    }

    override fun deleteGroup(requestId: Long, packageName: String, disbandInfo: String): Int {
        val group = DeviceAuthService.groupOf(disbandInfo) ?: return G.BAD_PARAMETERS
        if (group.pkg != packageName) return G.ERROR
        DeviceAuthService.groups.remove(group.id)
        DeviceAuthService.finish(group, requestId, G.GROUP_DELETE, group.info())
        return G.SUCCESS
    }

    /** The peer joins once it confirms: confirmRequest, or its reply through processData. */
    override fun addMemberToGroup(requestId: Long, peerDeviceId: String, addParams: String): Int {
        val group = DeviceAuthService.groupOf(addParams) ?: return G.BAD_PARAMETERS
        DeviceAuthService.pending[requestId] = group to peerDeviceId
        return G.SUCCESS
    }

    override fun confirmRequest(requestId: Long, packageName: String, jsonConfirm: String): Int {
        val (group, peer) = DeviceAuthService.pending[requestId] ?: return G.ERROR
        val confirmation = DeviceAuthService.json(jsonConfirm)?.optInt(G.JSON_KEY_CONFIRMATION) ?: return G.BAD_PARAMETERS
        if (confirmation == G.REQUEST_WAITING) return G.SUCCESS
        DeviceAuthService.pending.remove(requestId)
        if (confirmation == G.REQUEST_ACCEPTED) {
            group.members += peer
            DeviceAuthService.finish(group, requestId, G.MEMBER_JOIN,
                JSONObject().put(G.JSON_KEY_GROUP_ID, group.id).put(G.JSON_KEY_ADD_ID, peer).toString())
        } else {
            DeviceAuthService.callbacks[group.pkg]?.onError(requestId, G.MEMBER_JOIN, G.REQUEST_REJECTED, group.info())
        }
        return G.SUCCESS
    }

    override fun deleteMemberFromGroup(requestId: Long, deviceId: String, deleteParams: String): Int {
        val group = DeviceAuthService.groupOf(deleteParams) ?: return G.BAD_PARAMETERS
        if (!group.members.remove(deviceId)) return G.ERROR
        DeviceAuthService.finish(group, requestId, G.MEMBER_DELETE,
            JSONObject().put(G.JSON_KEY_GROUP_ID, group.id).put(G.JSON_KEY_DELETE_ID, deviceId).toString())
        return G.SUCCESS
    }

    override fun isDeviceInGroup(deviceId: String, groupId: String, userId: String?) =
        DeviceAuthService.groups[groupId]?.members?.contains(deviceId) == true

    /** The package's groups, narrowed by the groupId / groupName the query names. */
    override fun getGroupInfo(packageName: String, queryParams: String?): List<String> {
        val query = DeviceAuthService.json(queryParams) ?: JSONObject()
        return DeviceAuthService.groups.values.filter {
            it.pkg == packageName && query.optString(G.JSON_KEY_GROUP_ID, it.id) == it.id &&
                query.optString(G.JSON_KEY_GROUP_NAME, it.name) == it.name
        }.map { it.info() }
    }

    /** Data from the peer is its answer to a pending join. */
    override fun processData(requestId: Long, data: ByteArray) = confirmRequest(requestId, "", String(data))
}

open class NativeGroupAuthManager : GroupAuthManager {
    override fun initService(context: Context) = G.SUCCESS

    override fun destroyService() {
        // holds nothing of its own
    }

    override fun authDevice(requestId: Long, authParams: String, ada: DeviceAuthCallback) = auth(requestId, authParams, ada)

    /** Data from the peer is its own request to authenticate. */
    override fun processData(requestId: Long, data: ByteArray, ada: DeviceAuthCallback) = auth(requestId, String(data), ada)

    /** The peer is authenticated when it is a member of one of the service package's groups. */
    private fun auth(requestId: Long, params: String, ada: DeviceAuthCallback): Int {
        val p = DeviceAuthService.json(params) ?: return G.BAD_PARAMETERS
        val peer = p.optString(DeviceAuthManager.JSON_KEY_PEER_CONN_DEVICE_ID)
        val pkg = p.optString(DeviceAuthManager.JSON_KEY_SERVICE_PKG_NAME)
        val group = DeviceAuthService.groups.values.firstOrNull { it.pkg == pkg && peer in it.members }
        if (group == null) {
            ada.onError(requestId, DeviceAuthManager.AUTH_FORM_NON_ACCOUNT, G.ERROR, params)
        } else {
            ada.onFinish(requestId, DeviceAuthManager.AUTH_FORM_NON_ACCOUNT, p.put(G.JSON_KEY_GROUP_ID, group.id).toString())
        }
        return G.SUCCESS
    }
}

/** The system service's backends: here the service's state is the same in-memory one. */
class PlatformGroupManager : NativeGroupManager()

class PlatformGroupAuthManager : NativeGroupAuthManager()
