package com.obmenex.bbg.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.binding.UpgradeDialogBinding
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.network.launchX
import com.app.tools.ApkInstallUtils
import com.app.tools.UIKit
import com.app.tools.showErrorToastRes
import kotlinx.coroutines.flow.catch
import app.res.StringRes
import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp
import java.io.File

class UpgradeDialogFragment : CommonDialogFragment<UpgradeDialogBinding>() {
    // Returns from the "install unknown apps" settings screen
    private val installLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onInstallPermissionResult(it)
    }

    private var apkPath = ""

    private fun onInstallPermissionResult(result: ActivityResult) {
        if (!ApkInstallUtils.canInstallPackages(CommonApp.getInstance())) {
            showErrorToastRes(StringRes.no_install_permission)
            UIKit.visible(binding.upgrade)
            UIKit.gone(binding.downloadLayout)
            return
        }

        installDownloadedApk(apkPath)
    }

    override fun bindEvent() {
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.upgrade.setOnClickListener {
            UIKit.invisible(binding.upgrade)
            UIKit.visible(binding.downloadLayout)
            lifecycleScope.launchX {
                val path = GlobalVar.getInstance().getDownloadPath() + File.separator + "BiBiGao.apk"
                val url = AppConfigMMKV.getAppUpgradeInfo()?.downloadUrl
                RxHttp.get(url)
                    .toDownloadFlow(path)
                    .onProgress {
                        updateProgress(it.progress)
                    }
                    .catch {
                        showDownloadFailure()
                    }
                    .collect { downloadedPath ->
                        installDownloadedApk(downloadedPath)
                    }
            }
        }
    }

    override fun setupListeners() {
        binding.versionCode.text = AppConfigMMKV.getAppUpgradeInfo()?.versionName.toString()
        binding.content.text = AppConfigMMKV.getAppUpgradeInfo()?.updateContent.toString()
    }

    override fun inflateBinding(inflater: LayoutInflater): UpgradeDialogBinding {
        return UpgradeDialogBinding.inflate(inflater)
    }

    private fun showDownloadFailure() {
        UIKit.gone(binding.downloadLayout)
        UIKit.visible(binding.upgrade)
        showErrorToastRes(StringRes.download_failure)
    }

    private fun installDownloadedApk(path: String) {
        apkPath = path
        UIKit.invisible(binding.upgrade)
        UIKit.visible(binding.downloadLayout)
        binding.downloadTitle.text = "安装中…"
        val context: Context = CommonApp.getInstance() as App
        if (ApkInstallUtils.canInstallPackages(context)) {
            val ret = ApkInstallUtils.installApk(context, context, File(path), "${context.packageName}.fileProvider")
            dismiss()
            if (!ret) {
                showErrorToastRes(StringRes.install_failure)
            }
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            intent.data = Uri.parse("package:" + context.packageName)
            installLauncher.launch(intent)
        }
    }

    private fun updateProgress(percent: Int) {
        UIKit.visible(binding.downloadLayout)
        binding.downloadProgress.progress = percent
        binding.downloadTitle.text = "已下载${percent}%"
    }

    override fun onStart() {
        super.onStart()
    }
}
