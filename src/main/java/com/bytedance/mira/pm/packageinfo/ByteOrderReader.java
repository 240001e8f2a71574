/*
 * Reads unsigned integers of one to four bytes from an InputStream in either big- or little-endian
 * order, counting the bytes consumed in position. reset binds a new stream and zeroes the count.
 * close closes the stream and unbinds it. Running out of data while reading or skipping throws
 * EOFException.
 */
package com.bytedance.mira.pm.packageinfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ByteOrderReader {
    private InputStream stream;
    private boolean bigEndian;
    /**
     * Bytes consumed since the last reset, counting both reads and skips.
     */
    private int position;

    public ByteOrderReader() {
    }

    public ByteOrderReader(InputStream stream, boolean bigEndian) {
        reset(stream, bigEndian);
    }

    public final void reset(InputStream stream, boolean bigEndian) {
        this.stream = stream;
        this.bigEndian = bigEndian;
        this.position = 0;
    }

    public final void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
            reset(null, false);
        }
    }

    public final int readInt() throws IOException {
        return readIntOfBytes(4);
    }

    // Reads an unsigned value of up to four bytes in the configured byte order.
    public final int readIntOfBytes(int bytes) throws IOException {
        // A count of 0 passes this check and returns 0 without reading anything.
        if (bytes < 0 || bytes > 4) {
            throw new IllegalArgumentException();
        }

        int ret = 0;
        int ch;
        // With the input bytes 01 02 and a count of 2, big-endian gives 0x0102 = 258 and
        // little-endian gives 0x0201 = 513. A four-byte value whose top bit is set comes out
        // negative as an int.
        if (bigEndian) {
            for (int i = (bytes - 1) * 8; i >= 0; i -= 8) {
                ch = stream.read();
                if (ch == -1) {
                    throw new EOFException();
                }
                ++position;
                ret |= ch << i;
            }
        } else {
            for (int i = 0, N = 8 * bytes; i != N; i += 8) {
                ch = stream.read();
                if (ch == -1) {
                    throw new EOFException();
                }
                ++position;
                ret |= ch << i;
            }
        }
        return ret;
    }

    public final int[] readIntArray(int length) throws IOException {
        int[] r = new int[length];
        fillIntArray(r, 0, length);
        return r;
    }

    /**
     * Reads length four-byte values into out, starting at offset. A length of zero or less reads
     * nothing.
     */
    public final void fillIntArray(int[] out, int offset, int length) throws IOException {
        for(length -= 1;length >= 0;--length){
            out[offset] = readInt();
            offset += 1;
        }
    }

    /**
     * Makes a single skip call, and any shortfall throws EOFException after position has already
     * been advanced by the bytes actually skipped. Zero or negative counts do nothing.
     */
    public final void skipBytes(int byteCount) throws IOException {
        if (byteCount > 0) {
            long skipped = stream.skip(byteCount);
            position += skipped;
            if (skipped != byteCount) {
                throw new EOFException();
            }
        }
    }

    public final void skipInt() throws IOException {
        skipBytes(4);
    }
}
