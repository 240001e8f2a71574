// Stand-in for the call (Call) of the client fork com.bytedance.retrofit2 (not served): one request of a service
// method, run once, at once or in the background.
package com.bytedance.retrofit2;

public interface b_2<T> {
    /** runs the request on this thread */
    w<T> a() throws Exception;

    /** runs the request in the background and answers callback on the main thread */
    void a(e<T> callback);

    /** cancels the request */
    void e();

    /** whether e() was called */
    boolean f();

    /** a new call of the same request */
    b_2<T> d();
}
