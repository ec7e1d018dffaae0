/*
 * Keeps two kinds of settings: local flags written straight to SharedPreferences, and a server
 * config held in memory as AppConfig and mirrored as JSON under one key. The in-memory copy is
 * read when the object initialises and again by loadConfig, and syncConfig replaces it on success.
 * Every config getter reads only that copy, never the preferences.
 */
package com.obmenex.bbg.mmkv

import androidx.core.content.pm.PackageInfoCompat
import com.app.tools.JsonUtils
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.entity.AppUpgradeInfo
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.tryAwait

/**
 * 应用配置：协议、启动记录，以及服务端下发的配置（界面开关、文字缩放、升级信息）
 */
object AppConfigMMKV {

    /**
     * A getter, so each call goes through GlobalVar.storage instead of caching the preferences
     * object.
     */
    private val mmkv get() = GlobalVar.storage.mmkv

    private var configJson by GlobalVar.storage.mmkv.mmkvString("key_app_config")

    /** 服务端配置，字段缺省时为 false / 100 / null */
    private data class AppConfig(
        val splashHidden: Boolean = false,
        val sloganHidden: Boolean = false,
        val launch: Boolean = false,
        val genericDeviceName: Boolean = false,
        val white: Boolean = false,
        val weChatFollowCheckSkipped: Boolean = false,
        val textZoom: Int = 100,
        val upgradeInfo: AppUpgradeInfo? = null
    )

    private var config = readConfig()

    /**
     * Missing JSON and JSON that fails to parse both end in AppConfig(), with the parse error
     * swallowed by runCatching.
     */
    private fun readConfig(): AppConfig =
        configJson?.let { runCatching { JsonUtils.gson.fromJson(it, AppConfig::class.java) }.getOrNull() } ?: AppConfig()

    /** 读取本地保存的配置 */
    fun loadConfig() {
        config = readConfig()
    }

    /** 从服务端拉取配置并保存；失败时保留原配置 */
    suspend fun syncConfig() {
        val remote = getRequest("/system/config/configKey/app_config")
            .toAwait(wrapResultBodyDataParser<AppConfig>(AppConfig::class.java))
            .tryAwait() ?: return
        // The JSON is written before config is replaced, so the next loadConfig reads the same
        // values.
        configJson = JsonUtils.toJson(remote)
        config = remote
    }

    fun markLaunched() = mmkv.edit().putBoolean("key_launched", true).apply()

    /** 启动时的隐私协议是否已同意 */
    fun isAgreed(): Boolean = mmkv.getBoolean("key_agreed", false)

    fun setAgreed(agreed: Boolean) = mmkv.edit().putBoolean("key_agreed", agreed).apply()

    /** 登录页的协议勾选 */
    fun isAgreementAccepted(): Boolean = mmkv.getBoolean("key_agreement_accepted", false)

    fun setAgreementAccepted(accepted: Boolean) = mmkv.edit().putBoolean("key_agreement_accepted", accepted).apply()

    fun getLastLaunchTime(): Long = mmkv.getLong("key_last_launch_time", 0L)

    fun setLastLaunchTime(time: Long) = mmkv.edit().putLong("key_last_launch_time", time).apply()

    fun setLoggedIn(loggedIn: Boolean) = mmkv.edit().putBoolean("key_logged_in", loggedIn).apply()

    fun isSplashHidden() = config.splashHidden

    fun isSloganHidden() = config.sloganHidden

    fun isLaunch() = config.launch

    fun isGenericDeviceName() = config.genericDeviceName

    val isWhite: Boolean get() = config.white

    fun isWeChatFollowCheckSkipped() = config.weChatFollowCheckSkipped

    fun getTextZoom() = config.textZoom

    /** 服务端版本比当前安装的新时才有升级信息 */
    fun getAppUpgradeInfo(): AppUpgradeInfo? {
        val info = config.upgradeInfo ?: return null
        val app = CommonApp.getInstance()
        // Compares against the installed package's long version code. For example, a server
        // versionCode of 120 against an installed 118 returns the info, while 118 or lower returns
        // null.
        val current = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        return info.takeIf { it.versionCode > current }
    }
}
