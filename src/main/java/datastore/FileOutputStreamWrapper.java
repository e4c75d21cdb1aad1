/*
 * Forwards writes and flushes to a FileOutputStream but ignores close, so code that closes the
 * stream it writes to, for example in a try-with-resources block, leaves the underlying file
 * stream open for whoever owns it.
 */
package datastore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public FileOutputStreamWrapper(FileOutputStream fileOutputStream) {
        this.stream = fileOutputStream;
    }

    // Closing is intentionally a no-op; the wrapped stream stays open.
    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        this.stream.flush();
    }

    @Override // java.io.OutputStream
    public final void write(int i) throws IOException {
        this.stream.write(i);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bArr) throws IOException {
        // A null array fails with NullPointerException here, before the file stream is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "b");
        this.stream.write(bArr);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bArr, int i, int i5) throws IOException {
        // The offset i and length i5 are not checked here; the file stream throws
        // IndexOutOfBoundsException when they fall outside the array.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "bytes");
        this.stream.write(bArr, i, i5);
    }
}
