/*
 * Runs the second step of phone login, where the user enters the SMS code and the app signs in.
 * The phone number and area code come from the fragment arguments, and any WeChat profile and code
 * come from the host PhoneLoginActivity. When the code input is complete, login() posts the
 * login/register request, stores the user and chooses the next screen based on WeChat state.
 * Tapping the resend text calls doExtra(), which sends a new code and runs a 60-second countdown.
 * The job field stops a new send from starting while the previous one is still running.
 */
package com.obmenex.bbg.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.entity.UserWXInfo
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.postRequest
import com.app.tools.AndroidUtils
import com.app.tools.hideKeyboard
import com.app.tools.showErrorToast
import com.app.tools.showSuccessToast
import com.obmenex.bbg.view.VerificationAction
import com.obmenex.bbg.wxapi.WeChat
import app.binding.FragmentPhoneLoginBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import com.obmenex.bbg.network.wrapResultBodyDataParser
import app.res.StringRes
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * 手机号登录步骤2
 */
class PhoneLogin2Fragment : CommonFragment<FragmentPhoneLoginBinding>() {

    /**
     * Falls back to an empty string when the arguments or the "arg1" key are missing.
     */
    private val phoneNum by lazy { arguments?.getString("arg1", "") ?: "" }

    private val areaCode by lazy { arguments?.getString("arg2", "") ?: "" }

    /**
     * The cast throws if the host is not PhoneLoginActivity. The value is null when that activity
     * was opened without WeChat info.
     */
    private val userWXInfo: UserWXInfo? by lazy { (requireActivity() as PhoneLoginActivity).userWXInfo }

    private val wxCode: String? by lazy { (requireActivity() as PhoneLoginActivity).wxCode }

    /**
     * Holds the latest send coroutine, including its countdown, so a repeat tap during the 60
     * seconds does nothing.
     */
    var job: Job? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
            FragmentPhoneLoginBinding.inflate(inflater, container, false)

    override fun setupViews() {
    }

    override fun setupData() {
        binding.authCodeEdit.setOnVerificationCodeChangedListener(object :
                VerificationAction.OnVerificationCodeChangedListener {
            override fun onInputCompleted(sequence: CharSequence?) {
                requireActivity().hideKeyboard()
                // Login starts as soon as the last digit is typed, with no separate submit button.
                login()
            }

            override fun onVerCodeChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }
        })
        binding.getAgainText.setOnClickListener {
            doExtra()
        }
    }

    /**
     * 登录
     */
    private fun login() {
        lifecycleScope.execute({
            val map = hashMapOf<String, Any?>()
            map["phone"] = phoneNum
            map["areaCode"] = areaCode
            map["loginType"] = 2
            map["smsVerifyCode"] = binding.authCodeEdit.text.toString()
            // The WeChat fields are sent only when the host carries WeChat info.
            userWXInfo?.let {
                map["userName"] = it.nickName
                map["nickName"] = it.nickName
                map["wxOpenId"] = it.openId
                map["avatar"] = it.avatar
                map["wxUnionid"] = it.unionid
                map["wxCode"] = wxCode
            }
            // With this cache mode, a cached response is read if the network request fails.
            // await() throws on any other failure.
            val user = postRequest(
                    "/user/login/register",
                    map,
                    false,
                    false,
                    cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(wrapResultBodyDataParser<User>(User::class.java)).await()
            // The user is saved before routing so that the next screens can read it.
            UserMMKV.setUser(user)
            // WeChat counts as linked either through this login or through a stored authorization.
            // If it is not linked, the user is asked to bind it and the activity stays open.
            if (userWXInfo != null || UserMMKV.authorizeWechat()) {
                if (!UserMMKV.getWeChatBusinessFollowStatus()) {
                    // Opens the QR screen only from the dialog callback, then closes the login
                    // flow.
                    UserMMKV.showWeChatBusinessFollowDialog(parentFragmentManager) {
                        WxBusinessQrActivity.start(requireContext())
                        requireActivity().finish()
                    }
                } else {
                    HomeActivity.startWithCheckBaby(requireContext())
                    requireActivity().finish()
                }
            } else {
                UserMMKV.showWeChatBindDialog(parentFragmentManager) {
                    WeChat.authorize()
                }
            }
        }, onError = null, onStart = {
            showProgressDialog(StringRes.login_ing)
        }, onEnd = {
            hideLoading()
        })
    }

    override fun doExtra() {
        // 上一次发送仍在进行时不重复发送
        if (AndroidUtils.isJobActive(job)) {
            return
        }
        job = lifecycleScope.execute({
            binding.subtitle.text = "验证码发送中…"
            showProgressDialog(StringRes.operating)
            // Sent without the authorization header.
            val result = postRequest(
                    "/user/login/sendSmsCode",
                    mapOf("phone" to phoneNum, "areaCode" to areaCode)
            ).removeAllHeader("authorization").toAwait(ResultBodyParser<Any>(Any::class.java))
                    .tryAwait {
                        showErrorToast(getErrorMsg(it))
                        binding.subtitle.text = "验证码发送失败"
                    }
            hideLoading()
            if (result?.code == 200) {
                binding.subtitle.text = "验证码已发送至$phoneNum"
                showSuccessToast(StringRes.auth_code_send)
                // At it=0 the label shows 60 and at it=59 it shows 1. After about 60 seconds it
                // resets to the get-code text.
                repeat(60) {
                    binding.getAgainText.text =
                            ((60 - it).toString()) + AndroidUtils.getString(StringRes.get_again_after_second)
                    delay(android.text.format.DateUtils.SECOND_IN_MILLIS)
                }
                binding.getAgainText.setText(StringRes.get_auth_code)
            }
        })
    }

}
