/*
 * Delegates AR loading to an implementation found by reflection, and opens three activities looked
 * up by class name. Each public call first runs inject, which instantiates the class named by
 * AR_PLUGIN_IMPL and keeps it in adapter; while that fails, load does nothing. The goto methods
 * build an explicit intent from PluginCommon.context's context and return without effect when that
 * context is null. A missing activity class is only printed.
 */
package com.edu.basecommon.plugincommon.ve

import android.content.Intent
import com.edu.basecommon.plugincommon.common.PluginCommon

object ARServicePlugin : IARService {

    /**
     * Holds the implementation set by inject; it stays null until a reflective load succeeds, and
     * load skips delegation while it is null.
     */
    var adapter: IARService? = null

    override fun load(preLoadEffectIds: List<String>?) {
        inject()
        adapter?.load(preLoadEffectIds)
    }

    fun gotoARScan(json: String?) {
        inject()
        try {
            val  aRScanActivityClazz = Class.forName("com.edu.android.daliketang.mine.activity.ARScanActivity")
            // The elvis return leaves the method before any intent is built when no context is
            // available. NEW_TASK is added so the start also works from a context that is not an
            // activity.
            val intent = Intent(PluginCommon.context?.context ?: return, aRScanActivityClazz)
            intent.putExtra("bean", json)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PluginCommon.context?.context?.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }


    fun gotoBigImg(url: String?) {
        inject()
        try {
            val aRLargeImgActivityClazz: Class<*> = Class.forName("com.edu.android.daliketang.mine.activity.ARLargeImgActivity")
            val intent = Intent(PluginCommon.context?.context ?: return, aRLargeImgActivityClazz)
            intent.putExtra("imgurl", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PluginCommon.context?.context?.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }


    fun gotoARVideo(list: ArrayList<String>?) {
        inject()
        try {
            val aRVideoActivityClazz: Class<*> = Class.forName("com.edu.android.daliketang.course.activity.ARVideoActivity")
            val intent = Intent(PluginCommon.context?.context ?: return, aRVideoActivityClazz)
            intent.putExtra("vid_list", list);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PluginCommon.context?.context?.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once once adapter is set, so reflection runs only until the first success. Any
     * Throwable, including a failed cast to IARService, leaves adapter null, and the next call
     * tries again.
     */
    fun inject() {
        if (adapter != null) {
            return
        }
        try {
            val cls = Class.forName(AR_PLUGIN_IMPL)
            var instance = cls.newInstance()
            instance?.let { adapter = instance as IARService }
        } catch (t: Throwable) {
            // adapter stays null when the plugin implementation can't be loaded
        }
    }
}
