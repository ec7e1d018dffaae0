/*
 * Renders the profile tab: the user's name, phone and avatar, the main baby's card, and a fixed
 * menu of settings rows. `initialization` builds the menu list and fills the user fields from
 * stored data. It then observes the main-baby id, and `onResume` reloads both the user and the
 * baby. `bindEvent` wires the header buttons and routes menu taps by comparing each row's title
 * with resolved string resources. Clearing the cache runs through a confirm dialog, then IO work,
 * then a success toast, then a recount of the cache-size subtitle.
 */
package com.obmenex.bbg.module.home

import android.webkit.WebStorage
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.binding.MineFragmentBinding
import app.binding.SettingsItemBinding
import com.bumptech.glide.Glide
import app.res.DrawableIds
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.app.tools.AndroidUtils
import com.app.tools.CacheUtils
import com.app.tools.showErrorToast
import com.app.tools.showSuccessToast
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.dialog.BabyListDialogFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.dialog.UpgradeDialogFragment
import com.obmenex.bbg.dialog.WeChatBusinessQrDialog
import com.obmenex.bbg.dialog.WeChatFollowDialog
import com.obmenex.bbg.entity.MineFun
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.device.DeviceSumActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MineFragment : CommonFragment<MineFragmentBinding>() {

    /**
     * The list order is the on-screen row order. Rows are found and dispatched by title text, so
     * every title must be distinct. Each entry is created once per fragment instance, and its
     * `subtitle` is changed in place.
     */
    private val menuItems = listOf(
        MineFun(DrawableIds.ic_mine_service, AndroidUtils.getString(StringRes.call_service)),
        MineFun(DrawableIds.ic_mine_msg, AndroidUtils.getString(StringRes.sys_notification)),
        MineFun(DrawableIds.ic_mine_privacy, AndroidUtils.getString(StringRes.privacy_policy_simple)),
        MineFun(DrawableIds.ic_mine_upgrade, AndroidUtils.getString(StringRes.check_update)),
        MineFun(DrawableIds.ic_mine_about_us, AndroidUtils.getString(StringRes.about_us)),
        MineFun(DrawableIds.ic_mine_clear_cache, AndroidUtils.getString(StringRes.clean_cache)),
    )

    // Shows the current cache size as the subtitle of the clear-cache entry
    private fun refreshCacheSubtitle() {
        val size = CacheUtils.getCacheSize(requireContext())
        // The row is looked up by title rather than by position, so reordering the list keeps this
        // working. If no row has the clean-cache title, the index is -1 and the method returns
        // without touching the adapter.
        val index = menuItems.indexOfFirst { it.title == AndroidUtils.getString(StringRes.clean_cache) }
        if (index < 0) return
        menuItems[index].subtitle = size
        // Rebinds only this row; `onBind` reads the updated `subtitle` from the same `MineFun`
        // object.
        binding.rvFun.bindingAdapter.notifyItemChanged(index)
    }

    /**
     * Syncs the remote config first, because the upgrade check reads upgrade info from that stored
     * config. The trailing lambdas show a loading dialog and hide it around the work.
     */
    private fun checkAppUpgradeInfo() {
        viewLifecycleOwner.lifecycleScope.execute({
            AppConfigMMKV.syncConfig()
            // Null upgrade info after syncing is treated as already up to date, and the user is
            // told so with an error-style toast.
            if (null == AppConfigMMKV.getAppUpgradeInfo()) {
                showErrorToast("当前已是最新版本")
            } else {
                UpgradeDialogFragment().show(parentFragmentManager, null)
            }
        }, null, { showProgressDialog(StringRes.loading) }, { hideLoading() })
    }

    private fun clearAppCache() {
        viewLifecycleOwner.lifecycleScope.launchX {
            // All four stores are cleared off the main thread. Glide's `clearDiskCache` in
            // particular must not run on the main thread.
            withContext(Dispatchers.IO) {
                WebStorage.getInstance().deleteAllData()
                val context = CommonApp.getInstance()
                Glide.get(context).clearDiskCache()
                rxhttp.RxHttpPlugins.getCache().removeAll()
                CacheUtils.clearCache(context)
                delay(1000)
            }
            showSuccessToast(StringRes.clear_success)
            // Runs after the IO block returns, so the recomputed size reflects the cleared stores.
            refreshCacheSubtitle()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MineFragmentBinding {
        return MineFragmentBinding.inflate(inflater, container, false)
    }

    private fun initRv() {
        (binding.rvFun.layoutManager as HoverLinearLayoutManager).setScrollEnabled(false)
        binding.rvFun.divider(DrawableRes.shape_layout_divider_with_padding).setup {
            addType<MineFun>(LayoutIds.item_rv_mine_fun)
            onBind {
                val item = getModel<MineFun>()
                // If the row's binding is not a `SettingsItemBinding`, the bind is skipped instead
                // of failing.
                with(getBindingOrNull<SettingsItemBinding>() ?: return@onBind) {
                    icon.setImageResource(item.icon)
                    titleText.setText(item.title)
                    subtitleText.setText(item.subtitle)
                }
            }
        }.models = menuItems
    }

    private fun loadMainBaby(babyId: Long) {
        lifecycleScope.launchX {
            val babyDetail = UserMMKV.getBabyDetail(babyId)
            // Loads the avatar with Glide from the baby detail's `avatarResId`.
            Glide.with(this@MineFragment).load(babyDetail.avatarResId).into(binding.babyAvatar)
            binding.babyName.setText(babyDetail.babyName)
            // Sex and age share one text view, separated by two spaces.
            binding.babyInfo.setText("${babyDetail.sexStr}  ${babyDetail.ageStr}")
        }
    }

    private fun loadUserInfo() {
        lifecycleScope.launchX {
            // Refreshes the stored user before reading it. Each field then tolerates a null user,
            // and the avatar falls back to the default placeholder.
            UserMMKV.loadUserInfo()
            binding.name.setText(UserMMKV.getUser()?.nickName)
            binding.phone.setText(UserMMKV.getUser()?.phone)
            Glide.with(this@MineFragment).load(UserMMKV.getUser()?.avatar).placeholder(DrawableIds.img_default_avatar)
                .into(binding.avatar)
        }
    }

    override fun bindEvent() {
        binding.mineLayout.setOnClickListener { WebViewXActivity.openAccountInfo(requireContext()) }
        binding.babySwitch.setOnClickListener { BabyListDialogFragment().show(parentFragmentManager, null) }
        binding.basicInfo.setOnClickListener { WebViewXActivity.openUserInfo(requireContext()) }
        binding.growReport.setOnClickListener { WebViewXActivity.openReportList(requireContext()) }
        binding.deviceMg.setOnClickListener { DeviceSumActivity.start(requireContext()) }
        // Clicks on a row's `funLayout` view are matched against the same resolved strings used to
        // build `menuItems`. A title that matches no branch does nothing.
        binding.rvFun.bindingAdapter.onClick(ViewIds.funLayout) {
            val title = getModel<MineFun>().title
            when (title) {
                AndroidUtils.getString(StringRes.call_service) -> {
                    WeChatBusinessQrDialog().show(parentFragmentManager, null)
                }

                AndroidUtils.getString(StringRes.sys_notification) -> {
                    WeChatFollowDialog().show(parentFragmentManager, null)
                }

                AndroidUtils.getString(StringRes.privacy_policy_simple) -> {
                    WebViewXActivity.openPrivacyPolicy(requireContext())
                }

                AndroidUtils.getString(StringRes.check_update) -> {
                    checkAppUpgradeInfo()
                }

                AndroidUtils.getString(StringRes.about_us) -> {
                    AboutUsActivity.start(requireContext())
                }

                AndroidUtils.getString(StringRes.clean_cache) -> {
                    // The cache is cleared only when the user confirms; dismissing the dialog
                    // leaves everything as it was.
                    MessageDialog().let {
                        it.setContent(getString(StringRes.confirm_clear_cache))
                        it.setOnConfirm { clearAppCache() }
                        it.show(parentFragmentManager, null)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When there is no main baby, the id falls back to 0L.
        loadMainBaby(UserMMKV.getMainBaby()?.id ?: 0L)
        loadUserInfo()
    }

    /**
     * Fills the user fields from stored data straight away, before `onResume`'s refresh completes.
     */
    override fun initialization() {
        initRv()
        binding.name.setText(UserMMKV.getUser()?.nickName)
        binding.phone.setText(UserMMKV.getUser()?.phone)
        Glide.with(this).load(UserMMKV.getUser()?.avatar).into(binding.avatar)
        // The observer is tied to the fragment's lifecycle. `distinctUntilChanged` stops a
        // repeated emission of the same id from loading the baby card again.
        UserMMKV.getMainBabyIdLiveData().distinctUntilChanged().observe(this) { loadMainBaby(it) }
        // Fills the clear-cache subtitle once the list exists, because `refreshCacheSubtitle`
        // notifies the list's adapter.
        refreshCacheSubtitle()
    }
}
