/*
 * Lets a tester point the app's API and web-page base URLs at production, beta or user-entered
 * hosts by writing the shared Api.Url and Api.H5 fields, then logs out. The custom hosts are kept
 * in MMKV storage and refill their inputs when the views are set up. setupObservers checks the
 * radio that matches the current pair of URLs, and the change listener enables the custom inputs
 * only for the custom choice.
 */
package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FgTest0Binding
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.mmkv.mmkvString
import com.obmenex.bbg.network.Api

class SwitchEnvFragment : CommonFragment<FgTest0Binding>() {

    private val apiBaseUrl = "https://api.production.example/admin"
    private val h5BaseUrl = "https://m5.production.example/web"

    private val betaApiBaseUrl = "https://api-beta.staging.example/admin"
    private val betaH5BaseUrl = "https://m5-beta.staging.example/web"


    /**
     * These are stored in MMKV under these keys with an empty-string default, so a saved custom
     * host persists between launches.
     */
    private var cusApiHead: String? by GlobalVar.storage.mmkv
        .mmkvString("cusApiHead", "")
    private var cusH5Head: String? by GlobalVar.storage.mmkv
        .mmkvString("cusH5Head", "")


    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): FgTest0Binding =
        FgTest0Binding.inflate(inflater, group, false)

    override fun setupData() {
        // custom URL inputs are only editable while the custom environment is selected
        binding.evbRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val isShowCusEnv = checkedId == binding.envCus.id
            binding.cusApiHead.isEnabled = isShowCusEnv
            binding.cusH5Head.isEnabled = isShowCusEnv
        }

        binding.switchEnv.setOnClickListener {
            // If no radio is checked, no branch runs and the URLs stay as they are, but logout
            // still happens.
            val cur = binding.evbRadioGroup.checkedRadioButtonId
            if (cur == binding.envPrd.id) {
                Api.Url.BASE_URL = apiBaseUrl
                Api.H5.H5_URL = h5BaseUrl

            } else if (cur == binding.envDev.id) {
                Api.Url.BASE_URL = betaApiBaseUrl
                Api.H5.H5_URL = betaH5BaseUrl
            } else if (cur == binding.envCus.id) {
                cusApiHead = binding.cusApiHead.text.toString()
                cusH5Head = binding.cusH5Head.text.toString()
                // orEmpty turns a null stored value into an empty base URL.
                Api.Url.BASE_URL = cusApiHead.orEmpty()
                Api.H5.H5_URL = cusH5Head.orEmpty()
            }
            (CommonApp.getInstance() as App).logout()
        }
    }

    override fun setupViews() {
        setTitle("环境切换")
        binding.cusApiHead.setText(cusApiHead)
        binding.cusH5Head.setText(cusH5Head)
    }

    override fun setupObservers() {
        // Both URLs must match one preset pair, so a mixed or custom pair leaves every radio
        // unchecked here.
        if (Api.Url.BASE_URL == betaApiBaseUrl && Api.H5.H5_URL == betaH5BaseUrl) {
            binding.envDev.isChecked = true
        } else if (Api.Url.BASE_URL == apiBaseUrl && Api.H5.H5_URL == h5BaseUrl) {
            binding.envPrd.isChecked = true
        }
    }


}
