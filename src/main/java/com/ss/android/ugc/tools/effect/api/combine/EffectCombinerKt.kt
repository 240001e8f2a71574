/*
 * Provides extension functions on EffectManager that chain a status check or a first request with
 * a follow-up fetch. The follow-up's flags depend on the outcome. Each helper except
 * combineFetchCategoryEffect calls checkUpdate first, and its StatusListener chooses the next
 * fetch. Errors or empty results trigger one further request, and that request reports straight to
 * the caller's listener.
 */
package com.ss.android.ugc.tools.effect.api.combine

import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.tools.effect.api.EffectManager

val emptyChannelResponse = EffectChannelResponse()
val emptyCategoryResponse = EffectCategoryResponse()

fun EffectManager.combineFetchList(panel: String, checkUpdate: Boolean, listener: ChannelListener) {
    // In EffectManagerImpl, modeDefault runs the effect-list check. onFinished(true) fetches
    // straight away with isFirstPage false, which honours checkUpdate.
    this.checkUpdate(panel, null, EffectManager.modeDefault, object : StatusListener {
        override fun onFinished(successed: Boolean) {
            if (successed) {
                fetchPanel(panel, false, checkUpdate, listener)
            } else {
                // An empty allCategoryEffects or an error leads to one non-first-page retry, which
                // reports to the caller directly.
                fetchPanel(panel, true, checkUpdate, object : ChannelListener {
                    override fun onSuccess(response: EffectChannelResponse) {
                        // request again
                        if (response.allCategoryEffects.isEmpty()) {
                            fetchPanel(panel, false, checkUpdate, listener)
                        } else {
                            listener.onSuccess(response)
                        }
                    }

                    override fun onError(e: TaskError) {
                        fetchPanel(panel, false, checkUpdate, listener)
                    }
                })
            }
        }

        // With an uninitialized EffectManagerImpl, onResult(initFailure) starts the first-page
        // fetch. That fetch fails with initFailure, and the retry then delivers initFailure to the
        // caller's onError.
        override fun onResult(e: TaskError?) {
            fetchPanel(panel, true, checkUpdate, object : ChannelListener {
                override fun onSuccess(response: EffectChannelResponse) {
                    // request again
                    if (response.allCategoryEffects.size == 0) {
                        fetchPanel(panel, false, checkUpdate, listener)
                    } else {
                        listener.onSuccess(response)
                    }
                }

                override fun onError(e: TaskError) {
                    fetchPanel(panel, false, checkUpdate, listener)
                }
            })
        }
    })
}

fun EffectManager.combineFetchPanelInfo(panel: String, isFirstPage: Boolean, extra: String?, cursor: Int, count: Int, listener: PanelInfoListener) {
    // extra is passed in the category slot, which EffectManagerImpl's modeFetch branch does not
    // read.
    checkUpdate(panel, extra, EffectManager.modeFetch, object : StatusListener {
        override fun onFinished(successed: Boolean) {
            // The flag is inverted: true fetches without the update variant and false fetches with
            // it, while onResult always uses it.
            fetchPanelInfo(panel, isFirstPage, extra, cursor, count, !successed, listener)
        }

        override fun onResult(exception: TaskError?) {
            fetchPanelInfo(panel, isFirstPage, extra, cursor, count, true, listener)
        }
    })
}

/**
 * The retry passes the caller's listener unwrapped, so there is only one retry. When checkUpdate
 * is false no wrapper is built, and errors go straight to the caller.
 */
fun EffectManager.combineFetchCategoryEffect(panel: String, category: String?, checkUpdate: Boolean, page: Int, count: Int, cursor: Int, extra: String?, listener: CategoryPageListener) {
    // on error, retry without the update check
    fetchCategoryEffects(panel, category, page, count, cursor, extra, checkUpdate, if (checkUpdate) object : CategoryPageListener {
        override fun onSuccess(response: CategoryPageModel?) {
            listener.onSuccess(response)
        }

        override fun onError(e: TaskError?) {
            fetchCategoryEffects(panel, category, page, count, cursor, extra, false, listener)
        }
    } else listener)
}

/**
 * A non-null category satisfies the !! that EffectManagerImpl's modeUpdate branch applies.
 */
fun EffectManager.combineFetchCategoryEffectAfterCheckUpdate(panel: String, category: String, page: Int, count: Int, cursor: Int, extra: String?, listener: CategoryPageListener) {
    checkUpdate(panel, category, EffectManager.modeUpdate, object : StatusListener {
        override fun onFinished(successed: Boolean) {
            // false fetches with the update variant and retries plainly on error, while true
            // fetches plainly with no retry.
            combineFetchCategoryEffect(panel, category, !successed, page, count, cursor, extra, listener)
        }

        override fun onResult(exception: TaskError?) {
            // This fetch has no fallback, so its error reaches the caller.
            fetchCategoryEffects(panel, category, page, count, cursor, extra, true, listener)
        }
    })
}
