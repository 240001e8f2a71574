// Stand-in for the APM SDK's start listener under its obfuscated name (com.bytedance.apm.f.b): a() start complete,
// b() ready.
package com.bytedance.apm.f;

public interface b {
    void a();

    void b();
}
