package com.edu.android.utils;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the id-value pairs of an APK's signing block (the block that sits right before the zip
 * central directory and ends with the "APK Sig Block 42" magic). Channel and build configs are
 * written there as UTF-8 strings. A file without such a block gives an empty map.
 */
public class ApkUtils {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    public static Map<Integer, String> readIdValues(String apkPath) {
        Map<Integer, String> result = new HashMap<>();
        if (apkPath == null) {
            return result;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return result;
            }
            // the end of central directory record is followed by a comment of at most 65535 bytes
            int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
            ByteBuffer tail = read(file, length - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return result;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirOffset < 24) {
                return result;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
            if (!SIG_BLOCK_MAGIC.equals(magic)) {
                return result;
            }
            long blockSize = footer.getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return result;
            }
            // the pairs lie between the leading size field and the footer
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    break;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                result.put(id, new String(value, StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
