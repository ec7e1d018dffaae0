/*
 * Builds the first guide page's title, in which only the trailing phrase is tinted with the
 * theme's primary color.
 */
package com.obmenex.bbg.module.launch

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.GuideStep1Binding
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonFragment

class GuidePageOneFragment : CommonFragment<GuideStep1Binding>() {

    override fun setupViews() {
        binding.titleText.text = SpannedString(SpannableStringBuilder().apply {
            append("比比谁更高 就用")
            var colorSpan = ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.md_theme_primary))
            // The start offset is read before appending, so the span covers only the new text: the
            // first phrase is 8 characters long, so the span runs from 8 to 11.
            var start = length
            append("比比高")
            // With inclusive-exclusive, text inserted at offset 8 would take the color but text
            // appended at 11 would not.
            setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GuideStep1Binding.inflate(inflater, container, false)
}
