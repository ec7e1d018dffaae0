/*
 * Shows one device handed in through the fragment arguments and lets the user start or continue
 * training, open its model info, start an upgrade, or delete it. The device is read lazily from
 * the "arg1" argument. getTrainingStatus fetches the currently running plan. onResume uses it to
 * label the sport button, and the sport click handler matches it against today's plan to choose
 * between resuming a session and the bind screen. The sport check and the deletion both run
 * through execute, with lambdas that show and hide a progress dialog.
 */
package com.obmenex.bbg.module.deviceInfo.doudou

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.DoudouDeviceInfoBinding
import app.res.AnimRes
import app.res.StringRes
import com.bumptech.glide.Glide
import com.app.tools.AndroidUtils
import com.app.tools.DateUtils
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.entity.SportIng
import com.obmenex.bbg.entity.SportPlan
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.device.doudou.DouDouSportActivity
import com.obmenex.bbg.module.deviceBind.doudou.DouDouDeviceBindActivity
import com.obmenex.bbg.module.device.doudou.ota.DouDouOtaV2Activity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.webx.WebViewXActivity
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.obmenex.bbg.network.wrapResultBodyDataParser

class DouDouDeviceDetailFragment : CommonFragment<DoudouDeviceInfoBinding>() {

    /**
     * Lazy, so the arguments are only read on first use, once the fragment has them; the `!!`
     * throws if no "arg1" device was supplied.
     */
    private val deviceLazy: Lazy<PlatformSupportDevice> = lazy {
        arguments?.getParcelable<PlatformSupportDevice>("arg1")!!
    }
    private val psd: PlatformSupportDevice
        inline get() = deviceLazy.value

    /**
     * Asks for the cached training plan of the main baby, sending a null babyId when there is
     * none. The cache mode falls back to cached data if the network request fails. Any code other
     * than 200 throws with the server message, and a null data field means no plan is running.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun getTrainingStatus(): SportIng? {
        val baby = UserMMKV.getMainBaby()
        val cacheTrainingPlanBody = hashMapOf<String, Any?>(
            "babyId" to baby?.id,
        )
        val build = getRequest(
            "/bbgTrainingPlanRecord/getCacheTrainingPlan",
            cacheTrainingPlanBody,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        val res = build.toAwait(ResultBodyParser<SportIng>(typeOf<SportIng>().javaType)).await()
        if (res.code != 200) {
            throw Exception(res.msg)
        }
        return res.data
    }

    override fun setupViews() {
        Glide.with(this)
            .load(psd.picturePath)
            .into(binding.deviceImage)
        binding.deviceName.text = psd.name
    }

    /**
     * Runs on every resume, so the label follows a session started or ended elsewhere; it reads
     * "continue training" only when the running plan's mac equals this device's mac.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launchX {
            val ing = getTrainingStatus()
            val isSameDevice = ing != null && ing.mac == psd.mac
            binding.toSport.text= if (isSameDevice) {
                "继续训练"
            } else {
                "去训练"
            }
        }

    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun bindEvent() {
        binding.toSport.setOnClickListener {
            lifecycleScope.execute({
                val ing = getTrainingStatus()

                // The same date is used for start and end, so the query covers only the current
                // day.
                val today = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "yyyy-MM-dd")
                val baby = UserMMKV.getMainBaby()
                val sportPlanBody = hashMapOf<String, Any?>(
                    "babyId" to baby?.id,
                    "startDate" to today,
                    "endDate" to today,
                )
                val build = getRequest("/bbgTrainingPlan/query", sportPlanBody)
                // tryAwait gives null instead of throwing on failure, so a failed query ends in
                // the no-plan toast below.
                val res: SportPlan? = build.toAwait(
                    wrapResultBodyDataParser<SportPlan>(typeOf<SportPlan>().javaType)
                ).tryAwait()

                // A plan counts only when its startDate is present and non-empty.
                if (res != null && res.startDate.isNullOrEmpty()
                        .not()
                ) {
                    // With no running plan the mac is empty, so the isNotEmpty check sends the
                    // user to binding even if the plan id defaults match.
                    val mac = ing?.mac ?: ""
                    val trainingPlanId = ing?.trainingPlanId ?: 0
                    // Continue the running plan only when it belongs to today's plan on this device
                    if (trainingPlanId == res.pid && mac.isNotEmpty() && mac == psd.mac) {
                        DouDouSportActivity.startWithPlanId(requireContext(),mac, trainingPlanId)
                    } else {
                        DouDouDeviceBindActivity.startWithDevice(requireContext(),psd)
                    }
                } else {
                    showErrorToast("暂无训练计划")
                }
            },
                null,
                { showProgressDialog(StringRes.loading) }, { hideLoading() })
        }
        // Adds the model-info fragment on top of this one in the same container, passing the same
        // device, and puts it on the back stack so Back returns here.
        binding.deviceInfo.setOnClickListener {
            val args = bundleOf(
                "arg1" to psd
            )
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out
            )
            transaction.add(
                containerId,
                DouDouDeviceModelInfoFragment::class.java,
                args
            )
            // Under WebViewXActivity this fragment is capped at STARTED while covered; popping the
            // back stack reverses the cap.
            if (requireActivity() is WebViewXActivity) {
                transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
            }
            transaction.addToBackStack(null)
            transaction.commit()
        }

        binding.otaUpgrade.setOnClickListener {
            // The `!!` throws if the device has no mac.
            DouDouOtaV2Activity.start(requireContext(),psd.mac!!)
        }
        binding.deleteButton.setOnClickListener {
            val dialogFragment = MessageDialog()
            dialogFragment.setContent(AndroidUtils.getString(StringRes.confirm_delete_device))
            // On confirm, removes the stored device, unbinds it, then closes the host activity, in
            // that order.
            dialogFragment.setOnConfirm {
                val mac = psd.mac
                lifecycleScope.execute({
                    DeviceMMKV.removeDevice(mac = mac)
                    DeviceMMKV.unbindDevice(mac = mac)
                    requireActivity().finish()
                },
                    null,
                    { showProgressDialog(StringRes.operating) }, { hideLoading() })
            }
            dialogFragment.show(parentFragmentManager, null)
        }
    }

    /**
     * Inflates without attaching, leaving attachment to the container.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DoudouDeviceInfoBinding {
        return DoudouDeviceInfoBinding.inflate(inflater, container, false)
    }


}
