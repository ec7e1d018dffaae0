/*
 * Runs one vibration training session on a paired Bluetooth device and reports its result to the
 * server. The doExtra path loads today's plan, connects to the bound device, compares its firmware
 * version with the latest OTA info, and then either resumes a plan already on the device or writes
 * the plan stages to it. During training, a 900 ms poll asks the device for status, and the
 * receive listener turns each reply into LiveData that drives the time, the buttons, the chart and
 * the volume icon. The fields started, reSecond, totalSecond, bleConnected and lastReceive are
 * shared between the listener, the poll and the suspend waits. Each later change of
 * durationLiveData ends the session and uploads the duration.
 */
package com.obmenex.bbg.module.device.doudou

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.DouDouDeviceApi
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.dialog.SportLevelDialog
import com.obmenex.bbg.entity.DouDouOtaInfo
import com.obmenex.bbg.entity.MotorReceive
import com.obmenex.bbg.entity.MotorStatus
import com.obmenex.bbg.entity.MotorVersion
import com.obmenex.bbg.entity.SportIng
import com.obmenex.bbg.entity.SportLevel
import com.obmenex.bbg.entity.SportPlan
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.network.postRequest
import com.app.tools.ActivityStack
import com.app.tools.AppLogger
import com.app.tools.ToastKit
import com.app.tools.showErrorToast
import app.binding.ActivityDouDouSportBinding
import kotlinx.coroutines.delay
import com.obmenex.bbg.network.wrapResultBodyDataParser
import app.res.ThemeColors
import app.res.DrawableIds
import app.res.StringRes
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.app.tools.AndroidUtils
import com.app.tools.DateUtils

/**
 * The opt-in is needed for typeOf<T>().javaType, which the network parsers below use to get the
 * Java type of each response.
 */
@OptIn(ExperimentalStdlibApi::class)
class DouDouSportActivity : CommonActivity<ActivityDouDouSportBinding>() {
    companion object {
        /**
         * Only the MAC goes under "arg1", so initialization reads planId as 0, meaning no known
         * plan.
         */
        fun start(context: Context, deviceMac: String) {
            context.startActivity(Intent(context, DouDouSportActivity::class.java).apply {
                putExtra("arg1", deviceMac)
            })
        }

        /**
         * The Long under "arg2" becomes planId, and doExtraSuspend compares it with today's plan
         * pid to decide whether to resume.
         */
        fun startWithPlanId(context: Context, deviceMac: String, planId: Long) {
            context.startActivity(Intent(context, DouDouSportActivity::class.java).apply {
                putExtra("arg1", deviceMac)
                putExtra("arg2", planId)
            })
        }
    }

    /**
     * A missing extra gives an empty string, which must then match a bound device's mac or setup
     * fails.
     */
    private val deviceMac by lazy {
        intent.getStringExtra("arg1") ?: ""
    }
    /**
     * 0 means unknown; doExtraSuspend then tries the cached training record's plan id.
     */
    private var planId: Long? = null
    private var sportPlan: SportPlan? = null
    /**
     * These hold seconds, not minutes: a status of reMinute 2 and reSecond 5 stores 125.
     */
    private var reSecond = 0
    private var totalSecond = 0
    /**
     * Set when a training is started or resumed. It gates the status poll and completion
     * detection, and it is cleared before the upload.
     */
    private var started = false
    /**
     * While true, disconnect signals do not open the reconnect dialog over the OTA dialog.
     */
    private var otaDialogShown = false
    private var writeDialog: DouDouWriteDialog? = null
    private var resumeCount = 0
    /**
     * Holds the latest device reply of any kind. The waits in doExtraSuspend set it to null and
     * then poll it for the reply type they expect.
     */
    private var lastReceive: MotorReceive? = null
    private var bleConnected = true
    private var bluetoothReceiver: BroadcastReceiver? = null

