// Stand-in for ByteWebView's offline config (com.bytedance.bytewebview.offline.OfflineConfig), a class of the web-view
// SDK that the tree lacks: the offline packages' folder and the access key they were fetched under.
package com.bytedance.bytewebview.offline;

import java.io.File;

public class OfflineConfig {
    public File directory;
    public String accessKey;
}
