/*
 * Declares the contract for the beauty data holder that BeautyPanelService drives. Observable
 * state is exposed as SafeMutableLiveData fields for the beauty list, panel indices, nodes, the
 * selection and the enabled state. Alongside that are operations to select, toggle, apply, remove,
 * reset and restore beauties, to manage panels and to add or remove sequences. BeautyPanelService
 * reaches it through initPanelData, showPanel, addSequence, removeSequence, reset and restore, and
 * reads panelInfoData and nodeInfoData. Two nested interfaces carry node-list change notifications
 * and the filtering rules.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import androidx.collection.ArrayMap
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyMetadataCopy
import com.ss.android.ugc.aweme.dependence.beauty.utils.SafeMutableLiveData
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender
import com.ss.android.ugc.aweme.tools.beauty.BeautySequence
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyFilterConfig
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService

interface BeautySource {
    val gender: BeautyCategoryGender
    val composerBeautyList: List<ComposerBeauty>
    val composerBeautyData: SafeMutableLiveData<LikeSetConcurrentArrayList<ComposerBeauty>>
    val panelIndexData: SafeMutableLiveData<ArrayMap<String, Int>>
    val enabledLiveData: SafeMutableLiveData<Boolean>
    val nodeInfoData: SafeMutableLiveData<List<BeautyComposerInfo>>
    val panelInfoData: SafeMutableLiveData<List<BeautyComposerInfo>>
    val dataFilter: BeautyFilterHelper
    val selectedBeautyData: SafeMutableLiveData<ComposerBeauty?>
    val selectedNodes: LikeSetArrayList<BeautyComposerInfo>
    val isBeautyEnabled: Boolean
    val filterConfig: BeautyFilterConfig
    val beautyCategories: List<BeautyCategory>
    val metadataCopy: BeautyMetadataCopy


    fun setBeautyEnabled(composerBeauty: ComposerBeauty, enabled: Boolean)
    fun selectBeauty(composerBeauty: ComposerBeauty)
    fun getComposerBeautyTag(composerBeauty: ComposerBeauty): String?
    fun isBeautySelected(beauty: ComposerBeauty): Boolean
    /**
     * def defaults to -1f for callers that leave it out.
     */
    fun getComposerBeautyTagValue(composerBeauty: ComposerBeauty, tag: String?, def: Float = -1f): Float
    fun removeBeauty(composerBeauty: ComposerBeauty)
    fun toggleBeauty(composerBeauty: ComposerBeauty)
    fun applyBeauty(composerBeauty: ComposerBeauty)
    fun reset()
    fun restore()

    /**
     * The gender default is read from this.gender at call time. BeautyPanelService uses the
     * one-argument form to keep the current gender.
     */
    fun initPanelData(enabled: Boolean = false, gender: BeautyCategoryGender = this.gender)

    fun setComposerBeautyTagValue(composerBeauty: ComposerBeauty, tag: String?, value: Float)

    fun setPanelVisible(key: String, visible: Boolean)
    fun isPanelVisible(key: String, def: Boolean): Boolean
    /**
     * Both flags default to false, so a plain call applies both the validity check and the
     * selection check.
     */
    fun getAvailableNodeList(
        composerBeauty: ComposerBeauty,
        isIgnoreBeautyValid: Boolean = false,
        isIgnoreSelected: Boolean = false
    ): List<BeautyComposerInfo>

    fun addSequence(sequence: BeautySequence)
    fun selectPanel(key: String?)
    fun showPanel(key: String, callback: BeautyService.PanelCallback?)
    fun removeSequence(sequence: BeautySequence)
    /**
     * listener may be null when the caller does not need change notifications.
     */
    fun loadBeautyNodes(beauty: ComposerBeauty,  listener: BeautySourceCallback?)
    fun setEnabled(enabled: Boolean)


    /**
     * onListChanged receives both the old and the new node list plus an index. onIndexChanged
     * receives only the new list and the previous index.
     */
    interface BeautySourceCallback {
        fun onListChanged(
            oldData: List<BeautyComposerInfo>,
            newData: List<BeautyComposerInfo>,
            index: Int
        )

        fun onIndexChanged(
            newData: List<BeautyComposerInfo>,
            oldIndex: Int
        )
    }

    /**
     * BeautyServiceBuilder falls back to DefaultBeautyFilter for this predicate unless the
     * config's dataConfig.callback supplies one.
     */
    interface BeautyFilterPredicate {
        fun matchesCategories(config: BeautyFilterConfig, categories: List<BeautyCategory>): Boolean
        fun matchesExtra(config: BeautyFilterConfig, extra: BeautyCategoryExtra): Boolean
        fun excludesExtra(config: BeautyFilterConfig, extra: BeautyCategoryExtra): Boolean
    }
}
