/*
 * Declares a byte origin that reads counted bytes into an okio Buffer, with a Timeout.
 */
package app.buffer;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {

    Timeout timeout();

    long read(Buffer sink, long byteCount) ;

    @Override
    void close() throws IOException;

}
