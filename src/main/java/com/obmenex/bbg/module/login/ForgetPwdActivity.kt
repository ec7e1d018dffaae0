package com.obmenex.bbg.module.login

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.obmenex.bbg.common.CommonActivity
import com.app.tools.AndroidUtils
import app.binding.ActivityContainerBinding
import app.res.ThemeColors

class ForgetPwdActivity : CommonActivity<ActivityContainerBinding>() {

    /**
     * Null when the caller passed no number under KEY_PHONE; it is forwarded unchanged.
     */
    val phone: String? by lazy { intent.getStringExtra(KEY_PHONE) }

    override fun beforeSetup() {
        window.statusBarColor = AndroidUtils.getColor(ThemeColors.md_theme_primary)
        // The first step receives the number under the same key, arg1, or null when none was
        // given. A recreated screen keeps the step it restored.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) supportFragmentManager.commit {
            add(
                binding.fragmentContainer.id,
                ForgetPwd1Fragment::class.java,
                bundleOf(KEY_PHONE to phone),
            )
        }
    }

    override fun inflateBinding() = ActivityContainerBinding.inflate(LayoutInflater.from(this))

    companion object {
        private const val KEY_PHONE = "arg1"
    }

}
