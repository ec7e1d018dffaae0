// Stand-in for the RxHttp request class that rxhttp's compiler generates (the rxhttp library is not served):
// a request builder (method, url, params, headers, cache mode, timeouts) that hands the call to okhttp.
package rxhttp.wrapper.param

import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode
import java.util.concurrent.TimeUnit

class RxHttp private constructor(private val method: String, private val url: String?) {
    private val headers = Headers.Builder()
    // GET/DELETE 放在 query 里，POST 作为 JSON body
    private val params = LinkedHashMap<String, Any?>()
    private var cacheMode = CacheMode.ONLY_NETWORK
    private var connectTimeoutMillis = 0L
    private var readTimeoutMillis = 0L
    private var writeTimeoutMillis = 0L

    init {
        RxHttpPlugins.onParamAssembly(this)
    }

    fun add(key: String, value: Any?) = apply { params[key] = value }

    fun addHeader(key: String, value: String) = apply { headers.add(key, value) }

    fun removeAllHeader(key: String) = apply { headers.removeAll(key) }

    fun setCacheMode(mode: CacheMode) = apply { cacheMode = mode }

    fun connectTimeout(millis: Long) = apply { connectTimeoutMillis = millis }

    fun readTimeout(millis: Long) = apply { readTimeoutMillis = millis }

    fun writeTimeout(millis: Long) = apply { writeTimeoutMillis = millis }

    fun newCall(): Call {
        val httpUrl = requireNotNull(url) { "url is null" }.toHttpUrl()
        // This stub only tags the request with the cache mode and never reads or writes a cache
        // itself, while rxhttp applies the mode through its own cache handling when it builds the
        // call.
        val builder = Request.Builder().headers(headers.build()).tag(CacheMode::class.java, cacheMode)
        if (method == "POST") {
            builder.url(httpUrl).post(gson.toJson(params).toRequestBody(JSON))
        } else {
            val urlBuilder = httpUrl.newBuilder()
            params.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value?.toString()) }
            builder.url(urlBuilder.build()).method(method, null)
        }
        var client = RxHttpPlugins.getOkHttpClient()
        if (connectTimeoutMillis > 0 || readTimeoutMillis > 0 || writeTimeoutMillis > 0) {
            client = client.newBuilder().apply {
                if (connectTimeoutMillis > 0) connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                if (readTimeoutMillis > 0) readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                if (writeTimeoutMillis > 0) writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            }.build()
        }
        return client.newCall(builder.build())
    }

    companion object {
        private val gson = Gson()
        private val JSON = "application/json; charset=utf-8".toMediaType()

        @JvmStatic
        fun get(url: String?) = RxHttp("GET", url)

        @JvmStatic
        fun postJson(url: String) = RxHttp("POST", url)

        @JvmStatic
        fun delete(url: String) = RxHttp("DELETE", url)
    }
}
