// Stand-in for the JS bridge SDK's method lookup: a module class's bridge methods, read from the app's generated
// bridge indexes (com.bytedance.sdk.bridge.BridgeIndex_<module>, one per module of the app that declares bridge
// methods; an index not in the build is skipped).
package com.bytedance.sdk.bridge.annotation

import com.bytedance.sdk.bridge.MethodInfoMap
import com.bytedance.sdk.bridge.SubscriberInfo
import com.bytedance.sdk.bridge.SubscriberInfoIndex
import com.bytedance.sdk.bridge.SubscriberMethodInfo
import java.util.concurrent.ConcurrentHashMap

object BridgeAnnotationHelper {
    /** The modules of the app whose bridge indexes the build generates. */
    private val INDEX_NAMES = listOf(
        "base", "browser", "classgame_ui", "cocosInteractive", "course", "courseware_api", "courseware_ui", "exam",
        "h5Interactive", "hybrid", "legobase", "mine", "question_card", "renderbase"
    )

    /** Every module class the indexes name, with its methods by event. */
    private val indexed: Map<Class<*>, MethodInfoMap> by lazy {
        val all = HashMap<Class<*>, MethodInfoMap>()
        for (name in INDEX_NAMES) {
            val index = try {
                Class.forName("com.bytedance.sdk.bridge.BridgeIndex_$name").newInstance() as SubscriberInfoIndex
            } catch (e: ClassNotFoundException) {
                continue
            }
            val events = HashMap<String, Class<*>>()
            index.getSubscriberClassMap(events)
            // asking for each event registers the class that answers it
            for (event in events.keys) index.getSubscriberInfoMap(all, event)
        }
        all
    }

    private val infos = ConcurrentHashMap<Class<*>, SubscriberInfo>()
    private val NONE = SubscriberInfo()

    /**
     * The bridge methods of the class and its supertypes (the class's own entry for an event first), or null when
     * no index names the class or a supertype of it.
     */
    @JvmStatic
    fun a(clazz: Class<*>): SubscriberInfo? = infos.getOrPut(clazz) {
        val tables = hierarchy(clazz).mapNotNull { indexed[it] }
        if (tables.isEmpty()) NONE
        else SubscriberInfo(HashMap<String, SubscriberMethodInfo>().apply { tables.asReversed().forEach { putAll(it) } })
    }.takeIf { it !== NONE }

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
}
