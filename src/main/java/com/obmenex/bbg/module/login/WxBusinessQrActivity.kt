/*
 * Fetches a QR image URL from the server during registration and shows it. A long press offers to
 * download the image and save it to the gallery. The next button either warns that the account is
 * not yet followed or opens the home screen. doExtra fills qrUrl, which the save action later
 * reads. initialization registers a back-press callback that the next button switches off.
 */
package com.obmenex.bbg.module.login

import android.content.Context
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import app.binding.QrCodeBinding
import app.res.DrawableIds
import app.res.StringRes
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.app.tools.DateUtils
import com.app.tools.SavePicKit
import com.app.tools.showSuccessToast
import rxhttp.wrapper.param.RxHttp
import com.obmenex.bbg.network.wrapResultBodyDataParser
import com.bumptech.glide.Glide
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.toDownloadAwait
import rxhttp.wrapper.cache.CacheMode

class WxBusinessQrActivity: CommonActivity<QrCodeBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WxBusinessQrActivity::class.java))
        }
    }

    /**
     * Stays empty until the request in doExtra completes; the save action reads whatever it holds
     * when the user confirms.
     */
    private var qrUrl = ""

    override fun inflateBinding(): QrCodeBinding = QrCodeBinding.inflate(layoutInflater)

    override fun bindEvent() {
        binding.imgQrCode.setOnLongClickListener {

            val messageDialog = MessageDialog()
            messageDialog.setContent("确认将该二维码图片保存至相册吗")
            messageDialog.setOnConfirm {

                lifecycleScope.execute({

                    // The pattern yields 14 digits, so two saves within the same second produce
                    // the same file name.
                    val fmt = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "yyyyMMddHHmmss")
                    val picName = "bbg_wechat_business_${fmt}.png"
                    val picPath = GlobalVar.getPicPath() + File.separator + picName
                    // The download must finish before saveFileToGallery reads picPath, which is
                    // why it is awaited here.
                    RxHttp.get(qrUrl).toDownloadAwait(picPath).await()

                    SavePicKit.saveFileToGallery(this@WxBusinessQrActivity, "bbg_wechat_business_${fmt}", picPath)

                    showSuccessToast("保存成功")

                }, null, {
                    // Passed positionally to execute: this block shows the progress dialog before
                    // the work, and the next one hides it afterwards.
                    showProgressDialog(StringRes.save_ing)
                }, {
                    hideLoading()
                })
            }
            messageDialog.show(supportFragmentManager, null)

            // Returning true consumes the long press, so no ordinary click fires after it.
            true
        }

        binding.nextButton.setOnClickListener {
            lifecycleScope.launchX {
                // Stop asking for confirmation once the user tries to move on
                callback.isEnabled = false
                // Back confirmation is already disabled in both branches, so after this warning
                // Back leaves without asking.
                if (!UserMMKV.getWeChatBusinessFollowStatus()) {
                    val messageDialog = MessageDialog()
                    messageDialog.setContent("您尚未关注企业微信，请关注企业微信后继续注册流程")
                    messageDialog.setShowCancel(false)
                    messageDialog.setConfirmText(AndroidUtils.getString(StringRes.got_it))
                    messageDialog.show(supportFragmentManager, null)
                } else {
                    HomeActivity.startWithCheckBaby(this@WxBusinessQrActivity)
                    finish()
                }
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun doExtra() {

        lifecycleScope.launchX {

            // REQUEST_NETWORK_FAILED_READ_CACHE falls back to a cached response when the network
            // fails, so a previously fetched URL can still load.
            qrUrl = getRequest("/wechat/qrcode", HashMap(), false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(wrapResultBodyDataParser<String>(typeOf<String>().javaType))
                .await()

            // The local drawable shows until the remote image loads, or stays if it fails.
            Glide.with(this@WxBusinessQrActivity)
                .load(qrUrl)
                .placeholder(DrawableIds.img_bbg_wx_business)
                .into(binding.imgQrCode)

        }
    }

    /**
     * Assigned in initialization; if the next button runs before that, the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: OnBackPressedCallback

    override fun initialization() {
        // Going back during registration leaves the app, so ask first
        callback = onBackPressedDispatcher.addCallback {
            MessageDialog().also {
                // Not cancelable, so the user must pick one of the two buttons.
                it.setCancelable(false)
                it.setContent("注册流程仍未结束，返回将退出APP，是否确认退出？")
                it.setCancelText("退出")
                // The button labelled as exit logs the user out through the App instance.
                it.setOnCancel {
                    (CommonApp.getInstance() as App).logout()
                }
                it.setConfirmText("继续关注")
                it.setOnConfirm {

                }
            }.show(supportFragmentManager, null)
        }
    }
}
