/*
 * Reacts to category page results. Null results and any status other than success are ignored. On
 * success a background task gives each effect its local paths and parses each effect's extra into
 * beauty data. It then applies the resulting extras, reports the matching effects and shows the
 * beauty panel. Finally it saves the full list and applies it.
 */
package com.ss.android.ugc.aweme.tools.beauty.service.impl

import android.text.TextUtils
import androidx.lifecycle.Observer
import bolts.Task
import com.ss.android.ugc.aweme.beauty.AppContextHolder
import com.ss.android.ugc.aweme.beauty.ClassroomConfig
import com.ss.android.ugc.aweme.beauty.UlikeBeautyData
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * 教室美颜监听
 */
class BeautyEffectObserver(private val helper: BeautyEffectHelper) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        handleResult(data as LiveDataWrapper<CategoryPageModel>?)
    }

    fun handleResult(data: LiveDataWrapper<CategoryPageModel>?) {
        if (data != null && LiveDataWrapper.STATUS.SUCCESS == data.status) {
            Task.callInBackground(Callable {
                val pageModel = data.data
                // Paths must be set before conversion, since each converted entry takes the
                // effect's unzipPath.
                helper.setEffectPaths(pageModel?.categoryEffects?.effects)
                // 将下载的effect转换为教室自己的类型，解析ComposerBeautyExtra
                val beautyDatas =
                    ArrayList<UlikeBeautyData>()
                pageModel?.categoryEffects?.effects?.forEach { effect ->
                    helper.convertEffect(effect, beautyDatas)
                }
                val ulikeBeautyExtras = ClassroomConfig.convertToExtras(beautyDatas)
                ulikeBeautyExtras.forEach { data->
                    ClassroomConfig.applyExtra(data?.extra)
                }
                if (pageModel?.categoryEffects?.effects != null) {
                    // Keeps only effects whose effectId equals the effectId of some converted
                    // extra, and reports them with isClassEffects set to true.
                    helper.notifyEffectsUpdated(pageModel.categoryEffects?.effects?.filter { effect ->
                        ulikeBeautyExtras.find { data-> TextUtils.equals(data?.effectId, effect.effectId) } != null
                    }, true)
                    helper.notifyStateChanged(true)
                }
                AppContextHolder.saveBeautyList(beautyDatas)
                ClassroomConfig.applyExtras(beautyDatas)
            })
        }
    }
}
