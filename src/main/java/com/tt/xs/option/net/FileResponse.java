/*
 * An HttpResponse that also carries the File produced by a download.
 */
package com.tt.xs.option.net;

import java.io.File;

public class FileResponse extends HttpResponse {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
