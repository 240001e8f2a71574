/*
 * Creates typed closet objects backed by key-value stores. getService finds or builds a
 * ClosetFactory for the requested class, opens a store under the name that factory reports, and
 * has the factory produce the closet from it. Factories are cached per class in one shared map
 * guarded by a lock. A generated factory class found by naming convention is preferred, with a
 * reflective factory used when none exists.
 */
package com.bytedance.cukaie.closet

import android.content.Context
import com.bytedance.cukaie.closet.annotation.ClosetNaming
import com.bytedance.cukaie.closet.internal.ClosetFactory
import com.bytedance.cukaie.closet.internal.DefaultStoreProvider
import com.bytedance.cukaie.closet.internal.ReflectiveClosetFactory
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Use a [StoreProvider] to create a [Closet] (something like a SharedPreferences)
 */
class ClosetProvider @JvmOverloads constructor(
    private val storeProvider: StoreProvider = DefaultStoreProvider()
) {

    fun <T> getService(context: Context, service: Class<T>): T {
        return createCloset(context, service)
    }

    private fun <T> createCloset(
        context: Context,
        closetCls: Class<T>
    ): T {
        val factory = getOrCreateFactory(closetCls)
        // Only the factory is cached; the store is opened again on every call.
        val store = storeProvider.openStore(context, factory.closetName())

        @Suppress("UNCHECKED_CAST")
        return factory.createCloset(store) as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateFactory(closetCls: Class<*>): ClosetFactory {
        var factory: ClosetFactory?
        var cache: MutableMap<Class<*>, ClosetFactory?>
        synchronized(CacheHolder.CONSTRUCTOR_CACHE) {
            factory = CacheHolder.CONSTRUCTOR_CACHE[closetCls]
        }
        // Factory construction runs outside the lock, so two threads can both reach this point for
        // the same class.
        if (factory == null) {
            var constructor: Constructor<out ClosetFactory>? = findGeneratedConstructor(closetCls)
            factory = if (constructor != null) {
                try {
                    constructor.newInstance()
                } catch (e: NoSuchMethodException) {
                    throw InternalException(e)
                } catch (e: InstantiationException) {
                    throw InternalException(e)
                } catch (e: IllegalAccessException) {
                    throw InternalException(e)
                } catch (e: InvocationTargetException) {
                    throw InternalException(e)
                }
            } else {
                // No generated closet factories found, use reflection
                ReflectiveClosetFactory(closetCls)
            }
            // Rechecks under the lock because another thread may have stored a factory meanwhile;
            // the first stored instance wins, so all callers share one factory per class.
            synchronized(CacheHolder.CONSTRUCTOR_CACHE) {
                cache = CacheHolder.CONSTRUCTOR_CACHE
                if (!cache.containsKey(closetCls)) {
                    cache[closetCls] = factory
                } else {
                    // Another thread already created the factory
                    factory = cache[closetCls]
                }
            }
        }
        // Cannot be null here: this method stores only non-null factories, and a freshly built one
        // is used otherwise.
        return factory!!
    }

    private fun findGeneratedConstructor(closetCls: Class<*>): Constructor<out ClosetFactory>? {
        try {
            var canonicalName: String? = closetCls.canonicalName
            // Anonymous and local classes have no canonical name, so they fall back to the
            // reflective factory.
            if (canonicalName == null) {
                return null
            }
            val pkgName = closetCls.getPackage()?.name ?: ""
            if (pkgName.isNotEmpty()) {
                // For a nested class Outer.Inner in package com.a, the canonical name
                // com.a.Outer.Inner is trimmed to Outer.Inner before naming, and the package is
                // prefixed again afterwards.
                canonicalName = canonicalName.substring(pkgName.length + 1)
            }
            val generatedName = ClosetNaming.generatedName(canonicalName)
            val packDotName =
                if (pkgName.isNotEmpty()) pkgName + "." + generatedName else generatedName
            // A missing generated class returns null and selects the reflective path, but a
            // generated class without a no-arg constructor throws.
            val factoryCls = Class.forName(packDotName)

            @Suppress("UNCHECKED_CAST")
            val constructor = factoryCls.getDeclaredConstructor() as Constructor<out ClosetFactory>
            // Allows a non-public generated constructor to be invoked.
            if (!constructor.isAccessible) {
                constructor.isAccessible = true
            }
            return constructor
        } catch (e: ClassNotFoundException) {
            return null
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        }
    }

    companion object CacheHolder {

        private val CONSTRUCTOR_CACHE: MutableMap<Class<*>, ClosetFactory?> = mutableMapOf()
    }
}
