// Stand-in for the IES offline cache loader (com.bytedance.ies.a.a_2), outside code that can't be had: answers a URL
// that its filters accept from the offline packages' folder, with the file at the URL's host and path under the
// folder (the access key's package), and its MIME type from the file name; no file, no answer. Off until enabled.
package com.bytedance.ies.a;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String accessKey;
    private File directory;
    private final List<b_2> filters = new ArrayList<>();
    private boolean enabled;

    private a_2(String accessKey) {
        this.accessKey = accessKey;
    }

    public static a_2 a(String accessKey) {
        return new a_2(accessKey);
    }

    public a_2 a(File directory) {
        this.directory = directory;
        return this;
    }

    public a_2 a(b_2 filter) {
        filters.add(filter);
        return this;
    }

    public a_2 a(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WebResourceResponse b(String url) {
        if (!enabled || directory == null || url == null) {
            return null;
        }
        for (b_2 filter : filters) {
            if (!filter.a(url)) {
                return null;
            }
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPath() == null) {
            return null;
        }
        File root = new File(directory, accessKey);
        File file = new File(new File(root, uri.getHost()), uri.getPath());
        try {
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return null;
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8",
                    new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
