// Stand-in for rxhttp's coroutine extensions (the rxhttp library is not served): toAwait, tryAwait, toDownloadAwait
// and toDownloadFlow, running the okhttp call and parsing or saving its response.
package rxhttp

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun <T> RxHttp.toAwait(parser: Parser<T>): Await<T> = Await { newCall().execute(parser::onParse) }

/** 下载到 destPath，返回该路径；append 为 true 时从已有文件末尾续传 */
fun RxHttp.toDownloadAwait(destPath: String, append: Boolean = false): Await<String> =
    Await { download(destPath, append, null) }

fun RxHttp.toDownloadFlow(destPath: String, append: Boolean = false) = DownloadFlow(this, destPath, append)

/** 失败时返回 null，异常交给 onCatch */
suspend fun <T> Await<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? = try {
    await()
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    onCatch?.invoke(e)
    null
}

class DownloadFlow internal constructor(
    private val request: RxHttp,
    private val destPath: String,
    private val append: Boolean
) {
    /** 发出下载完成的文件路径，进度（百分比）交给 block */
    fun onProgress(block: suspend (Progress) -> Unit): Flow<String> = flow {
        val path = coroutineScope {
            val progress = Channel<Int>(Channel.CONFLATED)
            val download = async {
                try {
                    request.download(destPath, append) { progress.trySend(it) }
                } finally {
                    progress.close()
                }
            }
            for (percent in progress) block(Progress(percent))
            download.await()
        }
        emit(path)
    }
}

private suspend fun RxHttp.download(destPath: String, append: Boolean, onProgress: ((Int) -> Unit)?): String {
    val file = File(destPath)
    val offset = if (append && file.exists()) file.length() else 0L
    if (offset > 0) addHeader("Range", "bytes=$offset-")
    return newCall().execute { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.request.url}")
        val body = response.body ?: throw IOException("empty body")
        // 服务端不支持断点时返回 200，此时从头写
        val resume = response.code == 206 && offset > 0
        val total = body.contentLength().let { if (it > 0) it + (if (resume) offset else 0) else -1L }
        file.parentFile?.mkdirs()
        var written = if (resume) offset else 0L
        var lastPercent = -1
        body.byteStream().use { input ->
            FileOutputStream(file, resume).use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    written += read
                    val percent = if (total > 0) (written * 100 / total).toInt() else 0
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress?.invoke(percent)
                    }
                }
            }
        }
        if (lastPercent != 100) onProgress?.invoke(100)
        destPath
    }
}

private suspend fun <T> Call.execute(block: (Response) -> T): T = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            cont.resumeWith(Result.failure(e))
        }

        override fun onResponse(call: Call, response: Response) {
            cont.resumeWith(runCatching { response.use(block) })
        }
    })
}
