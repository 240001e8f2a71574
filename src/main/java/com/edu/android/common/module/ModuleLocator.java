/*
 * Finds the implementation object for an interface type. A patch redirect may answer first. After
 * that it checks the ModuleRegistry.instances map, then ServiceLocator, and finally builds the
 * object by reflection from the class name in ModuleRegistry.implClassNames. An object built by
 * reflection goes to registerInstance, which stores it in ServiceLocator, not in
 * ModuleRegistry.instances. All three methods are static synchronized, so lookup, construction and
 * registration run under one class lock.
 */
package com.edu.android.common.module;

import android.text.TextUtils;

import com.bytedance.frameworks.service.ServiceLocator;
import com.edu.android.common.module.registry.ModuleRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ModuleLocator {
    private static final String TAG = "a";

    public static synchronized <T> T getInstance(Class<T> clazz) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 1463);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        T result = getCachedInstance(clazz);
        if (result != null) {
            return result;
        }
        result = ServiceLocator.get(clazz);

        // Reached only after both stores miss. A type missing from implClassNames, such as
        // ActivityProvider, gets null, because TextUtils.isEmpty is true for a null name.
        if (result == null) {
            String implClassName = ModuleRegistry.implClassNames.get(clazz);
            if (TextUtils.isEmpty(implClassName)) {
                return null;
            }
            try {
                // The mapped class needs a public no-arg constructor. Any failure, including a
                // wrong class name, is printed and null is returned.
                result = (T) Class.forName(implClassName).newInstance();
                registerInstance(clazz, result);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return result;
    }

    public static synchronized <T> void registerInstance(Class<T> clazz, T instance) {
        if (PatchProxy.proxy(new Object[]{clazz, instance}, null, patchRedirect, true, 1464).isSupported) {
            return;
        }
        // Null instances are ignored rather than stored.
        if (instance == null) {
            return;
        }

        ServiceLocator.put(clazz, instance);
    }

    private static synchronized <T> T getCachedInstance(Class<T> clazz) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 1466);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        try {
            return (T) ModuleRegistry.instances.get(clazz);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
