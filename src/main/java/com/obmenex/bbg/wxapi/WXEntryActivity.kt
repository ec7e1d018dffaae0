/*
 * Receives the WeChat SDK callback after an authorization request and turns the returned auth code
 * into a signed-in session. The intent goes to WeChat.instance.handleIntent, which calls onResp. A
 * successful auth response is routed by whether a stored user has a uid. Without one, the code is
 * exchanged for WeChat profile info and used to log in or register; with one, that profile is
 * attached to the existing account. Both paths set the shared wxInfo, show a progress dialog while
 * requests run and end in toHomeWithWxBusinessCheck, while a failed or cancelled auth shows a
 * toast and finishes.
 */
package com.obmenex.bbg.wxapi

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityContainerBinding
import com.app.tools.ToastKit
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.entity.UserWXInfo
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.PhoneLoginActivity
import com.obmenex.bbg.module.login.WxBusinessQrActivity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorCode
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.network.toAwaitResponse
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.delay
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class WXEntryActivity : CommonActivity<ActivityContainerBinding>(), IWXAPIEventHandler {

    /**
     * Holds the profile returned by getWxInfo; it is set before the login request, so the 50135
     * error branch can pass it on to PhoneLoginActivity.
     */
    private var wxInfo: UserWXInfo? = null

    override fun inflateBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }
    override fun beforeSetup() {
        try {
            // When handleIntent reports false the activity finishes at once; an exception is only
            // printed, which leaves the activity open.
            if (!WeChat.instance.handleIntent(intent,this)){
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused instance receives later SDK callbacks here; unlike beforeSetup, a false result
        // does not finish the activity.
        WeChat.instance.handleIntent(intent, this)
    }


    override fun onReq(req: BaseReq?){

    }
    /**
     * A null response gives a null errCode, so it falls to the else branch with the generic
     * failure toast, as does any code other than the three listed.
     */
    override fun onResp(baseResp: BaseResp?) {
        when (baseResp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // The cast assumes the response came from a SendAuth request; the code feeds
                // getWxInfo and, on the login path, is also sent as wxCode.
                var code = (baseResp as SendAuth.Resp).code
                val currentUser = UserMMKV.getUser()
                val uid = currentUser?.uid
                // A missing or empty stored uid is treated as nobody signed in, so the code goes
                // to login or registration; otherwise WeChat is linked to the current account.
                if (uid.isNullOrEmpty()){
                    loginOrRegister(code)
                }else{
                    updateUserWxInfo(code,uid)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ToastKit.showMessage("微信授权操作被取消")
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                ToastKit.showMessage("微信授权操作被拒绝")
                finish()
            }
            else -> {
                ToastKit.showMessage("微信授权操作失败")
                finish()
            }
        }
    }


    private fun loginOrRegister(code : String){
        // Two requests run in sequence: getWxInfo resolves the code to openId and unionid, then
        // login with loginType 3 sends those with the code, and the returned User is stored before
        // navigation.
        lifecycleScope.execute(block = {
                val wxInfoRequest = getRequest("/user/login/getWxInfo", mapOf("code" to code), false, false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                val userWxInfo = wxInfoRequest.toAwaitResponse<UserWXInfo>().await()
                wxInfo = userWxInfo
                val params = HashMap<String,Any>()
                params["wxCode"] = code
                params["loginType"] = 3
                params["wxOpenId"] = userWxInfo.openId
                params["wxUnionid"] = userWxInfo.unionid
                val loginRequest = postRequest("/user/login/login", params, false, false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                val registerUser = loginRequest.toAwaitResponse<User>().await()
                UserMMKV.setUser(registerUser)
                toHomeWithWxBusinessCheck()
            }, onError = {
                when(getErrorCode(it)){
                    // error 50135 leads to binding a phone number first
                    "50135"->{
                        // The bind dialog appears only when wxInfo was already fetched; confirming
                        // hands the profile and the same auth code to the phone login screen and
                        // closes this one.
                        wxInfo?.let { info ->
                            UserMMKV.showPhoneBindDialog(supportFragmentManager){
                                PhoneLoginActivity.startWithWxInfo(this,info,code)
                                finish()
                            }
                        }
                    }
                    else -> showErrorDialog(getErrorMsg(it))
                }


            }, onStart = {
                showProgressDialog()
            }, onEnd = {
                hideLoading()
            })
    }
    @OptIn(ExperimentalStdlibApi::class)
    private fun updateUserWxInfo(code: String, uid: String) {

        // Sends the fetched profile fields plus the stored uid; the response body is parsed as Any
        // and discarded, so only whether the request succeeds decides the outcome.
        lifecycleScope.execute(block={
            val wxInfoRequest = getRequest("/user/login/getWxInfo", mapOf("code" to code), false, false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            val userWxInfo = wxInfoRequest.toAwaitResponse<UserWXInfo>().await()
            wxInfo = userWxInfo
            val params = HashMap<String,Any>()
            params["wxUnionid"] = userWxInfo.unionid
            params["wxOpenId"] = userWxInfo.openId
            params["avatar"] = userWxInfo.avatar
            params["nickName"] = userWxInfo.nickName
            params["uid"] = uid
            val updateRequest = postRequest("/user/login/updateAccount", params, false, false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            updateRequest.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
            toHomeWithWxBusinessCheck()
        }, onError = {
            showErrorDialog(getErrorMsg(it))
        }, onStart = {
            showProgressDialog()
        }, onEnd = {
            hideLoading()
        })
    }
    /**
     * Back presses and outside touches do not dismiss it because isCancelable is false, and there
     * is no cancel button, so confirming, which logs out through App, is how it closes.
     */
    private fun showErrorDialog(msg: String) {

        MessageDialog().apply {
            this.isCancelable = false
            this.setContent(msg)
            this.setShowCancel(false)
            this.setConfirmText("知道了")
            this.setOnConfirm {
                (CommonApp.getInstance() as App).logout()
            }
        }.show(supportFragmentManager,null)


    }

    /**
     * Declared suspend so the 500 ms delay can pause inside the caller's execute coroutine.
     */
    private suspend fun toHomeWithWxBusinessCheck() {
        // When getWeChatBusinessFollowStatus() is false, the follow dialog leads to WxBusinessQrActivity.
        // Otherwise home opens after a 500 ms pause.
        if (!UserMMKV.getWeChatBusinessFollowStatus()){
            UserMMKV.showWeChatBusinessFollowDialog(supportFragmentManager){
                WxBusinessQrActivity.start(this)
                finish()
            }
        }else{
            delay(500)
            HomeActivity.startWithCheckBaby(this)
        }
    }


}
