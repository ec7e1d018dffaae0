/*
 * Shows the location, Bluetooth/nearby-device and phone permission groups as rows marked granted
 * or not granted, with a button that opens the app's settings page and a close button. Each row's
 * status is worked out when the row is bound, and onResume rebinds every row, so statuses update
 * when the user comes back from settings. Pressing close checks all groups again: if all are
 * granted, it reports true and dismisses. Otherwise it first shows a confirmation, whose cancel
 * callback reports false and dismisses. Back presses and outside touches cannot close the dialog.
 */
package com.obmenex.bbg.dialog

import android.Manifest
import android.view.LayoutInflater
import com.obmenex.bbg.R
import com.obmenex.bbg.common.CommonDialogFragment
import app.binding.DialogDeniedPermissionBinding
import app.binding.StatusHeaderBinding
import com.obmenex.bbg.entity.PermissionInfo
import com.app.tools.AndroidUtils
import com.app.tools.openAppSettings
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class DeniedPermissionDialog : CommonDialogFragment<DialogDeniedPermissionBinding>() {
    /**
     * Each entry is one row, and its permissions list is checked as a whole, so a row counts as
     * granted only when XXPermissions reports its whole list granted.
     */
    val permissionInfos = listOf(
        PermissionInfo(
            mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION),
            "位置",
            "扫描附近设备设备会暴露您的位置信息，需要申请该权限",
            0
        ),
        PermissionInfo(
            Permission.Group.BLUETOOTH.toMutableList(),
            "蓝牙/附近设备",
            "用于扫描、连接蓝牙设备",
            0
        ),
        PermissionInfo(
            mutableListOf(Manifest.permission.READ_PHONE_STATE),
            "电话",
            "扫描与连接智能手环时，需要判断您手机的网络类型与状态",
            0
        )
    )
    /**
     * Receives whether every listed permission was granted at close; it may stay null, and dismiss()
     * still runs either way.
     */
    var onResult: ((Boolean) -> Unit)? = null
    override fun bindEvent() {
        binding.toAppSettingButton.setOnClickListener {
            // Leaves the dialog open, so when the user returns, onResume refreshes the row
            // statuses.
            requireActivity().openAppSettings()
        }
        binding.closeButton.setOnClickListener {
            // Stops at the first group that is not granted.
            val allGranted = permissionInfos.all {
                XXPermissions.isGranted(requireContext(), it.permissions)
            }
            if (allGranted) {
                onResult?.invoke(allGranted)
                dismiss()
            } else {
                val messageDialog = MessageDialog()
                messageDialog.setContent("仍有权限未获取，确认关闭吗")
                // Cancelling closes anyway and reports false, since this branch only runs when
                // allGranted is false.
                messageDialog.setOnCancel {
                    onResult?.invoke(allGranted)
                    dismiss()
                }
                // While this confirmation is shown, the permission dialog stays open beneath it.
                messageDialog.show(parentFragmentManager, null)
            }

        }
    }

    override fun initialization() {
        binding.listView.divider(R.drawable.shape_layout_divider_with_padding).setup {
            addType<PermissionInfo>(R.layout.item_rv_permission_info)
            onBind {
                val model = getModel<PermissionInfo>()
                val itemBinding = getBinding<StatusHeaderBinding>()
                itemBinding.title.text = model.title
                itemBinding.subtitle.text = model.subtitle
                // Checked on every bind, not cached, so a rebind picks up grants made in settings.
                val permissionGranted = XXPermissions.isGranted(requireContext(), model.permissions)
                itemBinding.status.text = if (permissionGranted) "已授权" else "未授权"
                itemBinding.status.setTextColor(
                    AndroidUtils.getColor(
                        if (permissionGranted) {
                            R.color.label_normal
                        } else {
                            R.color.label_high
                        }
                    )
                )
            }
        }.models = permissionInfos
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogDeniedPermissionBinding {
        return DialogDeniedPermissionBinding.inflate(inflater)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, so back presses and outside touches can't dismiss the dialog and the
        // close button's check can't be bypassed.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()
        // Rebinding every row reruns the isGranted checks in onBind.
        binding.listView.bindingAdapter.notifyDataSetChanged()
    }
}
