// Stand-in for the JS bridge SDK's registry: modules whose @BridgeMethod functions the pages may call, either
// for every web view or for one, and the privilege of each event. A call is dispatched by reflection on the
// annotations of the registered modules: @BridgeContext parameters get the call's context, @BridgeParam
// parameters the named value of the call's params (or the annotation's default). With authorization on (js.b.a_2),
// a call the authorizers refuse for the page's URL is answered "no privilege".
package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.bridge.annotation.BridgeContext as BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.f
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object BridgeModuleRegistrar {
    /** The parameter name under which a method receives all of the call's params. */
    const val ALL_PARAMS = "__all_params__"

    private val privileges = ConcurrentHashMap<String, String>()
    private val globalModules = CopyOnWriteArrayList<Any>()
    private val webViewModules = WeakHashMap<WebView, MutableList<Any>>()

    fun registerPrivilege(event: String, privilege: String) {
        privileges[event] = privilege
    }

    fun getPrivilege(event: String): String? = privileges[event]

    fun registerModule(module: Any) {
        globalModules.addIfAbsent(module)
    }

    fun unregisterModule(module: Any) {
        globalModules.remove(module)
    }

    /** Registers the module until the lifecycle is destroyed. */
    fun registerModuleWithLifecycle(module: Any, lifecycle: Lifecycle, webView: WebView?) {
        if (webView == null) registerModule(module) else registerModuleToWebView(module, webView)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (webView == null) unregisterModule(module) else unregisterModuleFromWebView(module, webView)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    fun registerModuleToWebView(module: Any, webView: WebView) {
        synchronized(webViewModules) {
            val list = webViewModules.getOrPut(webView) { ArrayList() }
            if (module !in list) list.add(module)
        }
    }

    fun unregisterModuleFromWebView(module: Any, webView: WebView) {
        synchronized(webViewModules) { webViewModules[webView]?.remove(module) }
    }

    /** The module and method that answer the event: the web view's own modules first, then the global ones. */
    fun findMethod(event: String, webView: WebView?): Pair<Any, Method>? {
        val scoped = synchronized(webViewModules) { webView?.let { webViewModules[it]?.toList() } }.orEmpty()
        for (module in scoped + globalModules) {
            for (type in hierarchy(module.javaClass)) {
                for (method in type.declaredMethods) {
                    val annotation = method.getAnnotation(BridgeMethod::class.java) ?: continue
                    // invoked on the module, an annotated method of a supertype runs the module's override
                    if (nameOf(annotation) == event) return module to method
                }
            }
        }
        return null
    }

    /**
     * Calls the method registered for the event. The result goes to [context]: what the method returns when it
     * returns a BridgeResult, else whatever the method itself hands to the context. Returns false when no module
     * answers the event.
     */
    fun call(event: String, params: JSONObject, context: BridgeContext, webView: WebView?): Boolean {
        val (module, method) = findMethod(event, webView) ?: run {
            context.callback(BridgeResult.createMethodNotFoundResult("no bridge method: $event"))
            return false
        }
        val annotation = method.getAnnotation(BridgeMethod::class.java)
        val privilege = annotation.privilege.ifEmpty { annotation.b }.ifEmpty { getPrivilege(event) }
        if (!b.a_2.a.allows(webView?.url, f(event, privilege))) {
            context.callback(BridgeResult.createNoPrivilegeResult("no privilege: $event"))
            return true
        }
        val types = method.parameterTypes
        val args = arrayOfNulls<Any>(types.size)
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            if (annotations.any { it is BridgeContextParam }) {
                args[i] = context
                return@forEachIndexed
            }
            val param = annotations.filterIsInstance<BridgeParam>().firstOrNull()
            if (param == null) {
                args[i] = defaultOf(types[i])
                return@forEachIndexed
            }
            val name = param.value.ifEmpty { param.path }.ifEmpty { param.a }
            if (param.h && !params.has(name)) {
                context.callback(BridgeResult.createParamsErrorResult("missing param: $name"))
                return true
            }
            args[i] = valueOf(name, types[i], param, params)
        }
        try {
            method.isAccessible = true
            val result = method.invoke(module, *args)
            if (result is BridgeResult) context.callback(result)
        } catch (e: InvocationTargetException) {
            context.callback(BridgeResult.createErrorResult(e.targetException.toString()))
        } catch (e: IllegalArgumentException) {
            context.callback(BridgeResult.createParamsErrorResult(e.toString()))
        }
        return true
    }

    private fun hierarchy(type: Class<*>): List<Class<*>> {
        val result = ArrayList<Class<*>>()
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            result.add(current)
            result.addAll(current.interfaces)
            current = current.superclass
        }
        return result
    }

    fun nameOf(annotation: BridgeMethod): String = annotation.value.ifEmpty { annotation.path }.ifEmpty { annotation.a }

    private fun valueOf(name: String, type: Class<*>, param: BridgeParam, params: JSONObject): Any? = when (type) {
        String::class.java -> params.optString(name, param.g)
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> params.optInt(name, param.b)
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> params.optLong(name, param.c)
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> params.optBoolean(name, param.f)
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> params.optDouble(name, 0.0)
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> params.optDouble(name, 0.0).toFloat()
        JSONObject::class.java -> if (name == ALL_PARAMS) params else params.optJSONObject(name)
        JSONArray::class.java -> params.optJSONArray(name)
        else -> params.opt(name)
    }

    private fun defaultOf(type: Class<*>): Any? = when (type) {
        Int::class.javaPrimitiveType -> 0
        Long::class.javaPrimitiveType -> 0L
        Boolean::class.javaPrimitiveType -> false
        Double::class.javaPrimitiveType -> 0.0
        Float::class.javaPrimitiveType -> 0f
        else -> null
    }
}
