/*
 * Gives Fresco's PooledByteBufferFactory buffers backed by plain byte arrays, and every factory
 * method ends in a HeapBuffer. Some methods wrap a new or copied array directly. The others go
 * through an output stream that collects bytes in a ByteArrayOutputStream and copies them out in
 * toByteBuffer. Stream input is read in fixed 16 KB chunks into such an output stream.
 */
package cn.sinata.zbuser;

import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco's byte buffers kept on the Java heap. Fresco 0.12 buffers each download and encoded image
 * in native memory (NativeMemoryChunk), whose library can't load in the Robolectric host, so no
 * image request ever finished. Decoding needs no native code, and nothing calls getNativePtr().
 */
public class HeapByteBufferFactory implements PooledByteBufferFactory {
    /**
     * 16 KB serves both as the default starting size of an output stream and as the chunk size for
     * reading an InputStream.
     */
    private static final int INITIAL_CAPACITY = 16 * 1024;

    @Override
    public PooledByteBuffer newByteBuffer(int size) {
        // A new zero-filled array of exactly size bytes, so size() reports the requested length.
        return new HeapBuffer(new byte[size]);
    }

    @Override
    public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
        return newByteBuffer(inputStream, INITIAL_CAPACITY);
    }

    @Override
    public PooledByteBuffer newByteBuffer(byte[] bytes) {
        // Cloning keeps later changes to the caller's array out of the buffer.
        return new HeapBuffer(bytes.clone());
    }

    @Override
    public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
        // initialCapacity only sizes the first internal array; the stream grows past it as needed,
        // so input of any length fits while memory allows.
        PooledByteBufferOutputStream out = newOutputStream(initialCapacity);
        byte[] chunk = new byte[INITIAL_CAPACITY];
        // A read may return fewer than 16 KB, and only the count actually read is written; reading
        // stops at end of stream (-1).
        for (int read; (read = inputStream.read(chunk)) != -1; ) {
            out.write(chunk, 0, read);
        }
        return out.toByteBuffer();
    }

    @Override
    public PooledByteBufferOutputStream newOutputStream() {
        return newOutputStream(INITIAL_CAPACITY);
    }

    @Override
    public PooledByteBufferOutputStream newOutputStream(final int initialCapacity) {
        return new PooledByteBufferOutputStream() {
            private final ByteArrayOutputStream bytes = new ByteArrayOutputStream(initialCapacity);

            @Override
            public void write(int b) {
                bytes.write(b);
            }

            @Override
            public void write(byte[] buffer, int offset, int count) {
                bytes.write(buffer, offset, count);
            }

            @Override
            public PooledByteBuffer toByteBuffer() {
                // toByteArray copies, so later writes to this stream leave the returned buffer
                // unchanged.
                return new HeapBuffer(bytes.toByteArray());
            }

            @Override
            public int size() {
                return bytes.size();
            }
        };
    }

    /**
     * Wraps the array without copying; close drops the reference, which makes isClosed true and
     * lets the array be collected.
     */
    private static class HeapBuffer implements PooledByteBuffer {
        private byte[] bytes;

        HeapBuffer(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public byte read(int offset) {
            return bytes[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            System.arraycopy(bytes, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            throw new UnsupportedOperationException("heap buffer");
        }

        @Override
        public void close() {
            bytes = null;
        }

        @Override
        public boolean isClosed() {
            return bytes == null;
        }
    }
}
