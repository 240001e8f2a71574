// Stand-in for the APM's start listener (com.bytedance.apm.f.b): a() when starting is complete, b() when it is ready.
package com.bytedance.apm.f;

public interface b {
    void a();

    void b();
}
