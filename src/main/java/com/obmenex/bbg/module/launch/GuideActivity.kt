/*
 * Shows three onboarding pages in a swipeable pager and keeps a page indicator in step with the
 * selected page. When startLogin is called, it opens home if a stored user exists; otherwise it
 * opens the login entry screen and closes the guide. The fragment list is built once in
 * initialization, and both the indicator count and the adapter read its size.
 */
package com.obmenex.bbg.module.launch

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityGuidanceBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.LoginPreActivity
import com.obmenex.bbg.network.execute

class GuideActivity : CommonActivity<ActivityGuidanceBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }

    override fun initialization() {
        // List order is page order, so adding or removing an entry here changes the indicator
        // count and the pager length together.
        val fragments = listOf<CommonFragment<*>>(
            GuidePageOneFragment(),
            LaunchTitleFragment(),
            GuideFragment()
        )
        binding.indicator.setCount(fragments.size)

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Hands back the fragment instance already held in the list for that position, not a
            // new one.
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The indicator index follows the pager position, so swiping to the third page
                // selects index 2.
                binding.indicator.setSelected(position)
            }
        })
    }

    override fun inflateBinding() = ActivityGuidanceBinding.inflate(layoutInflater)

    /** 跳过引导直接登录 */
    fun startLogin() {
        // A stored user decides the branch: with one, home opens with a progress dialog around the
        // call; without one, login opens.
        if (UserMMKV.getUser() != null) {
            lifecycleScope.execute({
                HomeActivity.startWithCheckBaby(this@GuideActivity)
            }, null, {
                showProgressDialog()
            }, {
                hideLoading()
            })
        } else {
            LoginPreActivity.start(this)
            // Finishing removes the guide from the back stack, so Back from login does not return
            // here.
            finish()
        }
    }
}
