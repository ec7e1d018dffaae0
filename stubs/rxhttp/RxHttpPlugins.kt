// Stand-in for rxhttp's RxHttpPlugins (the rxhttp library is not served): holds the okhttp client, the hook that
// every new request passes through, and the response cache (okhttp's) that CacheMode reads.
package rxhttp

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.param.RxHttp
import java.io.IOException

object RxHttpPlugins {
    private var client: OkHttpClient? = null
    private var onParamAssembly: ((RxHttp) -> Unit)? = null

    fun init(okHttpClient: OkHttpClient): RxHttpPlugins {
        client = okHttpClient.newBuilder().addInterceptor(CacheModeInterceptor).build()
        return this
    }

    /** 每个请求创建时调用，可添加公共请求头 */
    fun setOnParamAssembly(block: (RxHttp) -> Unit): RxHttpPlugins {
        onParamAssembly = block
        return this
    }

    fun getOkHttpClient(): OkHttpClient = client ?: init(OkHttpClient()).client!!

    fun getCache(): Cache = Cache(getOkHttpClient().cache)

    internal fun onParamAssembly(param: RxHttp) {
        onParamAssembly?.invoke(param)
    }

    class Cache(private val cache: okhttp3.Cache?) {
        fun removeAll() {
            cache?.evictAll()
        }
    }

    /** REQUEST_NETWORK_FAILED_READ_CACHE: 网络失败时改读缓存，缓存也没有则抛出网络异常 */
    private object CacheModeInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Any other mode goes straight to the network in this stub, unlike rxhttp, where
            // ONLY_CACHE and READ_CACHE_FAILED_REQUEST_NETWORK read its cache first.
            if (request.tag(CacheMode::class.java) != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
                return chain.proceed(request)
            }
            return try {
                chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
            } catch (e: IOException) {
                val cached = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
                if (cached.code == 504) {
                    cached.close()
                    throw e
                }
                cached
            }
        }
    }
}
