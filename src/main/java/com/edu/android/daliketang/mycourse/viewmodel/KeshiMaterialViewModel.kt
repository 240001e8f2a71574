/*
 * Lists the materials of one keshi as file rows. load() starts at construction, and loadData
 * fetches by four ids. Each material is mapped straight to a KeshiMaterialViewItem, and there is
 * no directory case.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.repository.MaterialListRepository
import com.edu.android.daliketang.mycourse.repository.model.Material
import com.edu.android.utils.FileUtil
import javax.inject.Inject
import javax.inject.Named

class KeshiMaterialViewModel @Inject constructor(
    @Named private val bankeId: String,
    @Named private val keshiId: String,
    @Named private val lessonId: String,
    @Named private val keciId: String,
    private val repo: MaterialListRepository
) : CoroutineViewModel<List<ViewItem>>() {

    private val materialsLiveData = MutableLiveData<List<ViewItem>>()

    init {
        load()
    }

    override val liveData: MutableLiveData<List<ViewItem>>
        get() = materialsLiveData

    override suspend fun loadData(): List<ViewItem> {
        // The repository hands its four ids on in the fetcher's order: banke, keshi, keci, lesson.
        return repo.getMaterials3(bankeId, keshiId, keciId, lessonId).map {
            // This is the same mapping as the file rows of the node screen: size is multiplied by
            // 1024 before formatting (2 becomes 2048), and vid is used for videos while url is
            // used otherwise. The last id is keshiId, and lessonId and keciId are used only for
            // the fetch.
            KeshiMaterialViewItem(it.id, it.name, it.updateTime, FileUtil.formatFileSize(it.size * 1024),
                if (it.type == Material.Type.MaterialTypeVideo) it.vid else it.url, it.type, bankeId, keshiId)
        }
    }
}
