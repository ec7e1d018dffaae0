/*
 * Shows the stored upgrade details, downloads the new APK when the user taps upgrade, and then
 * installs it. Tapping upgrade starts a download flow that reports progress and, on success, hands
 * the file path to installDownloadedApk. If the app may not install packages, the user is sent to
 * the unknown-sources settings screen. On return, onInstallPermissionResult retries the install
 * with the path saved in apkPath. Errors at either step bring back the upgrade button.
 */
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
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.network.launchX
import com.app.tools.canInstallPackages
import com.app.tools.installApk
import com.app.tools.gone
import com.app.tools.invisible
import com.app.tools.visible
import com.app.tools.showErrorToast
import kotlinx.coroutines.flow.catch
import app.res.StringRes
import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp
import java.io.File

class UpgradeDialogFragment : CommonDialogFragment<UpgradeDialogBinding>() {
    // Returns from the "install unknown apps" settings screen
    private val installLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The result itself is not inspected; the permission is checked again instead.
        onInstallPermissionResult(it)
    }

    /**
     * Set only by installDownloadedApk, so a retry after the settings screen installs the same
     * file.
     */
    private var apkPath = ""

    private fun onInstallPermissionResult(result: ActivityResult) {
        // If permission is still missing, the upgrade button comes back so the whole download can
        // be started again.
        if (!CommonApp.getInstance().canInstallPackages()) {
            showErrorToast(StringRes.no_install_permission)
            binding.upgrade.visible()
            binding.downloadLayout.gone()
            return
        }

        installDownloadedApk(apkPath)
    }

    override fun bindEvent() {
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.upgrade.setOnClickListener {
            binding.upgrade.invisible()
            binding.downloadLayout.visible()
            lifecycleScope.launchX {
                // The file always has the same name in the download directory.
                val path = GlobalVar.getDownloadDir() + File.separator + "BiBiGao.apk"
                val url = AppConfigMMKV.getAppUpgradeInfo()?.downloadUrl
                RxHttp.get(url)
                    .toDownloadFlow(path)
                    .onProgress {
                        // A progress value of 42 shows as "已下载42%".
                        updateProgress(it.progress)
                    }
                    .catch {
                        // Any download error ends the flow, so collect never runs and no install
                        // is attempted.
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
        binding.downloadLayout.gone()
        binding.upgrade.visible()
        showErrorToast(StringRes.download_failure)
    }

    private fun installDownloadedApk(path: String) {
        apkPath = path
        binding.upgrade.invisible()
        binding.downloadLayout.visible()
        binding.downloadTitle.text = "安装中…"
        val context: Context = CommonApp.getInstance()
        if (context.canInstallPackages()) {
            // The FileProvider authority is the package name plus ".fileProvider". The dialog
            // closes whatever the result, and the toast appears afterwards.
            val ret = context.installApk(context, File(path), "${context.packageName}.fileProvider")
            dismiss()
            if (!ret) {
                showErrorToast(StringRes.install_failure)
            }
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            // The "package:" URI opens the settings page for this app only.
            intent.data = Uri.parse("package:" + context.packageName)
            installLauncher.launch(intent)
        }
    }

    private fun updateProgress(percent: Int) {
        // Shows the layout again on every update in case it was hidden.
        binding.downloadLayout.visible()
        binding.downloadProgress.progress = percent
        binding.downloadTitle.text = "已下载${percent}%"
    }

    override fun onStart() {
        super.onStart()
    }
}
