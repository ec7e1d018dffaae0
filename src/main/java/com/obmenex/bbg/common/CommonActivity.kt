/*
 * Base activity for ViewBinding screens. onCreate keeps the screen on, sets the status bar style,
 * inflates the subclass binding and sets it as content. It then runs the hooks in a fixed order
 * (beforeSetup, setupViews, initialization, bindEvent, setupData, doExtra) and finally wires any
 * appBack view to back navigation. Loading overlays go through one controller per activity, which
 * its fragments reach through the same methods. requestPermission suspends across an explanatory
 * dialog and the system prompt.
 */
package com.obmenex.bbg.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.res.ViewIds
import com.obmenex.bbg.dialog.MessageDialog
import com.app.tools.AndroidUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class CommonActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * Assigned in onCreate before any hook runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    /**
     * Created at construction, so its lifecycle observer is registered before onCreate and its
     * onDestroy removes any overlay left showing.
     */
    private val loadingOverlay = ActivityLoadingOverlayController(this)

    abstract fun inflateBinding(): T

    open fun beforeSetup() {}

    open fun setupViews() {}
    open fun setupData() {}
    /** 初始化控件与列表，在 bindEvent 之前。 */
    open fun initialization() {}
    /** 绑定点击等事件。 */
    open fun bindEvent() {}
    /** 加载数据等其余工作，在以上各步之后。 */
    open fun doExtra() {}
    /**
     * Does nothing when no overlay is showing.
     */
    fun hideLoading() = loadingOverlay.removeOverlay()
    /** 挂载内容 fragment 到 fcView 容器。 */
    fun loadFirstFragment(cls: Class<out Fragment>, arg: Bundle? = null) {
        // replace removes whatever fragment already sits in fcView; commit is asynchronous, so the
        // new fragment is not yet attached when this returns.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fcView, cls, arg)
            .commit()
    }

    /**
     * 异步申请权限：已授权直接返回 `true`；未授权弹 [MessageDialog]，descript 作为弹窗
     * 提示语，按「确认」才触发系统授权。返回 `true` = 全部授权通过，`false` = 未全部授权
     * 或在第一步 dialog 按了「取消」。
     */
    suspend fun requestPermission(descript: String, params: List<String>): Boolean = suspendCancellableCoroutine {
        // When every permission in params is already granted, the call returns true at once
        // without showing a dialog.
        if (XXPermissions.isGranted(this, params)) {
            it.resume(true)
        } else {
            val willRequest = MessageDialog()
            // Not cancelable, so the dialog can only be left through its two buttons, and both
            // lead to a resume.
            willRequest.isCancelable = false
            willRequest.setContent(descript)
            // Cancel resumes false with no system request. Only confirm goes on to the system
            // prompt.
            willRequest.setOnCancel {
                it.resume(false)
            }
            willRequest.setOnConfirm {
                XXPermissions.with(this)
                    .permission(params)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // all is true only when every requested permission was granted, so a
                            // partial grant yields false. The isActive guard keeps a cancelled
                            // coroutine from being resumed.
                            if (it.isActive) it.resume(all)
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            if (it.isActive) it.resume(false)
                        }
                    })
            }
            willRequest.show(supportFragmentManager, null)
        }
    }

    /** 设置顶部标题栏标题（res id 版本）。 */
    fun setAppTitle(id: Int) {
        // The title is skipped silently when the layout has no appTitle view.
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(id)
    }

    /** 设置顶部标题栏标题（字符串版本）。 */
    fun setAppTitle(str: String) {
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(str)
    }

    /** 状态栏反色。 */
    fun setLightStatusBar(isLightStatusBar: Boolean) {
        window.also {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.TRANSPARENT

            // 根据当前主题获取夜间模式的标识
            val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            // 判断系统是否在暗主题模式下
            val nowIsLightStatusBar = if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                // In night mode the request is inverted: asking for true in a dark theme clears
                // the light-status flag, so the status bar gets light icons.
                !isLightStatusBar
            } else {
                isLightStatusBar
            }
            val decorView = it.decorView
            // This assignment replaces every earlier visibility flag, leaving only
            // layout-fullscreen and layout-stable before the light flag is added or masked out
            // below.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = if (nowIsLightStatusBar)
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** 显示全局加载 loading（res id 版本）。 */
    fun showProgressDialog(res: Int) {
        showProgressDialog(AndroidUtils.getString(res))
    }

    /** 显示全局加载 loading（字符串版本）。 */
    fun showProgressDialog(str: String = "") {
        // While an overlay is showing, a second call only replaces its text.
        loadingOverlay.showLoading(str)
    }

    /** 防止系统字体缩放破坏布局。 */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Forcing fontScale to 1 makes sp-sized text render as at the default system scale,
        // whatever the user setting.
        newBase?.resources?.configuration?.apply {
            fontScale = 1.0f
            applyOverrideConfiguration(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar(true)
        binding = inflateBinding()
        setContentView(binding.root)
        beforeSetup()
        setupViews()
        initialization()
        bindEvent()
        setupData()
        doExtra()
        // Wired after every hook, so a click listener a subclass sets on appBack during setup is
        // replaced by this one.
        binding.root.findViewById<ImageView>(ViewIds.appBack)?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }


}
