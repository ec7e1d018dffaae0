/*
 * Wraps the server endpoints for listing, pairing, binding and removing devices. Each suspend
 * function builds a parameter map, sends it with getRequest, postRequest or deleteRequest, and
 * awaits the body parsed by ResultBodyParser or ResultBodyArrayParser through toAwait. The GET and
 * POST calls use REQUEST_NETWORK_FAILED_READ_CACHE, so a failed network request falls back to a
 * cached response. Several defaults, and bindDevice always, take the uid from
 * UserMMKV.getMainBaby(), so the results depend on which baby is main at call time.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.obmenex.bbg.mmkv

import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.network.HttpKit
import com.obmenex.bbg.network.ResultBodyArrayParser
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.deleteRequest
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.app.tools.md5
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

object DeviceMMKV {

    /**
     * 获取支持设备列表，仅保留 releaseStatus 为 0 的设备
     */
    suspend fun getSupportDeviceList(): List<PlatformSupportDevice> =
        getRequest(
            "/client/device/list",
            hashMapOf("pageSize" to 50),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
            .toAwait(ResultBodyArrayParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType))
            .await()
            .filter { it.releaseStatus == 0 }

    /**
     * 获取已配对设备列表
     */
    suspend fun getPairedDevice(babyId: Long? = UserMMKV.getMainBaby()?.id): List<PlatformSupportDevice> =
        getRequest(
            "/user/device/getUserMatch",
            hashMapOf("uid" to babyId, "pageSize" to 50),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType)).await()

    /**
     * 获取已经绑定设备列表（state 为 1 的设备）
     */
    suspend fun getBoundDevices(): List<PlatformSupportDevice> {
        // Each kept device is added as a data-class copy, so the returned items are new objects
        // rather than the parsed ones.
        val result = mutableListOf<PlatformSupportDevice>()
        // Same endpoint as getPairedDevice, but the uid is always the main baby's and only entries
        // with state 1 are kept.
        getRequest(
            "/user/device/getUserMatch",
            hashMapOf("uid" to UserMMKV.getMainBaby()?.id, "pageSize" to 50),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType))
            .await()
            .filter { it.state == 1 }
            .forEach {
                val device = it.copy(
                    name = it.name,
                )
                result.add(device)
        }

        return result
    }

    /**
     * 删除设备配对记录
     * @param uid 对应babyId
     * @param mac 需要设备MAC
     * @param imei 需要设备IMEI
     */
    suspend fun removeDevice(
        uid: Long? = UserMMKV.getMainBaby()?.id,
        mac: String? = null,
        imei: String? = null
    ) {
        // With neither identifier given, no request is sent and the call returns silently, whereas
        // bindDevice throws in the same case.
        if (mac.isNullOrEmpty() && imei.isNullOrEmpty()) {
            return
        }

        // 请求服务端删除
        deleteRequest("/user/device/removeMatch",
            params = hashMapOf<String, Any?>("uid" to uid).apply {
                // Keys are added whenever the value is non-null, so an empty string is still sent.
                // For example, mac "" with imei "X" sends both keys.
                mac?.let { put("mac", mac) }
                imei?.let { put("imei", imei) }
            },
            mergeCommonParams = false).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
    }

    /**
     * 第三方服务下绑定设备
     * @param device 要绑定的设备的实体
     * @param name 要绑定的实体命名
     * @param imei 设备IMEI
     * @param mac 设备MAC
     */
    suspend fun bindDevice(
        device: PlatformSupportDevice,
        name: String,
        imei: String? = null,
        mac: String? = null,
    ) {
        // A null or empty value counts as missing; at least one of imei or mac must be non-empty.
        if (imei.isNullOrEmpty() && mac.isNullOrEmpty()) {
            throw Exception("未传入MAC或者IMEI")
        }
        // Mutates the caller's device object: name, imei and mac are overwritten, even with null.
        device.let {
            it.name = name
            it.imei = imei
            it.mac = mac
        }

        // The alias sent prefers deviceAlias and falls back to alias only when deviceAlias is
        // null.
        val map = hashMapOf<String, Any?>(
            "protocolMode" to device.protocolMode,
            "alias" to (device.deviceAlias ?: device.alias),
            "product" to device.product,
            "type" to device.type,
            "country" to HttpKit.getCurrentCountry(),
            "lang" to HttpKit.getCurrentLanguage(),
            "name" to device.name,
        ).apply {
            // The IMEI block runs before the MAC block, so with both present the MAC's md5
            // overwrites uuid, but sn is filled from the IMEI. For example, imei "A", mac "B" and
            // empty sn give sn "A" and uuid md5("B").
            if (!imei.isNullOrEmpty()) {
                put("imei", device.imei)
                put("uuid", device.imei?.md5())
                // SN为空时，将IMEI设置给SN
                if (device.sn.isNullOrEmpty()) {
                    device.sn = imei
                }
            }
            if (!mac.isNullOrEmpty()) {
                put("mac", device.mac)
                put("uuid", device.mac?.md5())
                // SN为空时，将MAC设置给SN
                if (device.sn.isNullOrEmpty()) {
                    device.sn = mac
                }
            }
            // deviceDuid is used unless it is null or empty, in which case duid is sent.
            put("deviceDuid", if (device.deviceDuid.isNullOrEmpty()) device.duid else device.deviceDuid)
            // uid ignores any baby the device came from; it is always the current main baby's id.
            put("uid", UserMMKV.getMainBaby()?.id)
            put("sn", device.sn)
        }
        postRequest(
            "/user/device/match",
            map, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
    }

    /**
     *  解绑设备
     *  @param uid 设备绑定宝宝Id
     *  @param mac 宝宝绑定MAC
     *  @param imei 宝宝绑定IMEI
     */
    suspend fun unbindDevice(uid: Long? = UserMMKV.getMainBaby()?.id, mac: String? = null, imei: String? = null) {
        if (mac.isNullOrEmpty() && imei.isNullOrEmpty()) {
            return
        }
        val map = hashMapOf<String, Any?>("uid" to uid).apply {
            mac?.let { put("mac", mac) }
            imei?.let { put("imei", imei) }
        }
        // Uses the delMatch endpoint, unlike removeDevice, which calls removeMatch with the same
        // uid, mac and imei parameters.
        deleteRequest("/user/device/delMatch", map, false).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
    }
}
