/*
 * First step of password reset. It checks the phone number, asks the server for an SMS code, and
 * runs a 60-second countdown on the request button. It then passes the phone number and the typed
 * code to ForgetPwd2Fragment under the keys arg1 and arg2. The countdown coroutine is stored in
 * job, so a second tap while it runs does nothing.
 */
package com.obmenex.bbg.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.ForgetPwdStep1Binding
import app.res.AnimRes
import app.res.StringRes
import com.app.tools.AndroidUtils
import com.app.tools.PhoneUtils
import com.app.tools.showErrorToast
import com.app.tools.showSuccessToast
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.tryAwait

class ForgetPwd1Fragment : CommonFragment<ForgetPwdStep1Binding>() {

	/**
	 * Holds the phone number passed in as arg1, or an empty string when no arguments were given.
	 */
	val phone by lazy { arguments?.getString("arg1") ?: "" }

	var job: Job? = null

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): ForgetPwdStep1Binding {
		return ForgetPwdStep1Binding.inflate(inflater, container, false)
	}

	override fun setupViews() {
		setTitle(StringRes.set_pwd)
		// A prefilled number is locked and dimmed, so the request and the next step both use the
		// passed number.
		if (phone.isNotEmpty()) {
			binding.accountInput.setText(phone)
			binding.accountInput.isEnabled = false
			binding.accountInput.alpha = 0.5f
		}
	}

	@OptIn(ExperimentalStdlibApi::class)
	override fun bindEvent() {
		binding.getAuthCodeButton.setOnClickListener {
			// The job stays active for the whole request and the 60-second countdown, so repeat
			// taps cannot send duplicate SMS requests.
			if (AndroidUtils.isJobActive(job)) return@setOnClickListener
			binding.accountInput.text.toString().apply {
				if (isEmpty() || !PhoneUtils.isPhoneNumber(this)) {
					showErrorToast(StringRes.plz_input_correct_phone)
					return@setOnClickListener
				}
			}

			job = viewLifecycleOwner.lifecycleScope.launchX {
				// The authorization header is stripped because the user is not signed in during
				// this flow.
				val resultBody = "/user/login/sendSmsCode".postRequest(
					mapOf("phone" to binding.accountInput.text?.toString())
				).removeAllHeader("authorization")
					.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
					.tryAwait()
				// A failed request makes tryAwait return null, which also fails this check, so no
				// countdown starts.
				if (resultBody?.code != 200) {
					showErrorToast(resultBody?.msg ?: resultBody?.code.toString())
					return@launchX
				}
				showSuccessToast(StringRes.auth_code_send)
				// Count down before another code can be requested
				repeat(60) {
					// The index it runs from 0 to 59, so the label counts down from 60 to 1 before
					// the default text comes back.
					binding.getAuthCodeButton.text =
						"${60 - it}${AndroidUtils.getString(StringRes.get_again_after_second)}"
					delay(1000)
				}
				binding.getAuthCodeButton.setText(StringRes.get_auth_code)
			}
		}

		binding.nextStepButton.setOnClickListener {
			binding.accountInput.text.toString().apply {
				if (isEmpty() || !PhoneUtils.isPhoneNumber(this)) {
					showErrorToast(StringRes.plz_input_correct_phone)
					return@setOnClickListener
				}
			}

			binding.authCodeInput.text.toString().apply {
				if (isEmpty()) {
					showErrorToast(StringRes.plz_input_auth_code)
					return@setOnClickListener
				}
			}

			// These keys must match the ones that ForgetPwd2Fragment reads.
			val bundle = bundleOf(
				"arg1" to binding.accountInput.text.toString(),
				"arg2" to binding.authCodeInput.text.toString()
			)
			requireActivity().supportFragmentManager.commit {
				setCustomAnimations(
					AnimRes.slide_in,
					AnimRes.fade_out,
					AnimRes.fade_in,
					AnimRes.slide_out
				)
				// The new fragment is added rather than swapped in, so this step stays underneath
				// with its input intact.
				add(containerId, ForgetPwd2Fragment::class.java, bundle)
				if (requireActivity() is WebViewXActivity) {
					// Inside WebViewXActivity this fragment is capped at STARTED, so it does not
					// stay RESUMED under the next step.
					setMaxLifecycle(this@ForgetPwd1Fragment, Lifecycle.State.STARTED)
				}
				// Back navigation pops the second step and returns to this one.
				addToBackStack(null)
			}
		}
	}
}
