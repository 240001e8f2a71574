/*
 * A plain holder for source path, target path and MIME type, all starting null.
 */
package com.ss.android.vesdk;

public class PathConfig {
    public String sourcePath;
    public String targetPath;
    public String mimeType;
}
