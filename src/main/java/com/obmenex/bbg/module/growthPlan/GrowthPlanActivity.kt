/*
 * Runs a two-step growth-plan setup for one baby: first a device handled by DeviceHwAcKit, whose
 * data sync is queued through DeviceHwAcKitManager, then a DouDou device connected over BLE by
 * DouDouBleNordicManager. doExtra loads the baby and the previously bound devices from local
 * storage and fills both step views. Picking a new device (from a bind screen launched for a
 * result) or an old one from the list ends in connectHw or connectDouDou. Each path plays timed
 * progress animations, and the hw animation job is shared state that is cancelled before any
 * restart. After a DouDou connect, getGrowthPlan reveals the finish button, which posts to the
 * server and opens a dialog leading to the sport screen or home.
 */
package com.obmenex.bbg.module.growthPlan

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.binding.ActivityGrowthPlanBinding
import app.res.StringRes
import com.app.tools.checkBluetooth
import com.app.tools.requestBlePermissions
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.device.doudou.DeviceScanner
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.hw.DeviceHwAcKit
import com.obmenex.bbg.device.hw.DeviceHwAcKitManager
import com.obmenex.bbg.dialog.DeniedPermissionDialog
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.device.doudou.DouDouSportActivity
import com.obmenex.bbg.module.deviceBind.doudou.DouDouDeviceBindActivity
import com.obmenex.bbg.module.deviceBind.hw.HwDeviceBindActivity
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.network.postRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import androidx.lifecycle.lifecycleScope
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.app.tools.AndroidUtils

class GrowthPlanActivity : CommonActivity<ActivityGrowthPlanBinding>() {

    /**
     * Read once on first use from the "arg1" extra that start writes; it falls back to 0 when the
     * extra is missing.
     */
    private val babyId by lazy {
        intent.getLongExtra("arg1", 0)
    }

    private val douDouManager = DouDouBleNordicManager
    private val douDouHelper = DeviceScanner()

    private var oldDevices = listOf<PlatformSupportDevice>()
    /**
     * Both filtered lists are lazy, so they capture oldDevices when first read. doExtra assigns
     * oldDevices before reading them, and any later reassignment would not refresh them.
     */
    private val deviceHwList by lazy {
        oldDevices.filter { it.isHw }
    }
    private val deviceDouDouList by lazy {
        oldDevices.filter { it.isDouDou }
    }

    /**
     * Holds the running hw progress animation so that a resync or a finished sync can cancel it
     * before starting another.
     */
    private var hwSyncJob: Job? = null

    companion object {
        fun start(context: Context, babyId: Long?) {
            val intent = Intent(context, GrowthPlanActivity::class.java)
            intent.putExtra("arg1", babyId)
            context.startActivity(intent)
        }
    }

    override fun initialization() {
        // Back presses always open a confirmation dialog instead of leaving. On confirm, the
        // DouDou connection is dropped, then home is relaunched when its selected tab is 1;
        // otherwise the activity just finishes.
        onBackPressedDispatcher.addCallback {
            MessageDialog().apply {
                setContent("确认退出成长计划生成流程吗？")
                setOnConfirm {
                    douDouManager.disconnectCurrent()
                    if (HomeActivity.selectedTab == 1) {
                        lifecycleScope.launchX { HomeActivity.startWithCheckBaby(this@GrowthPlanActivity) }
                    } else finish()
                }
            }.show(supportFragmentManager, null)
        }
    }

    override fun inflateBinding(): ActivityGrowthPlanBinding =
        ActivityGrowthPlanBinding.inflate(layoutInflater)

