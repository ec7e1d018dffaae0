/*
 * Wraps Okio's blackholeSink and buffer() as top-level functions, which Java code reaches as
 * static methods of BufferFactory.
 */
@file:JvmName("BufferFactory")

package app.buffer

import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.blackholeSink
import okio.buffer

// The buffered ends behind the Okio facade, made by okio.

fun blackhole(): Sink = blackholeSink()

fun buffer(sink: Sink): BufferedSink = sink.buffer()

fun buffer(source: Source): BufferedSource = source.buffer()
