/*
 * Sets up the shared OkHttp client for RxHttp and builds GET, POST-JSON and DELETE requests.
 * initHttpConfig has to run before any request is built, because it installs the client and the
 * hook that adds the user's token. Each builder then resolves its path with apiUrl and adds its
 * parameters through addParams.
 */
package com.obmenex.bbg.network

import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.mmkv.UserMMKV
import com.app.tools.JsonUtils
import okhttp3.Cache
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

object HttpKit {

    /**
     * okhttp 客户端、响应缓存（CacheMode 读取的缓存）和每个请求的 authorization 头（当前用户的 token）
     */
    fun initHttpConfig() {
        // All three timeouts are 15 s, and responses are cached in an http folder under
        // GlobalVar.storage.cacheDir, with a limit of 20 × 1024 × 1024 bytes (20 MiB).
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .cache(Cache(File(GlobalVar.storage.cacheDir, "http"), 20L * 1024 * 1024))
            .build()
        // The hook runs as each request is assembled, so the token is read from UserMMKV every
        // time and a login or logout applies to the next request. With no user or an empty token,
        // no header is added.
        RxHttpPlugins.init(client).setOnParamAssembly { param ->
            UserMMKV.getUser()?.token?.takeIf { it.isNotEmpty() }?.let { param.addHeader("authorization", it) }
        }
    }

    fun getCurrentCountry(): String = Locale.getDefault().country

    fun getCurrentLanguage(): String = Locale.getDefault().language

    /** 相对路径拼在 Api.Url.BASE_URL 后面（每次请求时读取，切换环境立即生效） */
    internal fun apiUrl(url: String): String {
        // Absolute URLs are returned unchanged.
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        // Exactly one slash joins the two parts: a base of "x/" with a path of "y" or "/y" gives
        // "x/y" either way.
        return Api.Url.BASE_URL.trimEnd('/') + "/" + url.trimStart('/')
    }

    /**
     * mergeCommonParams: 加上公共参数 country、lang
     * addNullData: 值为 null 的参数以空串发出，否则不发
     */
    internal fun RxHttp.addParams(params: Map<String, Any?>, mergeCommonParams: Boolean, addNullData: Boolean): RxHttp {
        // A null value is dropped, or sent as an empty string when addNullData is set. For
        // example, "a" to null sends nothing by default and a="" with addNullData.
        params.forEach { (key, value) ->
            if (value != null) add(key, value) else if (addNullData) add(key, "")
        }
        // country and lang come from the default Locale at the moment the request is built.
        if (mergeCommonParams) {
            add("country", getCurrentCountry())
            add("lang", getCurrentLanguage())
        }
        return this
    }
}

fun getRequest(
    url: String,
    params: Map<String, Any?> = emptyMap(),
    mergeCommonParams: Boolean = false,
    addNullData: Boolean = false,
    cacheMode: CacheMode = CacheMode.ONLY_NETWORK
): RxHttp = with(HttpKit) {
    // Cache use is decided per request by cacheMode, which defaults to ONLY_NETWORK.
    RxHttp.get(apiUrl(url)).addParams(params, mergeCommonParams, addNullData).setCacheMode(cacheMode)
}

/**
 * params 为 Map 或实体对象，以 JSON 发出
 */
fun postRequest(
    url: String,
    params: Any = emptyMap<String, Any?>(),
    mergeCommonParams: Boolean = false,
    addNullData: Boolean = false,
    cacheMode: CacheMode = CacheMode.ONLY_NETWORK
): RxHttp = with(HttpKit) {
    // Map keys are converted with toString, so keys that are not strings still become JSON field
    // names.
    val map = if (params is Map<*, *>) {
        params.entries.associate { it.key.toString() to it.value }
    } else {
        // An entity is serialized with Gson, and its top-level fields become the parameters as
        // JsonElement values. asJsonObject throws if the object does not serialize to a JSON
        // object, for example a list or a string.
        JsonUtils.gson.toJsonTree(params).asJsonObject.entrySet().associate { it.key to it.value }
    }
    RxHttp.postJson(apiUrl(url)).addParams(map, mergeCommonParams, addNullData).setCacheMode(cacheMode)
}

/**
 * Shorthand on the URL string that keeps every default: no common params, nulls dropped, network
 * only.
 */
fun String.postRequest(params: Any = emptyMap<String, Any?>()): RxHttp = postRequest(this, params)

/**
 * DELETE always drops null values and sets no cache mode.
 */
fun deleteRequest(url: String, params: Map<String, Any?>, mergeCommonParams: Boolean = false): RxHttp = with(HttpKit) {
    RxHttp.delete(apiUrl(url)).addParams(params, mergeCommonParams, false)
}
