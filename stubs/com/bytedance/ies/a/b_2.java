// Stand-in for the IES offline cache's URL filter (com.bytedance.ies.a.b_2), outside code that can't be had: whether
// the offline loader may answer a URL.
package com.bytedance.ies.a;

public interface b_2 {
    boolean a(String url);
}
