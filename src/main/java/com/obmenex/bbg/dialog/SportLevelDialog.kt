/*
 * Shows a result dialog for a SportLevel. setupListeners picks a title and image from levelInfo by
 * the clamped level, and builds two tips from digitCount, with the count in the second tip drawn
 * in the theme's primary color. The dialog cannot be cancelled, so the only way out is the gotIt
 * button, which runs the optional callback and then dismisses.
 */
package com.obmenex.bbg.dialog

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import app.binding.SportLevelDialogBinding
import app.res.DrawableIds
import app.res.StringRes
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.entity.SportLevel

class SportLevelDialog : CommonDialogFragment<SportLevelDialogBinding>() {
    private var sportLevel: SportLevel? = null
    private var onGotIt: (() -> Unit)? = null

    /**
     * Index i holds the title string and image for level i, so only levels 0, 1 and 2 have
     * entries.
     */
    val levelInfo = listOf(
        Pair(StringRes.title_sport_level1, DrawableIds.img_sport_level1),
        Pair(StringRes.title_sport_level2, DrawableIds.img_sport_level2),
        Pair(StringRes.title_sport_level3, DrawableIds.img_sport_level3)
    )

    override fun bindEvent() {
        binding.gotIt.setOnClickListener { getOnGotIt()?.invoke();dismiss() }
    }

    override fun setupListeners() {
        val level = sportLevel?.level ?: 0
        // 等级限制在 0..2 之间
        val index = if (level < 0) 0 else if (level > 2) 2 else level
        // For example, level 5 uses index 2 and level -1 uses index 0, so levelInfo is never read
        // out of range.
        binding.title.setText(levelInfo[index].first)
        binding.imgLevel.setImageResource(levelInfo[index].second)
        binding.successTip.text = "你为自己的“成长账户”又存入了${sportLevel?.digitCount}长高豆！点滴积累，正在让你离梦想的身高目标越来越近！继续冲呀！"
        val builder = SpannableStringBuilder()
        builder.append("获取")
        val span = ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.md_theme_primary))
        // start is 2, the length of "获取"; with a count of 12 the span covers characters 2 to 4.
        val start = builder.length
        builder.append(sportLevel?.digitCount.toString())
        // Because the end is exclusive, the "长高豆" appended next is not colored.
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("长高豆")
        binding.goldBeansTip.text = SpannedString(builder)
    }

    override fun onStart() {
        super.onStart()
        // Turning off cancelable stops the back press and outside touches from closing the dialog.
        isCancelable = false
    }

    fun setSportLevel(sportLevel: SportLevel?) { this.sportLevel = sportLevel }
    fun getOnGotIt(): (() -> Unit)? { return onGotIt }
    fun setOnGotIt(onGotIt: (() -> Unit)?) { this.onGotIt = onGotIt }

    override fun inflateBinding(inflater: LayoutInflater): SportLevelDialogBinding {
        return SportLevelDialogBinding.inflate(inflater)
    }
}
