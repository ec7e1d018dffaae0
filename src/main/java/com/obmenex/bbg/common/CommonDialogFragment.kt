/*
 * Base DialogFragment. onCreateDialog inflates the subclass binding and places it in a plain
 * Dialog or an AlertDialog, depending on getDialogLayoutMode. onCreateView then runs the setup
 * hooks in a fixed order, and onStart widens the window. The binding is cleared in onDestroyView.
 * Loading calls are forwarded to a LoadingDialogHelper bound to this fragment.
 */
package com.obmenex.bbg.common

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.res.StyleRes
import com.app.tools.AndroidUtils

abstract class CommonDialogFragment<T : ViewBinding> : DialogFragment() {

    /**
     * Non-null from onCreateDialog until onDestroyView; outside that span the binding getter
     * throws NullPointerException.
     */
    private var _binding: T? = null

    private val loadingHelper = LoadingDialogHelper(this)

    val binding: T get() = _binding!!

    /**
     * The cast throws ClassCastException on first use if the host activity is not a
     * CommonActivity.
     */
    protected val parentActivity by lazy { requireActivity() as CommonActivity<*> }

    abstract fun inflateBinding(inflater: LayoutInflater): T

    open fun setupViews() {}

    open fun setupData() {}

    open fun setupListeners() {}

    open fun initialization() {}

    open fun bindEvent() {}

    open fun doExtra() {}

    fun dismissLoading() {
        loadingHelper.removeLoadingView()
    }
    /** 返回 0 时使用 AlertDialog，否则使用普通 Dialog。 */
    open fun getDialogLayoutMode(): Int = 0
    

    fun showLoading(strArg: Int) {
        showLoading(AndroidUtils.getString(strArg))
    }

    fun showLoading(strArg: String) {
        loadingHelper.show(strArg)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateDialog runs before onCreateView, so the binding already exists when these hooks
        // use it.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            setupListeners()
            setupViews()
            initialization()
            bindEvent()
            setupData()
            doExtra()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // The width is 80 percent of the screen width, using integer math; for example, 1080
            // px gives 1080*8/10 = 864 px. The height keeps the window's current value.
            setLayout(resources.displayMetrics.widthPixels * 8 / 10, attributes.height)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = inflateBinding(
            layoutInflater
        )

        // Any non-zero mode selects the plain Dialog.
        val newDialog = if (getDialogLayoutMode() != 0) {
            Dialog(requireActivity(), StyleRes.DialogFragmentTheme).also {
                it.setContentView(
                    binding.root
                )
            }
        } else {
            AlertDialog.Builder(requireActivity(), StyleRes.DialogFragmentTheme).setView(
                binding.root
            ).create()
        }

        newDialog.setOnShowListener {
        }

        return newDialog
    }
}
