/*
 * Declares the read side of the buffered layer: it is both an NIO ReadableByteChannel and this
 * package's Source, exposes an okio Buffer, and parses bytes into primitives, strings, byte
 * strings and arrays.
 */
package app.buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

public interface BufferedSource extends ReadableByteChannel, Source{
    /** This source's internal buffer. */
    Buffer buffer ();
    byte readByte() throws EOFException ;
    short readShort() throws EOFException ;
    int readInt() throws EOFException ;
    /**
     * Declared to throw EOFException, unlike request below, which reports through its boolean
     * result instead.
     */
    void require(long byteCount) throws EOFException ;
    boolean exhausted () ;
    long readLong() throws EOFException ;
    void skip(long byteCount);
    Buffer getBuffer();
    String readUtf8(long byteCount) throws EOFException;
    ByteString readByteString(long byteCount) throws EOFException ;
    /**
     * Unlike the counted overload, this one declares no EOFException.
     */
    byte[] readByteArray();
    byte[] readByteArray(long byteCount) throws EOFException;
    long readDecimalLong() throws EOFException;
    long readAll(Sink sink);
    String readUtf8Line() throws EOFException ;

    InputStream inputStream();
    boolean request(long byteCount);
    ByteString readByteString() throws EOFException ;
    int select(Options options);

    String readString(Charset charset);
}
