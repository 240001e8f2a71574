// Stand-in for the ttuploader SDK (com.ss.ttuploader): helper of the uploader stand-ins. It reads the file to
// upload and names the stored object after its content, as an object store keys what it keeps.
package com.ss.ttuploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class UploadFiles {
    private UploadFiles() {
    }

    static String contentKey(String path) throws IOException {
        return contentKey(path, null);
    }

    /** Hex SHA-1 of the file's bytes, read through the reader when one is given; throws when the file is missing,
     * unreadable or empty. */
    static String contentKey(String path, TTMediaDataReader reader) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no file path");
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) throw new IOException("file missing or empty: " + file.getName());
        if (reader != null && reader.open(path) != 0) throw new IOException("reader cannot open " + file.getName());
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            long offset = 0;
            while ((n = reader != null ? reader.read(offset, buffer, buffer.length) : in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
                offset += n;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            if (reader != null) reader.close();
        }
    }
}
