/*
 * Declares a chainable write interface that is both an NIO WritableByteChannel and this package's
 * Sink: each write method returns a BufferedSink, and writes go through an exposed okio Buffer.
 */
package app.buffer;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;

public interface BufferedSink extends WritableByteChannel, Sink{

    BufferedSink writeUtf8(String string) ;
    Buffer buffer ();

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeDecimalLong(long v);


    /**
     * Redeclared without a throws clause, so callers of flush need not catch a checked exception.
     */
    @Override
    void flush();
    Buffer getBuffer() ;

    BufferedSink writeInt(int i) ;
    BufferedSink writeShort(int s) ;
    BufferedSink writeByte(int b) ;
    BufferedSink emit();
    BufferedSink writeBytes(byte[] source) ;

    long writeAll(Source source);
    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeByteString(ByteString byteString);
}
