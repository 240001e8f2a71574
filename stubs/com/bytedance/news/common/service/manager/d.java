// Stand-in for ServiceManager's lookup under its obfuscated name (com.bytedance.news.common.service.manager.d): a(type).
package com.bytedance.news.common.service.manager;

public class d {
    public static <T> T a(Class<T> type) { return ServiceManager.getService(type); }
}
