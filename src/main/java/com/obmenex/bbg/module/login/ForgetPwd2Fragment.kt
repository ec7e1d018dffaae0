/*
 * Second step of password reset. It takes the phone number and SMS code from the first step,
 * checks that both typed passwords are present and match, and posts them to the reset endpoint. On
 * success it shows a toast and logs the user out through App.
 */
package com.obmenex.bbg.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.ForgetPwdStep2Binding
import app.res.StringRes
import com.app.tools.showErrorToast
import com.app.tools.showSuccessToast
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.postRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait

class ForgetPwd2Fragment : CommonFragment<ForgetPwdStep2Binding>() {

	/**
	 * Both values default to an empty string when the fragment was opened without the matching
	 * arguments.
	 */
	val phone by lazy { arguments?.getString("arg1") ?: "" }
	val code by lazy { arguments?.getString("arg2") ?: "" }

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): ForgetPwdStep2Binding {
		return ForgetPwdStep2Binding.inflate(inflater, container, false)
	}

	override fun setupViews() {
		setTitle(StringRes.set_pwd)
	}

	@OptIn(ExperimentalStdlibApi::class)
	override fun bindEvent() {
		binding.finishButton.setOnClickListener {
			val pwd1 = binding.pwd1Input.text.toString()
			val pwd2 = binding.pwd2Input.text.toString()
			// The empty check comes before the match check, so two blank fields report a missing
			// password rather than a mismatch.
			if (pwd1.isEmpty() || pwd2.isEmpty()) {
				showErrorToast(StringRes.plz_input_password)
				return@setOnClickListener
			}
			if (pwd1 != pwd2) {
				showErrorToast(StringRes.confirm_password_not_same)
				return@setOnClickListener
			}
			// The third and fourth lambdas show the progress dialog and call hideLoading around
			// the request block.
			viewLifecycleOwner.lifecycleScope.execute(
				{
					"/user/login/resetPwd".postRequest(
						HashMap<String, String>().apply {
							put("phone", phone)
							put("password", pwd1)
							put("verifyCode", code)
						}
					).removeAllHeader("authorization")
						.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
						.await()
					showSuccessToast(StringRes.set_pwd_success_then_login)
					(CommonApp.getInstance() as App).logout()
				},
				null,
				{
					showProgressDialog(StringRes.operating)
				},
				{
					hideLoading()
				}
			)
		}
	}
}
