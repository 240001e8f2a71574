package com.ss.android.ugc.tools.effect.api.combine

import com.ss.android.ugc.effectmanager.common.task.c
import com.ss.android.ugc.effectmanager.effect.listener.a_2
import com.ss.android.ugc.effectmanager.effect.listener.f
import com.ss.android.ugc.effectmanager.effect.listener.g
import com.ss.android.ugc.effectmanager.effect.listener.n
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.tools.effect.api.EffectManager

val emptyChannelResponse = EffectChannelResponse()
val emptyCategoryResponse = EffectCategoryResponse()

fun EffectManager.combineFetchList(panel: String, checkUpdate: Boolean, listener: g) {
    // Default-mode update check. Every path below ends in exactly one callback to listener.
    this.checkUpdate(panel, null, EffectManager.modeDefault, object : a_2 {
        override fun a(successed: Boolean) {
            if (successed) {
                // A true check result goes straight to the non-first-page fetch.
                fetchPanel(panel, false, checkUpdate, listener)
            } else {
                // The first-page fetch is tried first. It falls back to the non-first-page fetch
                // when it returns no category effects or fails.
                fetchPanel(panel, true, checkUpdate, object : g() {
                    override fun a(response: EffectChannelResponse) {
                        // request again
                        if (response.getAllCategoryEffects().isEmpty()) {
                            fetchPanel(panel, false, checkUpdate, listener)
                        } else {
                            listener.a(response)
                        }
                    }

                    // A failed first-page fetch gets the same fallback as an empty one. The
                    // fallback's own failure goes to listener unchanged.
                    override fun a(e: c) {
                        fetchPanel(panel, false, checkUpdate, listener)
                    }
                })
            }
        }

        // Kept identical to the false branch above, so a failed check behaves like a false result.
        // Change both together.
        override fun a(e: c) {
            fetchPanel(panel, true, checkUpdate, object : g() {
                override fun a(response: EffectChannelResponse) {
                    // request again
                    if (response.getAllCategoryEffects().size == 0) {
                        fetchPanel(panel, false, checkUpdate, listener)
                    } else {
                        listener.a(response)
                    }
                }

                override fun a(e: c) {
                    fetchPanel(panel, false, checkUpdate, listener)
                }
            })
        }
    })
}

fun EffectManager.combineFetchPanelInfo(panel: String, isFirstPage: Boolean, extra: String?, cursor: Int, count: Int, listener: n) {
    checkUpdate(panel, extra, EffectManager.modeFetch, object : a_2 {
        override fun a(successed: Boolean) {
            // The update check is requested only when the check result was false.
            fetchPanelInfo(panel, isFirstPage, extra, cursor, count, !successed, listener)
        }

        override fun a(exception: c?) {
            // If the check itself failed, fetch with the update check on.
            fetchPanelInfo(panel, isFirstPage, extra, cursor, count, true, listener)
        }
    })
}

fun EffectManager.combineFetchCategoryEffect(panel: String, category: String?, checkUpdate: Boolean, page: Int, count: Int, cursor: Int, extra: String?, listener: f) {
    // on error, retry without the update check
    fetchCategoryEffects(panel, category, page, count, cursor, extra, checkUpdate, if (checkUpdate) object : f() {
        override fun a(response: CategoryPageModel?) {
            listener.a(response)
        }

        override fun a(e: c?) {
            fetchCategoryEffects(panel, category, page, count, cursor, extra, false, listener)
        }
    } else listener)
}

fun EffectManager.combineFetchCategoryEffectAfterCheckUpdate(panel: String, category: String, page: Int, count: Int, cursor: Int, extra: String?, listener: f) {
    // modeUpdate requires a non-null panel and category. Category is non-null here by type.
    checkUpdate(panel, category, EffectManager.modeUpdate, object : a_2 {
        override fun a(successed: Boolean) {
            combineFetchCategoryEffect(panel, category, !successed, page, count, cursor, extra, listener)
        }

        override fun a(exception: c?) {
            // A failed check fetches with the update check and no retry wrapper, unlike the
            // false-result path.
            fetchCategoryEffects(panel, category, page, count, cursor, extra, true, listener)
        }
    })
}
