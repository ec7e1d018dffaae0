/*
 * A non-cancelable dialog whose progress bar fills over a time estimated from the item count given
 * to newInstance. The progress is driven only by a timer, not by write results.
 */
package com.obmenex.bbg.module.device.doudou

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.network.execute
import com.app.tools.AppLogger
import app.binding.WriteDialogBinding
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * 写入进度
 */
class DouDouWriteDialog: CommonDialogFragment<WriteDialogBinding>() {
    val totalCount by lazy {
        // If the argument is missing, the count is 0.
        arguments?.getInt("arg1", 0) ?: 0
    }

    override fun initialization() {
        val className = DouDouWriteDialog::class.java.simpleName
        AppLogger.show(className, "total=$totalCount")
        // 获取最大进度
        val totalTime = ((totalCount / 70F + 0.5F).roundToInt()) * 1400

        // The count is rounded to units of 70 items at 1400 ms each. For example, 100 items give
        // 100/70 + 0.5 ≈ 1.93, which rounds to 2, so 2800 ms. A count of 0 still rounds 0.5 up to
        // 1400 ms.
        binding.progressIndicator.max = totalTime
        binding.progressIndicator.progress = 0
        // 每 10 毫秒推进一次进度，出错时关闭弹窗
        lifecycleScope.execute({
            // totalTime is a multiple of 10, so these steps reach max exactly. Each delay lasts at
            // least 10 ms, so the real duration can exceed totalTime.
            repeat(totalTime / 10) {
                binding.progressIndicator.progress += 10
                delay(10L)
            }
        }, {
            dismiss()
        })
    }


    override fun inflateBinding(inflater: LayoutInflater): WriteDialogBinding {
        return WriteDialogBinding.inflate(inflater)
    }

    companion object {
        fun newInstance(totalCount: Int): DouDouWriteDialog {
            return DouDouWriteDialog().apply {
                arguments = Bundle().apply {
                    putInt("arg1", totalCount)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setCancelable(false)
    }
}