    private val bleManager = DouDouBleNordicManager
    private val deviceApi = DouDouDeviceApi
    private val connectStateLiveData = MutableLiveData<String>()
    /**
     * Starts at 0, and bindEvent skips that first value so that only real session ends trigger an
     * upload.
     */
    private val durationLiveData = MutableLiveData(0)
    private val statusLiveData = MutableLiveData<MotorStatus>()
    private val volumeLiveData = MutableLiveData(1)

    override fun inflateBinding(): ActivityDouDouSportBinding =
        ActivityDouDouSportBinding.inflate(layoutInflater)

    override fun initialization() {
        // With a default of 0L, planId is never null after this line.
        planId = intent.getLongExtra("arg2", 0L)
        setAppTitle(StringRes.vibration_training)
        BubbleChartUpdater.instance.setupChart(binding.chart)
        window.statusBarColor = AndroidUtils.getColor(ThemeColors.windowBg_1)
        // Poll the device status while a training is running
        lifecycleScope.launchX {
            while (true) {
                if (started && reSecond > 0 && bleConnected) {
                    deviceApi.queryStatus()
                }
                delay(900)
            }
        }
        // Clears any status listener and notify subscription left on the shared manager; bindEvent
        // installs this screen's own listener.
        bleManager.setStatusListener(null)
        bleManager.stopNotify(deviceMac)
    }

