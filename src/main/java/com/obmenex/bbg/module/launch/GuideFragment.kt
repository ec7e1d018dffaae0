/*
 * First step of the guide flow. It shows a title whose first part is tinted in the theme's primary
 * color, and a tap on the start button passes control to the hosting GuideActivity's startLogin.
 */
package com.obmenex.bbg.module.launch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import app.binding.GuideBinding
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonFragment

class GuideFragment : CommonFragment<GuideBinding>() {

	override fun bindEvent() {
		// The cast assumes GuideActivity is the host, so any other parent activity throws here.
		binding.startUse.setOnClickListener {
			(parentActivity as GuideActivity).startLogin()
		}
	}

	override fun setupViews() {
		binding.title.text = buildSpannedString {
			color(AndroidUtils.getColor(ThemeColors.md_theme_primary)) {
				append("云帆")
			}
			append("工作室")
		}
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GuideBinding {
		return GuideBinding.inflate(inflater, container, false)
	}
}
