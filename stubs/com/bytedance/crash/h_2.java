// Stand-in for the crash SDK's report callback (com.bytedance.crash.h_2): told whether a reported error was taken.
package com.bytedance.crash;

public interface h_2 {
    void a(boolean success);
}
