/*
 * Carries a baby's stored profile along with creation and update metadata. It derives the avatar
 * drawable and the localized sex label from gender, with 0 choosing girl/female.
 */
package com.obmenex.bbg.entity

import com.app.tools.AndroidUtils
import app.res.DrawableIds
import app.res.StringRes

data class BabyInfo(
    val id: Long,
    val babyName: String?,
    val birthDate: String?,
    val createTime: String?,
    val createUserUid: String?,
    val fatherHeight: Double,
    val gender: Int,
    val motherHeight: Double,
    val updateUserUid: String?,
    val userId: Long,
    val updateTime: String?,
    val ageStr: String?
) {
    val avatarResId: Int get() {
        return if (gender == 0)
            DrawableIds.ic_avatar_baby_girl
        else
            DrawableIds.ic_avatar_baby_boy
    }

    /**
     * Body properties like this one are computed on each access and take no part in the data
     * class's equals, hashCode or copy.
     */
    val sexStr: String get() {
        val stringId = if (gender == 0)
            StringRes.female
        else
            StringRes.male
        return AndroidUtils.getString(stringId)
    }
}
