/*
 * Four-string Parcelable written and read in the same order: openId, unionid, avatar, nickName.
 * readString can return null, so orEmpty turns a null back into an empty string to fit the
 * non-null fields.
 */
package com.obmenex.bbg.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 微信授权得到的用户信息，作为 Intent 参数传递
 */
data class UserWXInfo(
    val openId: String = "",
    val unionid: String = "",
    val avatar: String = "",
    val nickName: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(openId)
        dest.writeString(unionid)
        dest.writeString(avatar)
        dest.writeString(nickName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UserWXInfo> {
        /**
         * The arguments are positional, so their order must match writeToParcel.
         */
        override fun createFromParcel(source: Parcel) = UserWXInfo(
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserWXInfo>(size)
    }
}
