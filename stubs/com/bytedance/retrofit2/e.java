// Stand-in for the callback (Callback) of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2;

public interface e<T> {
    /** a response came back, whatever its status */
    void a(b_2<T> call, w<T> response);

    /** the request failed, or its body could not be converted */
    void a(b_2<T> call, Throwable t);
}
