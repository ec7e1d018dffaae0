/*
 * Lets the user fill a URL field by scanning a code or by typing, then opens that URL in a web
 * view screen. The scan button starts ScanActivity through an activity-result launcher, and its
 * callback writes the returned text into the input. The other button reads whatever the input
 * holds at click time and passes it to WebViewXActivity.
 */
package com.obmenex.bbg.module.test

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.UrlScanBinding
import com.obmenex.bbg.camera.ScanActivity
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.webx.WebViewXActivity

class QrScanFragment : CommonFragment<UrlScanBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): UrlScanBinding =
        UrlScanBinding.inflate(inflater, group, false)

    // the scanned text comes back in the "arg1" extra
    val scanLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // A cancelled scan or a missing extra keeps the previous URL.
            val text = result.data?.getStringExtra("arg1") ?: return@registerForActivityResult
            binding.urlInput.setText(text)
        }

    /**
     * Both listeners read the binding when clicked, so a scanned value placed in the field is what
     * gets opened.
     */
    override fun setupData() {
        binding.scanButton.setOnClickListener {
            scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
        }
        binding.toH5Button.setOnClickListener {
            WebViewXActivity.startWebActivity(
                requireContext(),
                binding.urlInput.text.toString()
            )
        }
    }
}
