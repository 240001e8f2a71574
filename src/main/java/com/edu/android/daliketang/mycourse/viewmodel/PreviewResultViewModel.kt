/*
 * Loads the result for one preview id from the repository as soon as it is constructed and exposes
 * the response through liveData, parsing exam sections in loadData first.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.repository.KeciPreviewRepository
import com.edu.android.daliketang.mycourse.repository.model.PreviewResultResponse
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ObsoleteCoroutinesApi

class PreviewResultViewModel @Inject constructor(
    @Named private val previewId: String,
    private val repo: KeciPreviewRepository
) : CoroutineViewModel<PreviewResultResponse>() {

    private val responseData = MutableLiveData<PreviewResultResponse>()

    override val liveData: MutableLiveData<PreviewResultResponse>
        get() = responseData

    init {
        load()
    }

    @ObsoleteCoroutinesApi
    override suspend fun loadData(): PreviewResultResponse {
        val result = repo.getKeciPreviewResult(previewId)
        // With zero questions or no userExam, the response is returned without parsing sections.
        if (result.previewInfo.questionCount > 0) {
            result.previewInfo.userExam?.parseSections()
        }
        return result
    }
}
