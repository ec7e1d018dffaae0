package com.app.tools

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ResourceUtils {
/**
 * 获取 Drawable 对象
 * @receiver 上下文对象
 * @param resId 资源 ID
 * @return 返回对应的 Drawable
 * @throws NullPointerException 如果找不到资源抛出异常
 */
fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable {
    // Throws NullPointerException when the resource cannot be loaded.
    return ContextCompat.getDrawable(context, resId)!!
}

@ColorInt
fun getThemeColor(context: Context, @AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    // The attribute must resolve to a color resource. A literal color value leaves resourceId at
    // 0, and getColor then throws.
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return ContextCompat.getColor(context, typedValue.resourceId)
}
}
