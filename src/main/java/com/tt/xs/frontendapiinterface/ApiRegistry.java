/*
 * Holds the list of API handlers in a lazily created singleton; callers add, remove and read
 * handlers through it.
 */
package com.tt.xs.frontendapiinterface;

import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.util.ArrayList;
import java.util.List;

public class ApiRegistry {

    List<ApiHandler> handlers;

    private ApiRegistry() {
        handlers = new ArrayList<>();
    }

    @AnyProcess
    public static ApiRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 延迟初始化的单例持有者
     */
    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which happens on the first getInstance
         * call.
         */
        static ApiRegistry instance = new ApiRegistry();
    }

    @AnyProcess
    public void register(ApiHandler handler) {
        if (null != handler) {
            // Null is ignored, but the same handler can be added more than once.
            handlers.add(handler);
        }
    }

    @AnyProcess
    public void unregister(ApiHandler handler) {
        handlers.remove(handler);
    }

    @AnyProcess
    public List<ApiHandler> getHandlers() {
        // Returns the live list itself, not a copy.
        return handlers;
    }

}
