// Stand-in for the ByteDance baselib NetworkClient (com.bytedance.common.utility.NetworkClient), the plain name of j.
package com.bytedance.common.utility;

public abstract class NetworkClient extends j {
    public static a_2 a_2() { return new a_2(); }
}
