// Stand-in for rxhttp's CacheMode (the rxhttp library is not served): the cache modes the app passes to its requests.
package rxhttp.wrapper.cache

/**
 * Only two modes exist in this stub, while rxhttp's CacheMode also has cache-only and cache-first
 * modes.
 */
enum class CacheMode {
    /** 只走网络 */
    ONLY_NETWORK,

    /** 先走网络，网络失败时读 okhttp 的响应缓存 */
    REQUEST_NETWORK_FAILED_READ_CACHE,
}
