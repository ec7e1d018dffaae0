/*
 * Parses the server's {code, msg, data} envelope for RxHttp. ResultBodyParser turns one response
 * into a ResultBody, and the array and data parsers built on it call dataOrThrow so that any code
 * other than 200 becomes a ResultException. Transport failures (a non-2xx status or an empty body)
 * end as ResultException too, so callers handle a single error type whose errorCode is either the
 * HTTP status or the server code.
 */
package com.obmenex.bbg.network

import com.app.tools.JsonUtils
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import rxhttp.toAwait
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import java.io.IOException
import java.lang.reflect.Type

/**
 * 服务端统一返回 {code, msg, data}，code 为 200 表示成功
 */
data class ResultBody<T>(val code: Int, val msg: String?, val data: T?)

/**
 * 服务端返回 code != 200 或 HTTP 出错，code 保存在 errorCode 里
 */
class ResultException(val errorCode: String, message: String?) : IOException(message)

/**
 * 返回整个 ResultBody，code != 200 时不抛出
 */
class ResultBodyParser<T>(private val type: Type) : Parser<ResultBody<T>> {
    override fun onParse(response: Response): ResultBody<T> {
        // A non-2xx status fails before the body is read, with the status as errorCode; for
        // example, 404 gives errorCode "404" and the message "HTTP 404".
        if (!response.isSuccessful) {
            throw ResultException(response.code.toString(), "HTTP ${response.code}")
        }
        // string() reads the whole body once, and a missing body is reported the same way as an
        // empty one.
        val body = response.body?.string() ?: throw ResultException(response.code.toString(), "empty body")
        // Builds ResultBody<type> at runtime so Gson fills data with the real element type rather
        // than a generic map.
        val bodyType = TypeToken.getParameterized(ResultBody::class.java, boxed(type)).type
        // Gson returns null for an empty JSON document, which is turned into the same empty-body
        // error.
        return JsonUtils.gson.fromJson(body, bodyType) ?: throw ResultException(response.code.toString(), "empty body")
    }

    /**
     * Generic type arguments must be reference types, so a primitive such as int is replaced by
     * java.lang.Integer before it goes into ResultBody<...>.
     */
    private fun boxed(type: Type): Type =
        if (type is Class<*> && type.isPrimitive) type.kotlin.javaObjectType else type
}

/**
 * 返回 data 数组，code != 200 时抛出 ResultException，data 为 null 时返回空列表
 */
class ResultBodyArrayParser<T>(type: Type) : Parser<List<T>> {
    /**
     * The element type is wrapped as List<type>, so the inner parser reads data as a JSON array.
     */
    private val parser = ResultBodyParser<List<T>>(TypeToken.getParameterized(List::class.java, type).type)

    override fun onParse(response: Response): List<T> = parser.onParse(response).dataOrThrow() ?: emptyList()
}

/**
 * 返回 data，code != 200 时抛出 ResultException
 */
fun <T> wrapResultBodyDataParser(type: Type): Parser<T> {
    val parser = ResultBodyParser<T>(type)
    // data 为 null 时原样返回 null
    @Suppress("UNCHECKED_CAST")
    return Parser { parser.onParse(it).dataOrThrow() as T }
}

/**
 * The anonymous TypeToken captures the full reified type at the call site, including generic
 * arguments such as List<Item>.
 */
inline fun <reified T> RxHttp.toAwaitResponse(): Await<T> = toAwait(wrapResultBodyDataParser<T>(object : TypeToken<T>() {}.type))

private fun <T> ResultBody<T>.dataOrThrow(): T? {
    // Any code other than 200 throws; for example, code 500 with msg "x" gives errorCode "500" and
    // the message "x".
    if (code != 200) throw ResultException(code.toString(), msg)
    return data
}
