package com.edu.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The channel and build configs AppProperties reads come from the id-value pairs of the APK's
 * signing block; an APK without one gives no configs.
 */
public class ApkUtilsTest {

    @Test
    public void readsIdValuesOfTheSigningBlock() throws Exception {
        byte[] value = "{\"channel\":\"test_channel\"}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer pair = le(12 + value.length).putLong(4 + value.length).putInt(0x71777777).put(value);
        long blockSize = pair.capacity() + 24;
        ByteBuffer block = le((int) blockSize + 8).putLong(blockSize).put(pair.array()).putLong(blockSize)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        byte[] entries = "PK-local-entries".getBytes(StandardCharsets.US_ASCII);
        int centralDirOffset = entries.length + block.capacity();
        ByteBuffer eocd = le(22).putInt(0x06054b50).putShort((short) 0).putShort((short) 0)
                .putShort((short) 0).putShort((short) 0).putInt(0).putInt(centralDirOffset).putShort((short) 0);

        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(entries);
        apk.write(block.array());
        apk.write(eocd.array());
        File file = File.createTempFile("signed", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk.toByteArray());
        }

        Map<Integer, String> values = ApkUtils.readIdValues(file.getPath());
        assertEquals(1, values.size());
        assertEquals("{\"channel\":\"test_channel\"}", values.get(0x71777777));

        // the same APK without the block, and a path that is no file, give no configs
        File plain = File.createTempFile("plain", ".apk");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(entries);
            out.write(le(22).putInt(0x06054b50).putLong(0).putInt(0).putInt(entries.length).putShort((short) 0).array());
        }
        assertTrue(ApkUtils.readIdValues(plain.getPath()).isEmpty());
        assertTrue(ApkUtils.readIdValues(new File(plain.getParent(), "missing.apk").getPath()).isEmpty());
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
