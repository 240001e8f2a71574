// Stand-in for TTWebView's glue interface of the kernel's prerender manager (com.bytedance.lynx.webview.glue
// .PrerenderManager): the calls ReflectivePrerenderManager hands on to the kernel; Client is the kernel's prerender
// client, which the kernel alone calls.
package com.bytedance.lynx.webview.glue;

public interface PrerenderManager {
    void prefetchToMemory(String url, int durationSeconds);

    void removePrefetchToMemory(String url);

    void clearQueuedPrefetchToMemory();

    void destroy();

    void setClient(Object client);

    void setClient(Client client);

    interface Client {
    }
}
