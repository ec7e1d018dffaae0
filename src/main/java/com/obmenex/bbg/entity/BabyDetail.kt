/*
 * Holds one baby's growth snapshot with its parents' heights and comparison ratios. It derives
 * display values from integer codes: 0 picks the first option and any other value picks the
 * second.
 */
package com.obmenex.bbg.entity

import com.app.tools.AndroidUtils
import app.res.DrawableIds
import app.res.StringRes

data class BabyDetail(
    val age: Int,
    val ageStr: String?,
    val babyId: Long,
    val babyName: String?,
    val birthDate: String?,
    val exceedRatio: Double,
    val fatherHeight: Double,
    val gender: Int,
    val height: Double,
    val heightShowType: Int,
    val heightComparison: Double,
    val lastUpdateDay: Int,
    val motherHeight: Double,
    val weight: Double,
    val weightComparison: Double,
    val weightShowType: Int
) {
    /**
     * Any gender value other than 0, including unexpected codes, falls through to the boy avatar.
     */
    val avatarResId: Int get() {
        return if (gender == 0)
            DrawableIds.ic_avatar_baby_girl
        else
            DrawableIds.ic_avatar_baby_boy
    }

    val sexStr: String get() {
        val stringId = if (gender == 0)
            StringRes.female
        else
            StringRes.male
        // Resolved through AndroidUtils on every read rather than stored, so the text follows the
        // current string resources.
        return AndroidUtils.getString(stringId)
    }

    val heightShowTypStr: String get() {
        // The fixed text is the "compared with last time" label. Every nonzero code gets the
        // "compared with peers" label.
        return if (heightShowType == 0)
            "比上次"
        else
            "比同龄人"
    }

    val weightShowTypStr: String get() {
        return if (weightShowType == 0)
            "比上次"
        else
            "比同龄人"
    }
}
