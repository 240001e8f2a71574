// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The host's handler of a resolved link, and the hosts whose app links it accepts.
package com.bytedance.ug.sdk.deeplink;

import java.util.List;

public interface CallBackForAppLink {
    boolean dealWithSchema(String schema);

    List<String> getHostList();
}
