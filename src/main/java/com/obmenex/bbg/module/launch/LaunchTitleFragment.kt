/*
 * Launch title screen. It builds a two-line title in which selected segments are tinted with the
 * theme's primary color. It also shows or hides the title and subtitle depending on the launch
 * flag kept in AppConfigMMKV.
 */
package com.obmenex.bbg.module.launch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import app.binding.GuideStep2Binding
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.mmkv.AppConfigMMKV

class LaunchTitleFragment : CommonFragment<GuideStep2Binding>() {

	override fun setupViews() {
		val titleTv = binding.titleText
		val subtitleTv = binding.subtitleText
		// Only the segments wrapped in color blocks take the primary color, and appendLine splits
		// the title into exactly two lines.
		titleTv.text = buildSpannedString {
			color(AndroidUtils.getColor(ThemeColors.md_theme_primary)) {
				append("华为")
			}
			append("擎云技术&")
			appendLine()
			append("南方")
			color(AndroidUtils.getColor(ThemeColors.md_theme_primary)) {
				append("医科")
			}
			append("大学全身振动技术")
		}
		// INVISIBLE rather than GONE keeps the space both views take up, so the layout does not
		// shift when the launch flag is set.
		titleTv.visibility = if (AppConfigMMKV.isLaunch()) View.INVISIBLE else View.VISIBLE
		subtitleTv.visibility = if (AppConfigMMKV.isLaunch()) View.INVISIBLE else View.VISIBLE
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GuideStep2Binding {
		return GuideStep2Binding.inflate(inflater, container, false)
	}
}
