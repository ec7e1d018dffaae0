/*
 * Device record shared by the supported-model list and the user's bound devices, made Parcelable
 * by hand so it can travel in an Intent or Bundle. isHw and isDouDou compare product with fixed
 * strings. writeToParcel and createFromParcel must keep the same field order, since a Parcel is
 * read back strictly in sequence.
 */
package com.obmenex.bbg.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 平台支持的设备型号，也是用户绑定的设备（state 为 1 表示已绑定）
 */
data class PlatformSupportDevice(
    val id: Long? = null,
    var name: String? = null,
    val deviceName: String? = null,
    var imei: String? = null,
    var mac: String? = null,
    var sn: String? = null,
    val alias: String? = null,
    val deviceAlias: String? = null,
    val product: String? = null,
    val type: String? = null,
    val protocolMode: String? = null,
    val deviceDuid: String? = null,
    val duid: String? = null,
    val firmwareVersion: String? = null,
    val picturePath: String? = null,
    val state: Int = 0,
    val releaseStatus: Int = 0
) : Parcelable {

    /** 华为手表 */
    val isHw: Boolean get() = product == "HUAWEI"

    /** 豆豆成长仪 */
    val isDouDou: Boolean get() = product == "bbg"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps the null case of the Long id, which writeLong could not, and readValue
        // reads it back as Long?.
        dest.writeValue(id)
        // writeString accepts null, so the fourteen nullable strings go out in one loop in the
        // order of this list.
        listOf(name, deviceName, imei, mac, sn, alias, deviceAlias, product, type, protocolMode, deviceDuid, duid,
            firmwareVersion, picturePath).forEach { dest.writeString(it) }
        dest.writeInt(state)
        dest.writeInt(releaseStatus)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PlatformSupportDevice> {
        /**
         * Any field added to the class needs a matching write and read in the same position.
         */
        override fun createFromParcel(source: Parcel) = PlatformSupportDevice(
            id = source.readValue(Long::class.java.classLoader) as Long?,
            name = source.readString(),
            deviceName = source.readString(),
            imei = source.readString(),
            mac = source.readString(),
            sn = source.readString(),
            alias = source.readString(),
            deviceAlias = source.readString(),
            product = source.readString(),
            type = source.readString(),
            protocolMode = source.readString(),
            deviceDuid = source.readString(),
            duid = source.readString(),
            firmwareVersion = source.readString(),
            picturePath = source.readString(),
            state = source.readInt(),
            releaseStatus = source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<PlatformSupportDevice>(size)
    }
}
