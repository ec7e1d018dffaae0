/*
 * Declares a byte destination taking counted writes from an okio Buffer, plus flush, close and a
 * Timeout.
 */
package app.buffer;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable{


    void write(Buffer source, long byteCount);

    @Override
    void flush();
    @Override
    void close();

    Timeout timeout();
}
