// Stand-in for TTWebView's reflection helper (com.bytedance.lynx.webview.util.ReflectionUtils): getMethods maps each
// method name of a glue interface to the public method of that name and parameters on the kernel's implementing class;
// a class or method that can't be found is left out of the map.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.TTWebContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {
    public static Map<String, Method> getMethods(Class<?> glueInterface, String implClassName) {
        Map<String, Method> methods = new HashMap<>();
        Class<?> impl;
        try {
            impl = Class.forName(implClassName, false, TTWebContext.getLibraryLoader().getClassLoader());
        } catch (ClassNotFoundException e) {
            Logger2.d("TT_WEBVIEW", "no class " + implClassName);
            return methods;
        }
        for (Method method : glueInterface.getMethods()) {
            try {
                methods.put(method.getName(), impl.getMethod(method.getName(), method.getParameterTypes()));
            } catch (NoSuchMethodException ignored) {
            }
        }
        return methods;
    }
}
