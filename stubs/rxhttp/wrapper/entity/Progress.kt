// Stand-in for rxhttp's Progress (the rxhttp library is not served): download progress in percent.
package rxhttp.wrapper.entity

/**
 * This stub holds only the percent, while rxhttp's Progress also carries the current and total
 * byte sizes.
 */
class Progress(val progress: Int)
