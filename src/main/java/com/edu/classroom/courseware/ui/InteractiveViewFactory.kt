package com.edu.classroom.courseware.ui

import android.app.Activity
import android.content.Context
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager

/**
 * The older keynote view's interactive web views, one a courseware data address: the screen preloads the one of its
 * courseware, the keynote view takes it when it first shows an interactive page (or gets a new one), and the screen
 * clears what is left when it ends.
 */
object InteractiveViewFactory {

    private val views = HashMap<String, InteractiveWebView>()

    fun preload(activity: Activity, courseWareId: String, url: String?) {
        if (url == null || views.containsKey(url)) {
            return
        }
        CoursewareLogger.i("preload interactive courseware $courseWareId")
        views[url] = load(activity, url)
    }

    /** The web view of the address and whether it was preloaded. */
    fun create(context: Context, url: String): Pair<InteractiveWebView, Boolean> =
        views.remove(url)?.let { Pair(it, true) } ?: Pair(load(context, url), false)

    fun clear() {
        views.values.forEach { it.destroy() }
        views.clear()
    }

    private fun load(context: Context, url: String) =
        InteractiveWebView(context).apply { loadUrl(LegoParamsManager.buildUrl(url, 0)) }
}
