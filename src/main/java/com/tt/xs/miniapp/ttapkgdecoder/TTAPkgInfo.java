/*
 * Decodes a game package into a target folder. decode reads the archive as a ZIP stream, checks
 * each entry's resolved path against the folder, then creates folders or copies file bytes, and
 * records each file's name. A package that yields no files fails.
 */
package com.tt.xs.miniapp.ttapkgdecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A game's decoded package: the files it held. A package is a ZIP archive of the game's files (game.json,
 * game.js, ...); decoding writes them into the install folder and refuses entries outside it.
 */
public class TTAPkgInfo {
    public final List<String> files = new ArrayList<>();

    public static TTAPkgInfo decode(File pkgFile, File targetDir) throws IOException {
        TTAPkgInfo info = new TTAPkgInfo();
        // The trailing separator makes the prefix check exact. For a target /data/game, the entry
        // ../game2/x resolves to /data/game2/x, which does not start with /data/game/ and is
        // refused.
        String root = targetDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(pkgFile))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(targetDir, entry.getName());
                // One bad entry aborts the whole decode. Files written before it stay in the
                // folder.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive may list a file before its
                // folder entry, or list no folder entry at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, so the copy stops at the
                    // entry boundary and not at the end of the archive.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
                // Names are kept exactly as written in the archive. Folder entries are never
                // recorded.
                info.files.add(entry.getName());
            }
        }
        // An archive holding only folder entries also counts as empty here.
        if (info.files.isEmpty()) {
            throw new IOException("empty package " + pkgFile.getName());
        }
        return info;
    }
}
