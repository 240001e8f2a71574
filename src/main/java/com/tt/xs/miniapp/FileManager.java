package com.tt.xs.miniapp;

import com.tt.xs.miniapphost.MiniAppManager;

import java.io.File;

/**
 * A running game's files (a MiniAppContext service): a path of the game is under its root, the install folder.
 */
public class FileManager {
    private volatile String rootPath;

    private final MiniAppContext context;

    public FileManager(MiniAppContext context) {
        this.context = context;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRealFilePath(String path) {
        return new File(rootPath, path).getPath();
    }

    /**
     * The game's folder for temporary files (under the host's cache).
     */
    public File getTempDir() {
        File dir = new File(MiniAppManager.getInst().getApplicationContext().getCacheDir(), "tma_temp/" + context.getAppInfo().appId);
        dir.mkdirs();
        return dir;
    }

    /**
     * The path the game knows a host file by: a temporary file as ttfile://temp/name, another as it is.
     */
    public String toVirtualPath(String realPath) {
        String temp = getTempDir().getPath() + File.separator;
        return realPath.startsWith(temp) ? "ttfile://temp/" + realPath.substring(temp.length()) : realPath;
    }
}
