// Stand-in for the JS bridge SDK's registry: modules whose bridge methods the pages may call, either for every web
// view or for one, and the privilege of each event. A call is dispatched through the app's generated bridge indexes
// (BridgeAnnotationHelper): the index of a registered module's class names the method that answers the event,
// its privilege and its parameters (the call's context, or the named value of the call's params, else the index's
// default). A module whose class no index covers is dispatched by reflection on its @BridgeMethod annotations. With
// authorization on (js.b.a_2), a call the authorizers refuse for the page's URL is answered "no privilege".
package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.bridge.annotation.BridgeContext as BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.ParamInfo
import com.bytedance.sdk.bridge.annotation.BridgeAnnotationHelper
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

    /** A bridge method found for an event; [params] is the index's parameter list, null when found by reflection. */
    class Target(val module: Any, val method: Method, val privilege: String?, val params: Array<ParamInfo>?)

    /** The module and method that answer the event: the web view's own modules first, then the global ones. */
    fun findMethod(event: String, webView: WebView?): Target? {
        val scoped = synchronized(webViewModules) { webView?.let { webViewModules[it]?.toList() } }.orEmpty()
        for (module in scoped + globalModules) {
            val indexed = BridgeAnnotationHelper.a(module.javaClass)
            if (indexed != null) {
                val info = indexed.a(event) ?: continue
                return Target(module, info.method, info.privilege, info.params)
            }
            for (type in hierarchy(module.javaClass)) {
                for (method in type.declaredMethods) {
                    val annotation = method.getAnnotation(BridgeMethod::class.java) ?: continue
                    // invoked on the module, an annotated method of a supertype runs the module's override
                    if (nameOf(annotation) == event) {
                        return Target(module, method, annotation.privilege.ifEmpty { annotation.b }, null)
                    }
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
        val target = findMethod(event, webView) ?: run {
            context.callback(BridgeResult.createMethodNotFoundResult("no bridge method: $event"))
            return false
        }
        val method = target.method
        val privilege = target.privilege.orEmpty().ifEmpty { getPrivilege(event) }
        if (!b.a_2.a.allows(webView?.url, f(event, privilege))) {
            context.callback(BridgeResult.createNoPrivilegeResult("no privilege: $event"))
            return true
        }
        val args = (if (target.params != null) indexedArgs(target.params, params, context)
        else annotatedArgs(method, params, context)) ?: run {
            context.callback(BridgeResult.createParamsErrorResult("missing param of $event"))
            return true
        }
        try {
            method.isAccessible = true
            val result = method.invoke(target.module, *args)
            if (result is BridgeResult) context.callback(result)
        } catch (e: InvocationTargetException) {
            context.callback(BridgeResult.createErrorResult(e.targetException.toString()))
        } catch (e: IllegalArgumentException) {
            context.callback(BridgeResult.createParamsErrorResult(e.toString()))
        }
        return true
    }

    /** The arguments the index describes; null when a required one is missing. */
    internal fun indexedArgs(infos: Array<ParamInfo>, params: JSONObject, context: BridgeContext): Array<Any?>? =
        Array(infos.size) { i ->
            val info = infos[i]
            when {
                info.type == ParamInfo.TYPE_CONTEXT -> context
                info.name == ALL_PARAMS -> params
                info.required && !params.has(info.name) -> return null
                !params.has(info.name) -> info.defaultValue
                else -> valueOf(info.name, info.paramClass, params, info.defaultValue)
            }
        }

    /** The arguments the method's annotations describe; null when a required one is missing. */
    private fun annotatedArgs(method: Method, params: JSONObject, context: BridgeContext): Array<Any?>? {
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
            if (param.h && !params.has(name)) return null
            args[i] = valueOf(name, types[i], params, defaultOf(types[i], param))
        }
        return args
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

    private fun valueOf(name: String, type: Class<*>, params: JSONObject, default: Any?): Any? = when (type) {
        String::class.java -> params.optString(name, default as String?)
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> params.optInt(name, (default as Number?)?.toInt() ?: 0)
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> params.optLong(name, (default as Number?)?.toLong() ?: 0L)
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> params.optBoolean(name, default as Boolean? ?: false)
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> params.optDouble(name, 0.0)
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> params.optDouble(name, 0.0).toFloat()
        JSONObject::class.java -> if (name == ALL_PARAMS) params else params.optJSONObject(name)
        JSONArray::class.java -> params.optJSONArray(name)
        else -> params.opt(name)
    }

    /** The annotation's default for a parameter of the type, else the type's zero. */
    private fun defaultOf(type: Class<*>, param: BridgeParam): Any? = when (type) {
        String::class.java -> param.g
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> param.b
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> param.c
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> param.f
        else -> defaultOf(type)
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
