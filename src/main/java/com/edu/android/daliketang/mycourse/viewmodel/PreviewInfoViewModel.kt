/*
 * Loads the preview info for one preview and template id from the repository and keeps the
 * response in liveData, which two mapped LiveData split into the preview info and the record id.
 * Construction starts the first load and adds the instance to the course tab host, so a refresh
 * from the host reloads it. onCleared takes it out of the host again. Exam sections are parsed in
 * loadData, before the response is returned.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.repository.KeciPreviewRepository
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfo
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfoResponse
import com.edu.android.mycourse.api.CourseTabHost
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ObsoleteCoroutinesApi

class PreviewInfoViewModel @Inject constructor(
    @Named private val previewId: String,
    @Named private val previewTemplateId: String,
    private val repo: KeciPreviewRepository,
    private val myCourseDepend: CourseTabHost
) : CoroutineViewModel<PreviewInfoResponse>(),
    CourseTabHost.Refreshable {

    private val responseData = MutableLiveData<PreviewInfoResponse>()

    override val liveData: MutableLiveData<PreviewInfoResponse>
        get() = responseData

    private val previewInfoLive = Transformations.map(liveData) { it.previewInfo }
    val previewInfo: LiveData<PreviewInfo>
        get() = previewInfoLive

    private val previewRecordIdLive = Transformations.map(liveData) { it.previewRecordId }
    val previewRecordId: LiveData<String>
        get() = previewRecordIdLive

    init {
        load()
        // Must stay paired with the removal in onCleared, or the host keeps a cleared view model
        // in its tab list.
        myCourseDepend.getTabs().add(this)
    }

    @ObsoleteCoroutinesApi
    override suspend fun loadData(): PreviewInfoResponse {
        val result = repo.getKeciPreviewInfo(previewId, previewTemplateId)
        // With zero questions or no userExam, the response is returned without parsing.
        if (result.previewInfo.questionCount > 0) {
            result.previewInfo.userExam?.parseSections()
        }
        return result
    }

    override fun refresh(force: Boolean) {
        load(true)
    }

    override fun onCleared() {
        super.onCleared()
        myCourseDepend.getTabs().remove(this)
    }
}
