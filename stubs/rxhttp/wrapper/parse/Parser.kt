// Stand-in for rxhttp's Parser (the rxhttp library is not served): turns an okhttp Response into a value.
package rxhttp.wrapper.parse

import okhttp3.Response

fun interface Parser<T> {
    fun onParse(response: Response): T
}
