/*
 * A test screen for operating one DouDou BLE device at a fixed address by hand. The scan button
 * connects, test1 disconnects, and the other buttons send commands through DouDouDeviceApi, while
 * status changes are written to the log. setupViews registers the listeners on the shared manager,
 * and setupObservers asks for Bluetooth permissions and leaves the screen if they are refused.
 * onDestroyView removes the listeners, disconnects and turns OtaBleManager notify back on, so the
 * shared objects do not keep pointing at this screen.
 */
package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.ScanTestButtonsBinding
import app.ota.OtaBleManager
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.DouDouDeviceApi
import com.obmenex.bbg.network.launchX
import com.app.tools.AppLogger
import com.app.tools.bluetoothPermissions

class DouDouCommandTestFragment : CommonFragment<ScanTestButtonsBinding>() {
  /**
   * Used only as the log tag for status messages.
   */
  private val deviceName = "DouDouBle"
  private val macAddress = "00:00:5E:00:53:01"

  /**
   * Both are shared objects, so the listeners and connection outlive this fragment unless
   * onDestroyView clears them.
   */
  private val bleManager: DouDouBleNordicManager = DouDouBleNordicManager
  private val deviceApi: DouDouDeviceApi = DouDouDeviceApi

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): ScanTestButtonsBinding = ScanTestButtonsBinding.inflate(inflater, container, false)

  override fun setupViews() {
    // Registered for macAddress only; onDestroyView removes this registration.
    bleManager.setConnectListener(macAddress)
    bleManager.setStatusListener { mac, status ->
      AppLogger.log(deviceName, "mac=$mac status=$status", true)
    }
  }

  override fun setupData() {
    binding.scanButton.text = "连接 $macAddress"
    binding.scanButton.setOnClickListener {
      bleManager.connect(macAddress)
    }
    binding.test1Button.text = "断开连接"
    binding.test1Button.setOnClickListener {
      bleManager.disconnect(macAddress)
    }
    binding.test2Button.text = "运行设定处方"
    binding.test2Button.setOnClickListener {
      // No MAC is passed to these commands, and nothing here waits for the connect above to finish
      // before sending them.
      deviceApi.startMotorPre()
    }
    binding.test3Button.text = "查询状态"
    binding.test3Button.setOnClickListener {
      deviceApi.queryStatus()
    }
    binding.test4Button.text = "停止运行"
    binding.test4Button.setOnClickListener {
      deviceApi.stopMotor()
    }

    binding.test5Button.text = "关闭"
    binding.test5Button.setOnClickListener {
      deviceApi.closeMotor()
    }
  }

  override fun setupObservers() {
    // launchX logs any exception from the permission request and shows it as a toast instead of
    // crashing.
    lifecycleScope.launchX {
      // If the Bluetooth permissions are refused, the screen is left, since none of the buttons
      // can work without them.
      if (!requestPermissions("给我权限", bluetoothPermissions())) {
        backDispatcher.onBackPressed()
      }
    }
  }

  /**
   * Undoes setupViews and any connect from the scan button, then turns notify back on in
   * OtaBleManager.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    bleManager.removeConnectListener(macAddress)
    bleManager.setStatusListener(null)
    bleManager.disconnect(macAddress)
    OtaBleManager.getInstance().enableNotify()
  }
}
