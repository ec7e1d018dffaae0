/*
 * Thin wrappers that turn a File, stream or socket into an Okio Sink or Source by calling the
 * matching okio extension, reached from Java as static methods of FileOkio. The four-argument
 * appendingSink takes the default-argument mask form: a mask of 2 opens the file without appending
 * even when append is true, while a mask of 0 passes append through. isAndroidGetsocketnameError
 * needs both a non-null cause and the message text to answer true.
 */
@file:JvmName("FileOkio")

package app.buffer

import okio.Sink
import okio.Source
import okio.sink
import okio.source
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

// The file, stream and socket ends behind the Okio facade, made by okio.

fun sink(file: File): Sink = file.sink()

fun appendingSink(file: File, append: Boolean): Sink = file.sink(append)

/** The default-argument form: bit 2 of [defaultMask] set means [append] was left out, so false. */
fun appendingSink(file: File, append: Boolean, defaultMask: Int, marker: Any?): Sink =
    file.sink(append && (defaultMask and 2) == 0)

fun sink(out: OutputStream): Sink = out.sink()

fun sink(socket: Socket): Sink = socket.sink()

fun source(file: File): Source = file.source()

fun source(input: InputStream): Source = input.source()

fun source(socket: Socket): Source = socket.source()

/** Android reports a failed getsockname() on a closed socket as an AssertionError. */
fun isAndroidGetsocketnameError(assertionError: AssertionError): Boolean =
    assertionError.cause != null && assertionError.message?.contains("getsockname failed") == true
