// Stand-in for the settings SDK's Storage (com.bytedance.news.common.settings.api.h): where one settings class keeps its
// values; writes are collected and committed by a().
package com.bytedance.news.common.settings.api;

public interface h {
    String a(String key);

    int b(String key);

    long c(String key);

    boolean d(String key);

    boolean e(String key);

    void a(String key, String value);

    void a(String key, int value);

    void a(String key, boolean value);

    void a(String key, long value);

    void a();
}
