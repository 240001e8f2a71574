// Stand-in for the effect SDK's listener manager (com.ss.android.ugc.effectmanager.ListenerManager), outside code that
// can't be had: the tree's listener registry (EffectCache: in-flight tasks' listeners by task flag) with the generic
// put the repositories call, which files a listener under its kind (other kinds go to the registry's extras, where
// getListener finds them).
package com.ss.android.ugc.effectmanager

import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener

class ListenerManager : EffectCache() {
    fun put(taskFlag: String, listener: Any?) = putListener(taskFlag, listener)

    fun putListener(taskFlag: String, listener: Any?) {
        when (listener) {
            is ChannelListener -> setChannelListener(taskFlag, listener)
            is PanelInfoListener -> setPanelInfoListener(taskFlag, listener)
            is CategoryPageListener -> setCategoryPageListener(taskFlag, listener)
            is StatusListener -> setStatusListener(taskFlag, listener)
            is EffectListener -> setEffectListener(taskFlag, listener)
            is EffectTag -> setEffectTag(taskFlag, listener)
            is EffectListPageListener -> setEffectListPageListener(taskFlag, listener)
            is StringListListener -> setStringListListener(taskFlag, listener)
            is FavoriteListListener -> setFavoriteListListener(taskFlag, listener)
            else -> putExtra(taskFlag, listener)
        }
    }

    fun getListener(taskFlag: String): Any? = getExtra(taskFlag)

    fun removeListener(taskFlag: String) = removeExtra(taskFlag)
}
