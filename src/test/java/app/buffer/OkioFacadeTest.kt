/*
 * Checks the Okio facade: buffered sinks and sources over files and streams read back what was
 * written, appendingSink honours its append flag and mask, and a blackhole sink takes writes
 * without failing.
 */
package app.buffer

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class OkioFacadeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun fileAndStreamEndsReadBackWhatWasWritten() {
        val file = tmp.newFile()
        // use closes the buffered sink, which flushes it, so the file is complete before it is
        // read back.
        Okio.buffer(Okio.sink(file)).use { it.writeUtf8("abc\n").writeInt(42) }
        Okio.buffer(Okio.source(file)).use {
            // readUtf8Line consumes the newline, so the next read starts at the int's four bytes.
            assertEquals("abc", it.readUtf8Line())
            assertEquals(42, it.readInt())
        }

        val out = ByteArrayOutputStream()
        Okio.buffer(Okio.sink(out)).use { it.writeUtf8("stream") }
        assertEquals("stream", Okio.buffer(Okio.source(ByteArrayInputStream(out.toByteArray()))).readUtf8())
    }

    @Test
    fun appendingSinkAppendsOnlyWhenAppendIsGiven() {
        val file = tmp.newFile()
        Okio.buffer(Okio.sink(file)).use { it.writeUtf8("a") }
        // With append true the existing "a" stays and "b" goes after it.
        Okio.buffer(Okio.appendingSink(file, true)).use { it.writeUtf8("b") }
        assertEquals("ab", file.readText())
        // bit 2 of the mask: append left out, so the file is overwritten
        Okio.buffer(Okio.appendingSink(file, true, 2, null)).use { it.writeUtf8("c") }
        assertEquals("c", file.readText())
        // A zero mask leaves the append flag in force, so "d" is added after "c".
        Okio.buffer(Okio.appendingSink(file, true, 0, null)).use { it.writeUtf8("d") }
        assertEquals("cd", file.readText())
    }

    @Test
    fun blackholeTakesWritesAndKeepsNothing() {
        // Passes as long as writing and flushing throw nothing; there is nothing to read back.
        Okio.buffer(Okio.blackhole()).use { it.writeUtf8("gone").flush() }
    }
}
