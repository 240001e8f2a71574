// Stand-in for the APM log-upload flush observer (com.bytedance.apm.a.d): a() runs before the log files are collected,
// so that the app can write out what its logger still holds.
package com.bytedance.apm.a;

public interface d {
    void a();
}