    @OptIn(ExperimentalStdlibApi::class)
    override fun bindEvent() {
        binding.apply {
            // Skipping the hw step moves the DouDou step forward and then clears onPassConnect, so
            // the skip takes effect only once.
            growthPlanHw.apply {
                // Resync restarts the fake progress and queues a new sync for the current main
                // device. The observer set up by connectHw then reacts when that work finishes.
                onReSync = {
                    val mainDeviceMac = binding.growthPlanHw.mainDeviceMac
                    startHwSyncBuildStatus()
                    DeviceHwAcKitManager.enqueue(mainDeviceMac)
                }
                //连接新设备
                onConnectNew = {
                    scanLauncher.launch(HwDeviceBindActivity.createIntent(this@GrowthPlanActivity))
                }
                //连接旧设备
                onConnectOld = onConnectOld@{ psd ->
                    val bluetoothStatus = this@GrowthPlanActivity.checkBluetooth()
                    // checkBluetooth returns a pair: a nonzero first value means Bluetooth is
                    // unusable, and the second value is the message shown.
                    if (bluetoothStatus.first != 0) {
                        showErrorToast(bluetoothStatus.second)
                        return@onConnectOld
                    }

                    lifecycleScope.launchX {
                        var permissions = requestBlePermissions(this@GrowthPlanActivity)
                        // Status 2 opens the denied-permission dialog, and any other nonzero
                        // status gets a toast.
                        if (permissions.first == 2) {
                            DeniedPermissionDialog().show(supportFragmentManager, null)
                            return@launchX
                        }
                        if (permissions.first != 0) {
                            showErrorToast(permissions.second)
                            return@launchX
                        }

                        connectHw(psd.name, psd.mac)
                    }
                }
                //跳过
                onPassConnect = {
                    binding.growthPlanDouDou.setStepFromFlag(true)
                    binding.growthPlanHw.onPassConnect = null
                }
            }
            // The DouDou step mirrors the hw step, but its permission check sends every nonzero
            // status to a toast, including 2.
            growthPlanDouDou.apply {
                onConnectNew = {
                    bluetoothLauncher.launch(DouDouDeviceBindActivity.newIntent(this@GrowthPlanActivity))
                }

                onConnectOld = onConnectOld@{ psd ->
                    val bluetoothStatus = this@GrowthPlanActivity.checkBluetooth()
                    if (bluetoothStatus.first != 0) {
                        showErrorToast(bluetoothStatus.second)
                        return@onConnectOld
                    }

                    lifecycleScope.launchX {
                        var permissions = requestBlePermissions(this@GrowthPlanActivity)
                        if (permissions.first != 0) {
                            showErrorToast(permissions.second)
                            return@launchX
                        }

                        connectDouDou(psd.name, psd.mac)
                    }
                }
            }
            // Posts the babyId to the plan-create endpoint and ignores the response body. The
            // cache mode falls back to a cached response when the network request fails. The
            // dialog is shown only if the request does not throw, and a progress dialog covers the
            // call.
            finishPlan.setOnClickListener {
                lifecycleScope.execute({
                    val params = HashMap<String, Any>()
                    params["babyId"] = babyId
                    postRequest(
                        "/bbgTrainingPlan/create", params, false, false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

                    // The sport action passes boundMac, which only connectDouDou sets; it is still
                    // empty if no DouDou device was connected.
                    GrowthPlanDialog().apply {
                        //点击开始运动按钮
                        toSportAction = {
                            DouDouSportActivity.start(this@GrowthPlanActivity, boundMac)
                            finish()
                        }
                        //点击回到首页按钮
                        quitAction = {
                            douDouManager.disconnectCurrent()

                            if (HomeActivity.selectedTab == 1) {
                                lifecycleScope.launchX { HomeActivity.startWithCheckBaby(this@GrowthPlanActivity) }
                            } else {
                                finish()
                            }
                        }
                    }.show(supportFragmentManager, null)
                }, onError = null, onStart = { showProgressDialog(StringRes.operating) }, onEnd = {
                    hideLoading()
                })
            }
        }
    }

    /**
     * Loads local data while the page shows its loading state and hides the scroll content until
     * everything is filled in.
     */
    override fun doExtra() {
        lifecycleScope.execute({
            binding.apply {
                nestedScrollView.isVisible = false
                pageStateLayout.showLoading()

                // The list is fetched for babyId and then filtered again by id. When nothing
                // matches, an error state is shown and the content stays hidden.
                var babyInfo = UserMMKV.getBabyList(babyId).firstOrNull { it.id == babyId }

                if (babyInfo == null) {
                    this.pageStateLayout.showError("未发现宝贝信息")
                    return@execute
                }
                UserMMKV.setMainBaby(babyInfo)

                // Must come before the lazy device lists are first read on the next lines.
                oldDevices = DeviceMMKV.getBoundDevices()

                binding.growthPlanHw.setOldDeviceList(this@GrowthPlanActivity.deviceHwList)
                binding.growthPlanDouDou.setOldDeviceList(this@GrowthPlanActivity.deviceDouDouList)

                // When only hw devices are bound, the DouDou step is advanced at once, the same
                // call used after a skip or a finished hw sync.
                if (deviceDouDouList.isEmpty() && deviceHwList.isNotEmpty()) {
                    binding.growthPlanDouDou.setStepFromFlag(true)
                }

                nestedScrollView.isVisible = true
                pageStateLayout.showContent()
            }
        }, onError = { err ->
            binding.pageStateLayout.showError(err.getErrorMsg())
        })
    }

    //扫描返回
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            // The bind screen returns its result as a ScanResult under "arg1"; a missing extra
            // counts as no device found.
            val scanResult: ScanResult? = result.data?.getParcelableExtra<ScanResult>("arg1")
            if (scanResult == null) {
                showErrorToast(StringRes.not_found_device)
            } else {
                connectHw(scanResult.device.name, scanResult.device.address)
            }
        }

    private var boundMac = ""

