package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.tools.md5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.WeakHashMap

/**
 * 图片加载：资源 id 直接设置；http(s) 地址经 okhttp 下载，存入磁盘缓存（cacheDir/image）后解码；
 * 其余按 content/file uri 或本地路径解码。加载中与失败时显示 placeholder。
 * 用法：ImageLoader.with(fragment/context).load(url).placeholder(res).into(imageView)
 */
class ImageLoader private constructor(private val context: Context, private val scope: CoroutineScope) {

    private var model: Any? = null
    private var placeholderId = 0

    fun load(model: Any?) = apply { this.model = model }

    fun placeholder(resId: Int) = apply { placeholderId = resId }

    fun into(view: ImageView) {
        // 同一个 ImageView 只保留最后一次请求（列表复用行时）
        jobs.remove(view)?.cancel()
        val model = model
        when {
            model is Int -> view.setImageResource(model)
            model is Bitmap -> view.setImageBitmap(model)
            model == null || model.toString().isEmpty() -> showPlaceholder(view)
            else -> {
                showPlaceholder(view)
                jobs[view] = scope.launch {
                    val bitmap = withContext(Dispatchers.IO) { runCatching { decode(model.toString()) }.getOrNull() }
                    if (jobs[view] === coroutineContext[Job]) jobs.remove(view)
                    if (bitmap != null) view.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun showPlaceholder(view: ImageView) {
        if (placeholderId != 0) view.setImageResource(placeholderId) else view.setImageDrawable(null)
    }

    private fun decode(source: String): Bitmap? {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            val file = File(diskCacheDir(context), source.md5())
            if (!file.exists()) download(source, file)
            return BitmapFactory.decodeFile(file.absolutePath)
        }
        val uri = Uri.parse(source)
        if (uri.scheme == "content" || uri.scheme == "file" || uri.scheme == "android.resource") {
            return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        return BitmapFactory.decodeFile(source)
    }

    private fun download(url: String, file: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} $url")
            val body = response.body ?: throw IOException("empty body $url")
            // 先写临时文件，写完再改名，半截文件不会留在缓存里
            val temp = File(file.parentFile, file.name + ".tmp")
            temp.outputStream().use { body.byteStream().copyTo(it) }
            temp.renameTo(file)
        }
    }

    /** 清空磁盘缓存（可在 IO 线程调用） */
    fun clearDiskCache() {
        diskCacheDir(context).listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        private val client by lazy { OkHttpClient() }
        private val jobs = WeakHashMap<ImageView, Job>()
        private val appScope = MainScope()

        private fun diskCacheDir(context: Context) = File(context.cacheDir, "image").apply { mkdirs() }

        fun with(fragment: Fragment) = ImageLoader(fragment.requireContext(), fragment.lifecycleScope)

        fun with(context: Context) = ImageLoader(context, (context as? LifecycleOwner)?.lifecycleScope ?: appScope)

        fun get(context: Context) = ImageLoader(context.applicationContext, appScope)
    }
}