    override fun bindEvent() {
        // Tapping the device row retries the full setup, but only while disconnected.
        binding.deviceLayout.setOnClickListener {
            if (!bleConnected) {
                doExtra()
            }
        }
        // LiveData hands the initial 0 to a new observer, so the first value is skipped.
        // distinctUntilChanged makes the same duration posted twice upload only once.
        var durationHasInit = false
        durationLiveData.distinctUntilChanged().observe(this) {
            if (!durationHasInit) {
                durationHasInit = true
                return@observe
            }
            started = false
            uploadSportResult(it)
        }
        // Any non-empty value counts as a disconnect. The write dialog is closed first, so the
        // reconnect dialog is not shown on top of it.
        connectStateLiveData.observe(this) {
            if (it.isNotEmpty() && !otaDialogShown) {
                writeDialog?.dismissAllowingStateLoss()
                writeDialog = null
                showDisconnectTipDialog()
            }
        }
        statusLiveData.observe(this) {
            updateControlButtons(it.exeStatus)
            // Status 0 shows the planned total and other statuses show the time left. For example,
            // totalMinute 3 and totalSecond 7 show "03:07".
            binding.reTime.text = if (it.exeStatus == 0) {
                String.format("%02d:%02d", it.totalMinute, it.totalSecond)
            } else {
                String.format("%02d:%02d", it.reMinute, it.reSecond)
            }
            if (it.isRunning()) {
                // Integer division maps speed to the chart period. Speed 5000 gives 5000/100 = 50,
                // then 50*35 = 1750, so 3500 - 1750 = 1750 ms. Speed 150 gives 1, so 3465 ms.
                BubbleChartUpdater.instance.restart((3500 - (it.speed / 100) * 35).toLong())
            } else {
                BubbleChartUpdater.instance.stop()
            }
        }
        volumeLiveData.observe(this) {
            // A volume of 0 or less shows the closed icon.
            binding.closeVolume.setImageResource(
                if (it <= 0) {
                    DrawableIds.ic_volume_close
                } else {
                    DrawableIds.ic_volume_open
                }
            )
        }

        // Only replies with status 0 are handled. oid 1 carries a MotorStatus and oid 6 carries an
        // Int volume. Every reply, including a MotorVersion, is still stored in lastReceive for
        // the waits.
        bleManager.setReceiveListener { receive ->
            AppLogger.log("DouDouSportActivity", "onReceive: $receive", true)
            lastReceive = receive
            val data = receive.data
            if (receive.status == 0) {
                when (receive.oid) {
                    1 -> {
                        if (data is MotorStatus) {
                            statusLiveData.postValue(data)
                            // postValue updates the UI later, but the second counts are set right
                            // away, so the poll and the stop dialog read fresh numbers.
                            totalSecond = data.totalMinute * 60 + data.totalSecond
                            reSecond = data.reMinute * 60 + data.reSecond
                            AppLogger.log("DouDouSportActivity", "re=$reSecond onResumeCount=$resumeCount start=$started s=${data.exeStatus}", true)
                            // The session ends when training has started and either at most 1
                            // second is left while not paused (status 2 shows the continue
                            // button), or the screen has resumed at least twice and the device
                            // reports idle (0). For example, 0:01 left with status 1 uploads the
                            // full totalSecond.
                            if ((reSecond <= 1 && started && data.exeStatus != 2) || ((resumeCount >= 2 && started && data.exeStatus == 0))) {
                                durationLiveData.postValue(totalSecond)
                            }
                        }
                    }
                    6 -> {
                        if (data is Int) {
                            volumeLiveData.postValue(data)
                        }
                    }
                }
            }
        }

        // Only the state value 16 counts as connected; every other value marks the screen
        // disconnected.
        bleManager.setStatusListener { _, newState ->
            updateConnectState(newState == 16)
        }

        // Registered once per screen and unregistered in onDestroy.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                            // Turning the adapter off marks the screen disconnected, which opens
                            // the reconnect dialog through connectStateLiveData, and also informs
                            // the manager.
                            BluetoothAdapter.STATE_OFF -> {
                                updateConnectState(false)
                                bleManager.onBluetoothOff()
                            }
                            else -> {}
                        }
                    }
                }
            }
            registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }

        // The action codes 2, 1 and 0 go to changeVolume. The follow-up query's reply reaches
        // volumeLiveData through the receive listener.
        binding.closeVolume.setOnClickListener {
            changeThenQueryVolume(2)
        }

        binding.downVolume.setOnClickListener {
            changeThenQueryVolume(1)
        }

        binding.upVolume.setOnClickListener {
            changeThenQueryVolume(0)
        }

        // Passing true also marks the session started and opens a server training record; the
        // continue button passes false.
        binding.start.setOnClickListener {
            startContinueSport(true)
        }

        binding.continueSport.setOnClickListener {
            startContinueSport(false)
        }

        // showStopTrainingDialog stops the motor before asking, so the device is halted while the
        // user decides.
        binding.stopSport.setOnClickListener {
            showStopTrainingDialog()
        }

        binding.pauseSport.setOnClickListener {
            // The status query 500 ms after stopping lets the buttons follow the device's real
            // state.
            lifecycleScope.execute({
                deviceApi.stopMotor()
                delay(500)
                deviceApi.queryStatus()
            }, null, {
                showProgressDialog()
            }, {
                hideLoading()
            })
        }
    }

    override fun doExtra() {
        // On failure, a still-living screen shows the error and closes.
        lifecycleScope.execute({
            doExtraSuspend()
        }, {
            if (!isDestroyed) {
                ToastKit.showMessage(it.getErrorMsg())
                finish()
            }
        }, {
            showProgressDialog()
        }, {
            hideLoading()
        })
    }

    /**
     * Steps run in a fixed order: the plan must load before the connection, and the connection
     * must succeed before notifications, version queries, OTA and the stage write. Thrown
     * exceptions reach the error handler in doExtra.
     */
    private suspend fun doExtraSuspend() {
        sportPlan = sportPlanFromServer()
        val stageList = sportPlan?.getStageDataList()
        if (stageList.isNullOrEmpty()) {
            ToastKit.showMessage(AndroidUtils.getString(StringRes.not_found_today_training_plan))
            finish()
            return
        }
        // A failed lookup yields null, which leaves planId at 0 and skips the resume branch.
        if (planId == 0L) {
            planId = fetchCacheTrainingPlan()?.trainingPlanId ?: 0L
        }
        showProgressDialog("正在${if (planId == 0L) "查询训练计划" else "连接设备"}…")
        AppLogger.log("DouDouSportActivity", "旧计划Id=$planId 计划总时长=${sportPlan?.getTotalSecond()} 段数=${stageList.size}", true)
        // reSecond starts equal to the total, so totalSecond - reSecond stays 0 until the device
        // reports.
        totalSecond = sportPlan?.getTotalSecond() ?: 100
        reSecond = totalSecond
        // 1. 获取设备
        val device = DeviceMMKV.getBoundDevices().firstOrNull {
            it.mac == deviceMac && it.isDouDou
        } ?: throw Exception(AndroidUtils.getString(StringRes.not_found_bind_device))
        binding.deviceName.text = device.name
        // 2. 连接设备
        bleConnected = bleManagerConnect()
        AppLogger.log("DouDouSportActivity", "蓝牙连接 结果 = $bleConnected")
        if (!bleConnected) {
            connectStateLiveData.postValue("disconnect")
            return
        }
        // Notifications must be on before the queries, or their replies would not reach the
        // receive listener.
        bleManager.startNotify(deviceMac)
        // 3. 查询成长仪版本是否需要OTA
        delay(500)
        deviceApi.queryData(6)
        delay(500)
        deviceApi.queryData(7)

        // Clearing lastReceive means only replies to the queries above count. The loop waits up to
        // 10 × 500 ms and skips over other reply types until a MotorVersion arrives.
        lastReceive = null
        var motorVersion: MotorVersion? = null
        for (i in 0 until 10) { // 等待5秒
            delay(500)
            val data = lastReceive?.data
            if (data is MotorVersion && lastReceive?.status == 0) {
                motorVersion = data
                break
            }
        }
        if (motorVersion == null) {
            throw Exception("未获取到成长仪版本信息")
        }

        val otaInfo = getRequest("/ota/getLatestOtaInfo", HashMap())
            .toAwait(wrapResultBodyDataParser<DouDouOtaInfo>(typeOf<DouDouOtaInfo>().javaType))
            .tryAwait()
        // A version that cannot be parsed becomes 0. A device at "12" with a server at "13" opens
        // the OTA dialog, while a missing server version gives 0 and never does.
        val deviceVersion = runCatching {
            motorVersion.soft.toInt()
        }.getOrNull() ?: 0
        val latestVersion = runCatching {
            otaInfo!!.hardVersion!!.toInt()
        }.getOrNull() ?: 0
        if (deviceVersion < latestVersion) {
            otaDialogShown = true
            DouDouOtaDialog().apply {
                deviceAddress = deviceMac
                this.otaInfo = otaInfo
                resultCallback = { success ->
                    // Clears the OTA dialog flag first; true runs the setup again, false closes the
                    // activity.
                    otaDialogShown = false
                    if (success == true) {
                        this@DouDouSportActivity.doExtra()
                    } else {
                        finish()
                    }
                }
            }.show(supportFragmentManager, null)
            // Setup stops here, and the OTA dialog's callback reruns it or closes the screen.
            return
        }
        // 4. 查询当前运行的计划
        if (planId != 0L && sportPlan?.pid == planId) {
            AppLogger.log("DouDouSportActivity", "有正在运行的训练计划，开始查询成长仪状态", true)
            showProgressDialog("正在检查成长仪状态…")
            lastReceive = null
            var motorStatus: MotorStatus? = null
            // It waits up to 31 × 500 ms, about 15.5 s, and sends the status query again at i = 0,
            // 12 and 24.
            for (i in 0 until 31) {
                if (i == 0 || i % 12 == 0) {
                    deviceApi.queryStatus()
                }
                delay(500)
                val data = lastReceive?.data
                if (lastReceive?.status == 0 && data is MotorStatus) {
                    motorStatus = data
                    break
                }
            }
            AppLogger.log("DouDouSportActivity", "成长仪状态: $motorStatus", true)
            // A non-zero total means the plan is already on the device. Setting started hands
            // control to the poll without rewriting the stages.
            if (motorStatus != null && (motorStatus.totalMinute > 0 || motorStatus.totalSecond > 0)) {
                started = true
                return
            }
            // Otherwise the stale server record is removed before rewriting. A failure is ignored
            // so setup continues.
            runCatching {
                deleteTrainingRecord()
            }
        }
        hideLoading()
        AppLogger.log("DouDouSportActivity", "开始为成长仪写入训练内容", true)
        // Shows only the start button until the device reports otherwise.
        updateControlButtons(0)
        writeDialog = DouDouWriteDialog.newInstance(stageList.size)
        writeDialog?.show(supportFragmentManager, "DouDouWriteDialog")
        // The write is followed by a status query so that the time and buttons reflect the new
        // plan.
        deviceApi.setMotorStages(stageList)
        delay(500)
        deviceApi.queryStatus()
        writeDialog?.dismiss()
        writeDialog = null
    }

    /**
     * Waits a fixed 5 s first. If not yet connected, it starts a connection whose callback sets
     * the flag, then checks once a second for up to 15 s. Only on success does it show the
     * connected icon.
     */
    private suspend fun bleManagerConnect(): Boolean {
        delay(5000)
        var connectState = 0
        if (bleManager.isConnected()) {
            connectState = 1
        } else {
            bleManager.connect(deviceMac) {
                connectState = 1
            }
            for (i in 0 until 15) {
                delay(1000)
                if (connectState == 1) {
                    break
                }
            }
        }
        if (connectState != 1) {
            return false
        }
        binding.deviceConnect.visibility = View.VISIBLE
        binding.deviceUnconnect.visibility = View.INVISIBLE
        return true
    }

    /**
     * await throws on failure, so callers that must not stop wrap this in runCatching.
     */
    private suspend fun deleteTrainingRecord() {
        val map = HashMap<String, Any?>()
        map["babyId"] = UserMMKV.getMainBaby()?.id
        getRequest("/bbgTrainingPlanRecord/delete", map, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
    }

    /**
     * Asks for today's plan by passing the same date as both start and end.
     */
    private suspend fun sportPlanFromServer(): SportPlan? {
        val date = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "yyyy-MM-dd")
        val map = HashMap<String, Any?>()
        map["babyId"] = UserMMKV.getMainBaby()?.id
        map["startDate"] = date
        map["endDate"] = date
        val request = getRequest("/bbgTrainingPlan/query", map, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        return request
            .toAwait(wrapResultBodyDataParser<SportPlan>(typeOf<SportPlan>().javaType))
            .await()
    }

    /**
     * tryAwait gives null on any failure, so the caller falls back to a plan id of 0.
     */
    private suspend fun fetchCacheTrainingPlan(): SportIng? =
        getRequest("/bbgTrainingPlanRecord/getCacheTrainingPlan", hashMapOf("babyId" to UserMMKV.getMainBaby()?.id))
            .toAwait(wrapResultBodyDataParser<SportIng>(typeOf<SportIng>().javaType))
            .tryAwait()

    /**
     * Launched in its own coroutine by startContinueSport, so starting the motor does not wait on
     * this request.
     */
    private suspend fun startTrainingRecord() {
        val map: MutableMap<String, Any?> = HashMap()
        map["babyId"] = UserMMKV.getMainBaby()?.id
        map["mac"] = deviceMac
        map["trainingPlanId"] = sportPlan?.pid
        postRequest("/bbgTrainingPlanRecord/start", map, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
    }

    /**
     * A disconnect also posts "disconnect", which the observer in bindEvent turns into the
     * reconnect dialog.
     */
    private fun updateConnectState(connected: Boolean) {
        bleConnected = connected
        binding.deviceConnect.visibility = if (!connected) View.INVISIBLE else View.VISIBLE
        binding.deviceUnconnect.visibility = if (!connected) View.VISIBLE else View.INVISIBLE
        if (!connected) {
            connectStateLiveData.postValue("disconnect")
        }
    }

    /**
     * The tag lookup keeps repeated disconnect signals from stacking dialogs.
     */
    private fun showDisconnectTipDialog() {
        if (supportFragmentManager.findFragmentByTag("disDialog") == null
            && supportFragmentManager.findFragmentByTag("disDialog") == null
        ) {
            ConnectFailDialog().apply {
                onFinishClick = {
                    showGiveSportTipDialog()
                }
                onReconnectClick = {
                    this@DouDouSportActivity.doExtra()
                }
            }.show(supportFragmentManager, "disDialog")
        }
    }

    /**
     * Confirming closes the motor, deletes the record and leaves, and it leaves even if those
     * steps fail. Cancelling reruns the full setup.
     */
    private fun showGiveSportTipDialog() {
        MessageDialog().apply {
            isCancelable = false
            setContent("结束训练结果将不被记录，是否仍然要结束？")
            setConfirmText("仍要结束")
            setOnConfirm {
                this@DouDouSportActivity.lifecycleScope.execute({
                    deviceApi.closeMotor()
                    delay(500)
                    deleteTrainingRecord()
                    finish()
                }, {
                    finish()
                }, {
                    showProgressDialog()
                }, {
                    hideLoading()
                })
            }
            setCancelText("重新连接")
            setOnCancel {
                this@DouDouSportActivity.doExtra()
            }
        }.show(supportFragmentManager, null)
    }

    /**
     * Reached when the device never reported a time, so there is nothing to start.
     */
    private fun showNoFoundTimeDialog() {
        MessageDialog().apply {
            isCancelable = false
            setContent("未查询到成长仪状态，请稍后再试")
            setConfirmText("退出")
            setCancelText("重试")
            setOnConfirm {
                finish()
            }
            setOnCancel {
                this@DouDouSportActivity.doExtra()
            }
        }.show(supportFragmentManager, null)
    }

    private fun showStopTrainingDialog() {
        deviceApi.stopMotor()
        MessageDialog().apply {
            isCancelable = false
            setContent(AndroidUtils.getString(StringRes.confirm_finish_save_training))
            setConfirmText(AndroidUtils.getString(StringRes.terminate_training))
            setOnConfirm {
                // The duration comes from the device's numbers first. If that gives 0 or less, the
                // plan total minus the shown time is used instead: a 600 s plan showing "07:30"
                // gives 600 - 450 = 150.
                var duration = totalSecond - reSecond
                AppLogger.log("DouDouSportActivity", "deviceTotalSecond=$totalSecond deviceReSecond=$reSecond", true)
                if (duration <= 0) {
                    val planTotalSecond = sportPlan?.getTotalSecond() ?: 0
                    val shownSecond = runCatching {
                        val parts = this@DouDouSportActivity.binding.reTime.text.toString().split(':')
                        parts[0].toInt() * 60 + parts[1].toInt()
                    }.getOrNull()
                    duration = planTotalSecond - (shownSecond ?: 0)
                    AppLogger.log("DouDouSportActivity", "duration=$duration", true)
                }
                // A positive duration is posted, and the observer in bindEvent uploads it.
                if (duration <= 0) {
                    showErrorToast(StringRes.training_seconds_is_disable)
                } else {
                    durationLiveData.postValue(duration)
                }
            }
            setCancelText(AndroidUtils.getString(StringRes.continue_training))
            setOnCancel {
                startContinueSport(false)
            }
        }.show(supportFragmentManager, null)
    }

    private fun changeThenQueryVolume(action: Int) {
        lifecycleScope.execute({
            changeThenQueryVolumeSuspend(action)
        }, null, {
            showProgressDialog()
        }, {
            hideLoading()
        })
    }

    /**
     * The 500 ms pause gives the device time to apply the change before the volume is read back.
     */
    private suspend fun changeThenQueryVolumeSuspend(action: Int) {
        deviceApi.changeVolume(action)
        delay(500)
        deviceApi.queryData(6)
    }

    /**
     * Status 0 shows start, status 1 or 3 shows pause and stop, and status 2 shows continue.
     */
    private fun updateControlButtons(status: Int) {
        binding.start.isVisible = status == 0
        val isSport = status == 1 || status == 3
        binding.pauseSport.isVisible = isSport
        binding.stopSport.isVisible = isSport
        binding.continueSport.isVisible = status == 2
    }

    private fun startContinueSport(isFirstExe: Boolean) {
        // The time text changes from "--:--" only when a status reply arrives.
        if (binding.reTime.text == "--:--") {
            showNoFoundTimeDialog()
            return
        }
        lifecycleScope.execute({
            // The status query 500 ms after the start command updates the time and buttons from
            // the device.
            deviceApi.startMotorPre()

            delay(500)
            deviceApi.queryStatus()

            if (isFirstExe) {
                started = true
                lifecycleScope.launchX {
                    startTrainingRecord()
                }
            }
        }, null, {
            showProgressDialog()
        }, {
            hideLoading()
        })
    }

    /**
     * Closes the motor only when the session ended early, drops the server record while ignoring
     * failure, then posts the end. On failure, the dialog can retry with the same duration.
     */
    private fun uploadSportResult(duration: Int) {
        lifecycleScope.execute({
            started = false
            // The device is still running when the result comes in before the planned time
            if (duration < totalSecond) {
                deviceApi.closeMotor()
            }
            runCatching {
                deleteTrainingRecord()
            }
            val params: MutableMap<String, Any?> = HashMap()
            params["babyId"] = UserMMKV.getMainBaby()?.id
            // Falls back to planId when the plan was not loaded.
            params["trainingPlanPid"] = sportPlan?.pid ?: planId
            params["duration"] = duration
            val level: SportLevel = postRequest("/bbgTrainingPlanRecord/end", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(wrapResultBodyDataParser<SportLevel>(typeOf<SportLevel>().javaType))
                .await()
            SportLevelDialog().apply {
                setSportLevel(level)
                setOnGotIt { finish() }
            }.show(supportFragmentManager, null)
        }, {
            MessageDialog().apply {
                isCancelable = false
                setContent("数据上传失败，请稍候再试")
                setConfirmText("放弃并退出")
                setCancelText("重新上传")
                setOnCancel {
                    uploadSportResult(duration)
                }
                setOnConfirm {
                    finish()
                }
            }.show(supportFragmentManager, null)
        }, {
            showProgressDialog("正在上传训练结果…")
        }, {
            hideLoading()
        })
    }

    /**
     * Stops the chart and releases the device connection and the adapter receiver.
     */
    override fun onDestroy() {
        BubbleChartUpdater.instance.stop()
        // The listeners are dropped before disconnecting so the disconnect callback and later
        // replies cannot touch views of a destroyed screen.
        bleManager.setStatusListener(null)
        bleManager.setReceiveListener(null)
        bleManager.stopNotify(deviceMac)
        bleManager.disconnect(deviceMac)
        bluetoothReceiver?.let {
            unregisterReceiver(it)
        }
        bluetoothReceiver = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // onResume counts each resume, and this count feeds the idle-completion check in the
        // receive listener.
        resumeCount++
        AppLogger.log("DouDouSportActivity", "onResumeCount=$resumeCount", true)
    }

    override fun onStop() {
        super.onStop()
        // The status observer restarts the chart on the next running reply.
        BubbleChartUpdater.instance.stop()
    }

    override fun finish() {
        // Every finish() call in this class passes through here, so when the count is 1,
        // HomeActivity is opened before the screen closes.
        if (ActivityStack.instance.activities.size == 1) {
            HomeActivity.start(this)
        }
        super.finish()
    }

}
