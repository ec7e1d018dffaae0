/*
 * onCreateView inflates the subclass binding, records the container id and makes the root
 * clickable. onViewCreated then runs the hooks in a fixed order and hooks any appBack view to the
 * activity's back dispatcher. Permission and loading calls are forwarded to the host
 * CommonActivity, so every fragment in it shares one loading overlay.
 */
package com.obmenex.bbg.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.res.ViewIds

/**
 * 通用 Fragment 基类，提供 ViewBinding 初始化、快捷 progress、权限申请
 * 以及返回键的便捷方法。
 */
abstract class CommonFragment<T : ViewBinding> : Fragment() {

    /**
     * Non-null between onCreateView and onDestroyView; outside that span the binding getter throws
     * NullPointerException.
     */
    private var _binding: T? = null

    /** 缓存 onCreateView 时的 container id。 */
    var containerId: Int = View.NO_ID
        private set

    /**
     * Lazy, so the first access must happen while the fragment is attached; the dispatcher is
     * cached after that.
     */
    val backDispatcher by lazy { requireActivity().onBackPressedDispatcher }

    /**
     * The cast throws ClassCastException on first use if the host activity is not a
     * CommonActivity.
     */
    val parentActivity by lazy { requireActivity() as CommonActivity<*> }

    val binding: T get() = _binding!!

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open fun setupViews() {}

    open fun setupData() {}

    open fun initialization() {}

    open fun bindEvent() {}

    open fun doExtra() {}

    open fun setupObservers(){

    }

    /**
     * Wraps the single permission in a one-element list; the result is whatever the activity's
     * requestPermission returns.
     */
    suspend fun requestPermission(descript: String, param:String) = parentActivity.requestPermission(descript, mutableListOf(param))

    suspend fun requestPermissions(descript: String, params: MutableList<String>) = parentActivity.requestPermission(descript, params)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order: views, initialization, events, the back button, then data, extra work and
        // observers. Data loading can rely on views being set up.
        setupViews()
        initialization()
        bindEvent()

        // Set after bindEvent, so any appBack listener set in the earlier hooks is replaced by
        // this one.
        binding.root.findViewById<ImageView>(ViewIds.appBack)?.setOnClickListener {
            backDispatcher.onBackPressed()
        }
        setupData()
        doExtra()
        setupObservers()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container)
        // NO_ID when the fragment is inflated without a parent container.
        containerId = container?.id ?: View.NO_ID
        // 拦截触摸事件，避免穿透到下层 fragment。
        binding.root.isClickable = true
        return binding.root
    }

    fun setTitle(title:Int){
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(title)
    }
    fun setTitle(title:String){
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(title)
    }



    fun showProgressDialog(res: Int) = parentActivity.showProgressDialog(res)

    fun showProgressDialog(str: String) = parentActivity.showProgressDialog(str)

    /**
     * Removes the activity-wide overlay, including one started by another fragment or by the
     * activity itself.
     */
    fun hideLoading() = parentActivity.hideLoading()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
