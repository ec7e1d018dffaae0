/*
 * Shows a baby's summary header: avatar, name, sex and age, plus height and weight cards that each
 * show a value, a subtitle and the difference from a comparison value. The host assigns the three
 * click callbacks and then calls setBabyInfo with a BabyDetail to fill every field. The click
 * listeners are wired once, during construction. Each value is split at its decimal point so that
 * the decimals and the unit can be drawn smaller.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding.HomeHeadBinding
import app.res.DrawableIds
import com.obmenex.bbg.entity.BabyDetail
import kotlin.math.abs

class HomHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated and attached to this view on first access, and the init block's
     * listener setup triggers that access, so inflation happens during construction.
     */
    private val binding by lazy { HomeHeadBinding.inflate(LayoutInflater.from(context), this, true) }
    var onBabySwitch: (() -> Unit)? = null //宝宝切换点击事件

    var onCheckHeight: (() -> Unit)? = null//宝宝身高详情
    var onCheckWeight: (() -> Unit)? = null//宝宝体重详情

    init {
        setBindEvent()
    }

    /**
     * Splits the Double's text at the dot, so 72.5 with "cm" becomes "72." followed by a smaller
     * "5cm"; the runCatching fallbacks supply "0." or "0" plus the unit when a part is missing.
     */
    private fun getHwValueStr(value: Double, unit: String?): SpannedString {
        val builder = SpannableStringBuilder()
        val list = value.toString().split(".")
        val integerPart = runCatching { list[0] + "." }.getOrNull() ?: "0."
        val decimalPart = runCatching { list[1] + unit }.getOrNull() ?: "0" + unit
        builder.append(integerPart)
        // The decimals and the unit are drawn smaller than the integer part
        val span = RelativeSizeSpan(0.45454547f)
        val start = builder.length
        builder.append(decimalPart)
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString.valueOf(builder)
    }

    private fun setBindEvent() {
        binding.babySwitchImage.setOnClickListener {
            onBabySwitch?.invoke()
        }
        binding.heightCardLayout.setOnClickListener {
            onCheckHeight?.invoke()
        }
        binding.weightCardLayout.setOnClickListener {
            onCheckWeight?.invoke()
        }
    }

    fun setBabyInfo(bd: BabyDetail) {
        binding.avatarImage.setImageResource(bd.avatarResId)
        binding.nameText.text = bd.babyName
        binding.bodyInfoText.text = "${bd.sexStr} | ${bd.ageStr}"
        binding.heightValueText.text = getHwValueStr(bd.height, "cm")
        binding.subtitleHeightText.text = bd.heightShowTypStr
        binding.diffHeightText.text = "${abs(bd.heightComparison)}cm"
        // The equal icon shows only when the difference prints as exactly "0.0"; abs also turns
        // -0.0 into 0.0.
        binding.equalHeightImage.isVisible = abs(bd.heightComparison).toString() == "0.0"
        // isInvisible keeps the arrow's space in the layout while it is hidden, so the card does
        // not shift when the values are equal.
        binding.arrowHeightImage.isInvisible = binding.equalHeightImage.isVisible
        binding.arrowHeightImage.setImageResource(if (bd.heightComparison < 0) DrawableIds.img_arrow_down else DrawableIds.img_arrow_up_height)
        binding.weightValueText.text = getHwValueStr(bd.weight, "kg")
        binding.subtitleWeightText.text =bd.weightShowTypStr
        binding.diffWeightText.text = "${abs(bd.weightComparison)}kg"
        // The rotation is reset first because an earlier call may have left the arrow at 180°; a
        // negative difference flips the same arrow downward.
        binding.arrowWeightImage.rotation = 0f
        binding.equalWeightImage.isVisible = abs(bd.weightComparison).toString() == "0.0"
        binding.arrowWeightImage.isInvisible = binding.equalWeightImage.isVisible
        if (bd.weightComparison < 0) {
            binding.arrowWeightImage.rotation = 180f

        }
    }
}
