package com.tt.xs.miniapp;

import com.tt.xs.miniapp.util.SandboxFiles;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.FileUtils2;

import java.io.File;
import java.io.IOException;

/**
 * A running game's files (a MiniAppContext service): a path of the game is under its root, the install folder.
 */
public class FileManager {
    private static final String TEMP_PREFIX = "ttfile://temp/";
    private volatile String rootPath;

    private final MiniAppContext context;

    public FileManager(MiniAppContext context) {
        this.context = context;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * The host file of a path of the game: a temporary file's (ttfile://temp/name) in the temporary folder, another
     * under the root.
     */
    public String getRealFilePath(String path) {
        if (path.startsWith(TEMP_PREFIX)) {
            return new File(getTempDir(), path.substring(TEMP_PREFIX.length())).getPath();
        }
        return new File(rootPath, path).getPath();
    }

    /**
     * Deletes a file the game saved; false when it is no file the game may write.
     */
    public boolean removeSavedFile(String path) {
        File file = new File(getRealFilePath(path));
        return canWrite(file) && file.isFile() && file.delete();
    }

    /**
     * The game's folder for temporary files (in the host's sandbox).
     */
    public File getTempDir() {
        return SandboxFiles.getTempFile(MiniAppManager.getInst().getApplicationContext(), context.getAppInfo().appId);
    }

    /**
     * The path the game knows a host file by: a temporary file as ttfile://temp/name, another as it is.
     */
    public String toVirtualPath(String realPath) {
        String temp = getTempDir().getPath() + File.separator;
        return realPath.startsWith(temp) ? TEMP_PREFIX + realPath.substring(temp.length()) : realPath;
    }

    /**
     * Whether the game may write the file: only in its temporary and user folders.
     */
    public boolean canWrite(File file) {
        try {
            String path = file.getCanonicalPath();
            File userDir = SandboxFiles.getGameDir(MiniAppManager.getInst().getApplicationContext(), context.getAppInfo().appId);
            return path.startsWith(getTempDir().getCanonicalPath() + File.separator)
                    || path.startsWith(userDir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the game's temporary files.
     */
    public void clearTempDir() {
        File[] files = getTempDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils2.deleteFile(file);
            }
        }
    }
}
