// Stand-in for rxhttp's Await (the rxhttp library is not served): a request whose answer is awaited in a coroutine.
package rxhttp.wrapper.coroutines

fun interface Await<T> {
    suspend fun await(): T
}
