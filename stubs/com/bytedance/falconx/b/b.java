// Stand-in for FalconX's offline-package loader (com.bytedance.falconx.b.b): reads a file of the offline packages that
// the Gecko SDK keeps for an access key under its cache directory (<cache>/<access key>/<channel>/<path>).
package com.bytedance.falconx.b;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class b {
    private final File root;

    public b(Context context, String accessKey, File cacheDir) {
        root = new File(cacheDir, accessKey);
    }

    /** The file at the path ("channel/path") inside the packages; throws when there is none. */
    public InputStream a(String resourcePath) throws FileNotFoundException {
        File file = new File(root, resourcePath);
        if (!isInside(file)) throw new FileNotFoundException(resourcePath);
        return new FileInputStream(file);
    }

    private boolean isInside(File file) {
        try {
            return file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        } catch (java.io.IOException ex) {
            return false;
        }
    }
}
