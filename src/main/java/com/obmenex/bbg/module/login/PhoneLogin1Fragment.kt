/*
 * Holds the first phone-login step, which checks the agreement and the typed number. It then
 * stacks the second step on top, passing it the number and the dial code. Stored WeChat info from
 * the host activity decides whether the WeChat tip or the WeChat button is shown. The agreement
 * row and WeChat login share the same stored agreement flag as the pre-login screen.
 */
package com.obmenex.bbg.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.entity.UserWXInfo
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.popup.AreaCodePopup
import com.app.tools.PhoneUtils
import com.app.tools.hideKeyboard
import com.app.tools.showErrorToast
import com.obmenex.bbg.webx.WebViewXActivity
import app.binding.PhoneLoginFragmentBinding
import app.res.AnimRes
import app.res.DrawableRes
import app.res.StringRes

class PhoneLogin1Fragment : CommonFragment<PhoneLoginFragmentBinding>() {

    /**
     * The dial code sent to the next step as arg2. It starts as 86, and nothing in this class
     * changes it.
     */
    var phoneCode = "86"

    private val listPopup: AreaCodePopup by lazy { AreaCodePopup.create(this) }

    /**
     * Read once, on first access, and the cast requires the host to be a PhoneLoginActivity at
     * that moment. A non-null value means WeChat info is already present.
     */
    val userWXInfo: UserWXInfo? by lazy {
        (requireActivity() as PhoneLoginActivity).userWXInfo
    }

    override fun setupViews() {
        // Once accepted, the row is hidden, so the agreement cannot be unticked from this screen.
        if (AppConfigMMKV.isAgreementAccepted()) {
            binding.agreeCheckLayout.visibility = View.GONE
        }

        // The tip and the WeChat button are opposites: with WeChat info the tip shows and the
        // button hides, and without it the reverse.
        binding.weChatPhoneTip.visibility = when (userWXInfo) {
            null -> View.GONE
            else -> View.VISIBLE
        }

        binding.weChat.visibility = when (userWXInfo) {
            null -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun setupData() {
        // A tap on the area code does nothing, so phoneCode keeps its starting value.
        binding.areaCode.setOnClickListener(NoOpClickListener())

        binding.getCode.setOnClickListener {
            if (!AppConfigMMKV.isAgreementAccepted()) {
                showErrorToast(StringRes.plz_agree_agreement_first)
                return@setOnClickListener
            }
            val phone = binding.editPhone.text.toString()
            // An empty field is rejected before PhoneUtils is asked.
            if (phone.isEmpty() || !PhoneUtils.isPhoneNumber(phone)) {
                showErrorToast(StringRes.plz_input_correct_phone_num)
                return@setOnClickListener
            }
            requireActivity().hideKeyboard()
            requireActivity().supportFragmentManager.commit {
                // The order is enter, exit, pop-enter and pop-exit, so step 2 slides in and slides
                // back out on back.
                setCustomAnimations(
                    AnimRes.slide_in,
                    AnimRes.fade_out,
                    AnimRes.fade_in,
                    AnimRes.slide_out,
                )
                // Step 2 is added, not replaced, so this fragment stays under it. Example: typing
                // 13800000000 gives arg1 "13800000000" and arg2 "86".
                add(
                    containerId,
                    PhoneLogin2Fragment::class.java,
                    bundleOf(
                        "arg1" to phone,
                        "arg2" to phoneCode,
                    ),
                )

                // In a WebViewXActivity host, this step is held at STARTED and never resumed while
                // step 2 covers it.
                if (requireActivity() is WebViewXActivity) {
                    setMaxLifecycle(this@PhoneLogin1Fragment, Lifecycle.State.STARTED)
                }
                // Back pops this whole transaction, which removes step 2 and shows this step
                // again.
                addToBackStack(null)
            }
        }

        binding.userProtcol.setOnClickListener {
            WebViewXActivity.openUserAgreement(requireContext())
        }
        binding.privacyPolicy.setOnClickListener {
            WebViewXActivity.openPrivacyPolicy(requireContext())
        }
        binding.agreeCheckLayout.setOnClickListener {
            AppConfigMMKV.setAgreementAccepted(!AppConfigMMKV.isAgreementAccepted())
            binding.agreeCheck.setImageResource(
                if (AppConfigMMKV.isAgreementAccepted()) DrawableRes.ic_checked else DrawableRes.ic_unchecked
            )
        }

        binding.weChat.visibility =
            if (userWXInfo == null) View.VISIBLE else View.INVISIBLE
        // Same agreement gate as the WeChat button on the pre-login screen.
        binding.weChat.setOnClickListener(PhoneWeChatClickListener())
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = PhoneLoginFragmentBinding.inflate(inflater, container, false)
}
