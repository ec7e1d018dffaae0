/*
 * Gathers static factory methods that hand back okio sinks and sources for files, streams and
 * sockets, and wrap them in okio buffered types. Every method only forwards its arguments: file,
 * stream and socket endpoints go to FileOkio, while buffer and blackhole go to BufferFactory. The
 * class is abstract and has no instance members, so it is used only through these static calls.
 */
package app.buffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

// okio's own types, over this package's interfaces of the same names
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

public abstract class Okio {
    public static final Sink sink(File file) {
        return FileOkio.sink(file);
    }

    public static final Sink blackhole() {
        return BufferFactory.blackhole();
    }

    public static final BufferedSink buffer(Sink sink) {
        return BufferFactory.buffer(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return BufferFactory.buffer(source);
    }

    public static final boolean isAndroidGetsocketnameError(AssertionError assertionError) {
        return FileOkio.isAndroidGetsocketnameError(assertionError);
    }

    public static final Sink appendingSink(File file, boolean append) {
        return FileOkio.appendingSink(file, append);
    }

    public static final Sink sink(OutputStream out) {
        return FileOkio.sink(out);
    }

    /**
     * The socket overloads are the only ones here that declare IOException, which callers must
     * handle.
     */
    public static final Sink sink(Socket socket) throws IOException {
        return FileOkio.sink(socket);
    }

    public static Sink appendingSink(File file, boolean append, int defaultMask, Object marker) {
        return FileOkio.appendingSink(file, append, defaultMask, marker);
    }

    public static final Source source(File file) {
        return FileOkio.source(file);
    }

    public static final Source source(InputStream source) {
        return FileOkio.source(source);
    }

    public static final Source source(Socket socket) throws IOException {
        return FileOkio.source(socket);
    }
}
