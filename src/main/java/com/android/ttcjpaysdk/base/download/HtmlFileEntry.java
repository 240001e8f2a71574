package com.android.ttcjpaysdk.base.download;

/**
 * An html path and its file, parsed by {@link OfflineConfigParser}.
 */
public class HtmlFileEntry {
    /**
     * Each host plus this path becomes a key whose value is "channel;file".
     */
    public String path;
    public String file;

    public HtmlFileEntry(String path, String file) {
        this.path = path;
        this.file = file;
    }
}
