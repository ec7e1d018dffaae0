/*
 * Shows a QR code whose URL comes from the server and lets the user save that image to the
 * gallery. doExtra fetches the URL, stores it in qrUrl and loads it into the image view. The
 * follow button later downloads the same qrUrl to a file, decodes it and saves the bitmap, with a
 * loading indicator shown during the work.
 */
package com.obmenex.bbg.dialog

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.DialogWeChatBusinessBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.network.wrapResultBodyDataParser
import com.app.tools.DateUtils
import com.app.tools.SavePicKit
import com.app.tools.showSuccessToast
import com.bumptech.glide.Glide
import app.res.DrawableIds
import app.res.StringRes
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp
import rxhttp.toDownloadAwait
import rxhttp.wrapper.cache.CacheMode
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class WeChatBusinessQrDialog : CommonDialogFragment<DialogWeChatBusinessBinding>() {
    private var qrUrl = ""

    override fun inflateBinding(inflater: LayoutInflater): DialogWeChatBusinessBinding {
        return DialogWeChatBusinessBinding.inflate(inflater)
    }

    override fun bindEvent() {
        binding.followButton.setOnClickListener {
            // The cast throws unless the host activity is a CommonActivity; the activity is then
            // passed to the gallery save.
            val aty = requireActivity() as CommonActivity<*>
            lifecycleScope.execute({
                // 下载二维码图片后保存到相册
                val time = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "yyyyMMddHHmmss")
                val fileName = "bbg_wechat_business_" + time + ".png"
                val path = GlobalVar.getSaveDir() + File.separator + fileName
                RxHttp.get(qrUrl).toDownloadAwait(path).await()
                val bitmap = BitmapFactory.decodeFile(path)
                // The gallery entry uses the same base name, without the .png extension.
                SavePicKit.saveToGallery(aty, "bbg_wechat_business_" + time, bitmap!!)
                showSuccessToast("保存成功")
                // dismiss is skipped if any earlier step in this block throws.
                dismiss()
            }, null, {
                // The next two lambdas show the saving indicator and hide it again.
                showLoading(StringRes.save_ing)
            }, {
                dismissLoading()
            })
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun doExtra() {
        lifecycleScope.launchX {
            // With REQUEST_NETWORK_FAILED_READ_CACHE the request goes to the network first and
            // falls back to cached data if that fails; the parser unwraps the body's data as a
            // String.
            qrUrl = getRequest("/wechat/qrcode", hashMapOf(), false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(wrapResultBodyDataParser<String>(typeOf<String>().javaType))
                .await()
            // The local placeholder image shows until Glide has loaded the fetched URL.
            Glide.with(requireContext()).load(qrUrl).placeholder(DrawableIds.img_bbg_wx_business).into(binding.qrCodeImage)
        }
    }
}
