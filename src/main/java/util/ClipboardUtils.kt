/*
 * Puts plain text on the system clipboard.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /** 复制文本到系统剪贴板，label 为剪贴内容的描述 */
    fun copyText(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The new clip replaces whatever was on the clipboard before.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
