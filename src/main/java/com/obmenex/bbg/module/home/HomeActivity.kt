/*
 * Hosts the two-tab home screen: a ViewPager2 with the home and mine fragments, linked to a
 * TabLayout through TabLayoutMediator. configureTab gives each tab a custom view with its
 * unselected icon, and onTabSelected and onTabUnselected then swap the icon and text color as the
 * selection moves. The companion launches the screen in a fresh task, optionally with a baby id
 * that initialization pushes into the main-baby LiveData. It opens a questionnaire instead when
 * the stored baby list is empty. Back needs two presses within two seconds to finish all
 * activities.
 */
package com.obmenex.bbg.module.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.ActivityHomeBinding
import app.res.ColorRes
import app.res.DrawableIds
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.app.tools.ActivityStack
import com.app.tools.AndroidUtils
import com.app.tools.ResourceUtils
import com.app.tools.ToastKit
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.dialog.UpgradeDialogFragment
import com.obmenex.bbg.entity.HomeTab
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.webx.WebViewXActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 首页底部tab页面
 */
class HomeActivity : CommonActivity<ActivityHomeBinding>(), TabLayout.OnTabSelectedListener {

    private var lastBackPressTime = 0L
    /**
     * 0 means no id was passed, because start only puts the extra when the id is above 0.
     */
    private val newBabyId by lazy { intent.getLongExtra("arg1", 0L) }

    private val fragmentList: MutableList<CommonFragment<*>> by lazy {
        mutableListOf(HomeFragment(), MineFragment())
    }

    /**
     * Order must match fragmentList, since the tab position indexes both lists.
     */
    private val tabs = listOf(
        HomeTab(AndroidUtils.getString(StringRes.home_page), DrawableIds.ic_tab_home2, DrawableRes.ic_tab_home),
        HomeTab(AndroidUtils.getString(StringRes.mine), DrawableIds.ic_tab_mine2, DrawableRes.ic_tab_personal)
    )

    companion object {
        // Shared across instances: set to 1 before the questionnaire opens, and reset to 0 in
        // initialization.
        var selectedTab: Int = 0
        fun start(context: Context, babyId: Long? = null) {
            val intent = Intent(context, HomeActivity::class.java)
            if (babyId != null && babyId > 0) {
                intent.putExtra("arg1", babyId)
            }
            // Clearing the task leaves this activity as the only one in the new task.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        /**
         * 检查是否有宝宝后启动首页
         */
        suspend fun startWithCheckBaby(context: Context) {
            // Any failure here is swallowed, and the check below reads the stored list either way.
            runCatching {
                //检查宝宝数量
                UserMMKV.getBabyList(pageNum = 1, pageSize = 1)
            }
            if (UserMMKV.getBabyInfoList().isEmpty()) {
                selectedTab = 1
                WebViewXActivity.openQuestionnaire(context)
            } else {
                start(context)
            }
        }
    }

    override fun initialization() {
        selectedTab = 0
        if (newBabyId > 0) {
            UserMMKV.getMainBabyIdLiveData().value = newBabyId
        }
        onBackPressedDispatcher.addCallback {
            val time = System.currentTimeMillis()
            // First press: lastBackPressTime is 0, so the interval is huge and the toast shows. A
            // second press 1500 ms later gives 1500 < 2000, so every activity finishes.
            val interval = time - lastBackPressTime
            lastBackPressTime = time
            if (interval >= 2000L) {
                ToastKit.showMessage(AndroidUtils.getString(StringRes.quit_if_again) + AndroidUtils.getString(StringRes.app_name))
            } else {
                ActivityStack.instance.finishAll()
            }
        }

        // Swiping is off, so pages change only through the tabs.
        binding.homeVp.isUserInputEnabled = false
        binding.homeVp.offscreenPageLimit = 1
        binding.homeVp.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int) = fragmentList[position]
            override fun getItemCount() = fragmentList.size
        }

        binding.homeTabLayout.addOnTabSelectedListener(this)
        // autoRefresh true rebuilds the tabs when the adapter changes, and smoothScroll false
        // jumps straight to the page.
        TabLayoutMediator(binding.homeTabLayout, binding.homeVp,
            true, false) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Makes the first tab the selected one once the mediator has built the tabs.
        binding.homeTabLayout.selectTab(binding.homeTabLayout.getTabAt(0))
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The layout must contain tabIcon and tabTitle; the safe calls skip whichever view is
        // missing.
        tab.setCustomView(LayoutIds.view_home_tab)
        tab.customView?.findViewById<ImageView>(ViewIds.tabIcon)
            ?.setImageResource(tabs[position].unselectIcon)
        tab.customView?.findViewById<TextView>(ViewIds.tabTitle)
            ?.text = tabs[position].title
    }

    override fun setupData() {
        // The dialog appears on every setupData call while upgrade info is stored.
        if(AppConfigMMKV.getAppUpgradeInfo() !=null){
            //弹出app升级弹窗
            val dialog = UpgradeDialogFragment()
            dialog.show(supportFragmentManager,null)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        val index = tab.position
        // A tab not attached to a TabLayout reports position -1, which would fail the tabs lookup.
        if (index < 0) return
        tab.customView?.findViewById<ImageView>(ViewIds.tabIcon)
            ?.setImageResource(tabs[index].selectIcon)
        tab.customView?.findViewById<TextView>(ViewIds.tabTitle)
            ?.let {
                it.text = tabs[index].title
                it.setTextColor(ResourceUtils.getThemeColor(this, ColorRes.text_1))
            }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab == null) return
        val index = tab.position
        if (index < 0) return
        tab.customView?.findViewById<ImageView>(ViewIds.tabIcon)
            ?.setImageResource(tabs[index].unselectIcon)
        tab.customView?.findViewById<TextView>(ViewIds.tabTitle)
            ?.let {
                it.text = tabs[index].title
                // Unselected tabs use text_4, while selected ones use text_1.
                it.setTextColor(ResourceUtils.getThemeColor(this, ColorRes.text_4))
            }
    }

    override fun inflateBinding() = ActivityHomeBinding.inflate(LayoutInflater.from(this))
}