    /**
     * Starts a DouDou connection, waits for its callback, then records the binding and starts the
     * plan animation. An empty MAC stops here with a toast.
     */
    private fun connectDouDou(deviceName: String?, deviceMac: String?) {
        if (deviceMac.isNullOrEmpty()) {
            showErrorToast("未发现MAC地址")
            return
        }
        lifecycleScope.execute({
            // The connect callback sets this flag, and the loop below reads it.
            var connectStatus = 0
            showProgressDialog(StringRes.connect_ing)
            douDouManager.connect(deviceMac) {
                connectStatus = 1
            }
            // poll the connection state every 500 ms until connected or timed out
            for (i in 0..60) {
                // The loop runs 61 times, so the wait lasts at most about 61 × 500 ms = 30.5 s
                // before it counts as failed.
                delay(500)
                if (connectStatus == 1) {
                    break
                }
            }

            val allDeviceTypes = DeviceMMKV.getSupportDeviceList()
            // This lookup runs even when the connection failed. With no DouDou type stored, it
            // throws into onError, which also disconnects.
            val douDouDevice = allDeviceTypes.firstOrNull { it.isDouDou } ?: throw Exception("未发现设备型号信息")
            hideLoading()
            if (connectStatus == 1) {
                // The bound name falls back to a fixed default when the device type has none. The
                // view shows the device name, or the MAC when the name is null.
                DeviceMMKV.bindDevice(douDouDevice, douDouDevice.deviceName ?: "示例AI智能成长仪", mac = deviceMac)
                boundMac = deviceMac
                binding.growthPlanDouDou.setDeviceInfo(deviceName ?: deviceMac, deviceMac)
                getGrowthPlan()
            } else {
                showErrorToast(StringRes.connect_fail)
            }
        }, onError = { err ->
            hideLoading()
            showErrorToast(err.getErrorMsg())
            douDouManager.disconnectCurrent()
        })
    }

    /**
     * connectMatch returns a pair with 0 meaning success. On success, a sync is queued for the
     * MAC, the finish observer is attached, and the device becomes the hw step's main device.
     * Other codes show the second value as a toast.
     */
    private fun connectHw(deviceName: String?, deviceMac: String?) {
        if (deviceMac.isNullOrEmpty()) {
            showErrorToast("未发现MAC地址")
            return
        }
        lifecycleScope.execute({
            var result = DeviceHwAcKit.connectMatch(deviceMac)
            if (result.first == 0) {
                DeviceHwAcKitManager.enqueue(deviceMac)
                setHwSyncWorkInfoObserve()
                binding.growthPlanHw.setMainDevice(deviceName ?: deviceMac, deviceMac)
            } else {
                showErrorToast(result.second)
            }
        }, onError = null, onStart = {
            showProgressDialog(StringRes.connect_ing)
        }, onEnd = {
            hideLoading()
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the hw device binding when the screen is destroyed, whether or not a connection
        // was made.
        DeviceHwAcKit.unbindDeviceQuiet()
    }

    private val bluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            // The DouDou bind screen returns a BluetoothDevice under "arg1", and its address is
            // used as the MAC.
            val device = result.data?.getParcelableExtra<BluetoothDevice>("arg1")
            if (device == null) {
                showErrorToast(StringRes.not_found_device)
            } else {
                connectDouDou(device.name, device.address)
            }
        }

    /**
     * Steps the DouDou view through statuses 0 to 6, one every 800 ms, about 5.6 s in all. It then
     * reveals the finish marker by clearing the dot tint and showing the finish button.
     */
    private fun getGrowthPlan() {
        lifecycleScope.launchX {
            for (i in 0..6) {
                delay(800)
                binding.growthPlanDouDou.setPlanBuildStatus(i)
            }
            binding.finishFlagLayout.alpha = 1f
            binding.dotFinish.backgroundTintList = null
            binding.finishPlan.isVisible = true
        }
    }

    private fun setHwSyncWorkInfoObserve() {
        startHwSyncBuildStatus()

        // Only the first work info counts, and nothing happens until it reaches a finished state.
        // Finished includes failed and cancelled, not just succeeded. A later connect replaces
        // the observer instead of adding one.
        DeviceHwAcKitManager.workInfos.removeObservers(this)
        // When the first work info finishes, the running animation is cancelled. After 800 ms the
        // hw view gets status 5, and after another second it loads health data. The DouDou step
        // moves forward only if its action status is still 0.
        DeviceHwAcKitManager.workInfos.observe(this) {
            val firstInfo = it?.getOrNull(0) ?: return@observe
            if (!firstInfo.state.isFinished) return@observe

            lifecycleScope.launchX {
                AndroidUtils.cancelJob(hwSyncJob)
                delay(800)
                binding.growthPlanHw.setPlanBuildStatus(5)
                delay(1000)
                binding.growthPlanHw.loadHealthData()
                if (binding.growthPlanDouDou.getActionStatus() == 0) {
                    binding.growthPlanDouDou.setStepFromFlag(true)
                }
            }
        }
    }

    /**
     * Steps the hw view through statuses 0 to 4, 800 ms apart, about 4 s in all. Status 5 is left
     * to the sync observer, so the view can only show completion after the queued work finishes.
     */
    private fun startHwSyncBuildStatus() {
        AndroidUtils.cancelJob(hwSyncJob)
        hwSyncJob = lifecycleScope.launchX {
            for (index in 0..4) {
                binding.growthPlanHw.setPlanBuildStatus(index)
                delay(800)
            }
        }
    }

}
