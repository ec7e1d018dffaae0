// Stands in for BRV's com.drake.brv.BindingAdapter (library not served): a RecyclerView adapter
// whose rows are picked by model class, bound through the rows' ViewBinding classes.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** 模型类 → 取布局 id 的函数 */
    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any?.(Int) -> Int>()
    private var onCreate: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()

    /** 保留调用方给的列表引用，调用方原地修改后再 notify */
    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M : Any> addType(layout: Int) {
        typePool[M::class.javaObjectType] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M : Any> addType(noinline block: M.(position: Int) -> Int) {
        typePool[M::class.javaObjectType] = block as Any?.(Int) -> Int
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreate = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    override fun getItemCount() = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]
        val type = typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("No addType for ${model?.javaClass?.name} at $position")
        return type(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        onCreate?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder._data = models!![position]
        // 点击在绑定时挂上，setup 之后才注册的 onClick 也能生效
        clickListeners.forEach { (id, block) ->
            val itemView = holder.itemView
            val view: View? = if (itemView.id == id) itemView else itemView.findViewById(id)
            view?.setOnClickListener {
                // 取点击时的位置和模型
                if (holder.layoutPosition != RecyclerView.NO_POSITION) {
                    holder._data = models?.getOrNull(holder.layoutPosition)
                    holder.block(id)
                }
            }
        }
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context

        @PublishedApi
        internal var _data: Any? = null

        @PublishedApi
        internal var viewBinding: ViewBinding? = null

        /**
         * No header offset is subtracted here, as this stub has no headers; in BRV modelPosition
         * is layoutPosition minus the header count.
         */
        val modelPosition: Int get() = layoutPosition

        inline fun <reified M> getModel(): M = _data as M

        inline fun <reified M> getModelOrNull(): M? = _data as? M

        /** 用绑定类的静态 bind(View) 绑定本行，同类只绑一次 */
        inline fun <reified B : ViewBinding> getBinding(): B {
            (viewBinding as? B)?.let { return it }
            val binding = try {
                B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw e.targetException
            }
            viewBinding = binding
            return binding
        }

        /** 本行布局不是 B 的布局时 bind 会抛异常，这里返回 null */
        inline fun <reified B : ViewBinding> getBindingOrNull(): B? =
            try {
                getBinding<B>()
            } catch (e: Exception) {
                null
            }
    }
}
