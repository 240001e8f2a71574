/*
 * Turns a course node's material tree into list rows. load() runs at construction, and loadData
 * fetches the node's children through the repository by banke id and node id. toItem then maps
 * each child to either a file row or a directory row, and the rows are exposed through
 * materialsLiveData.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.repository.CourseMaterialRepository
import com.edu.android.daliketang.mycourse.repository.model.Material
import com.edu.android.daliketang.mycourse.repository.model.MaterialNode
import com.edu.android.utils.FileUtil
import javax.inject.Inject
import javax.inject.Named

class CourseMaterialViewModel @Inject constructor(
    @Named private val nodeId: String,
    @Named private val bankeId: String,
    private val repo: CourseMaterialRepository
) : CoroutineViewModel<List<ViewItem>>() {

    private val materialsLiveData = MutableLiveData<List<ViewItem>>()


    init {
        load()
    }

    override val liveData: MutableLiveData<List<ViewItem>>
        get() = materialsLiveData

    override suspend fun loadData(): List<ViewItem> {
        // The repository's order is kept, and each node maps to exactly one row.
        return repo.getMaterials2(bankeId, nodeId).map(this::toItem)
    }

    private fun toItem(it: MaterialNode): ViewItem {
        // The when has no else branch, so it must cover every node type, and a new type makes this
        // fail to compile rather than silently dropping rows.
        return when (it.materialType) {
            MaterialNode.MaterialNodeType.MaterialNodeTypeFile -> {
                // Size is multiplied by 1024 before formatting, so a size of 3 is formatted as
                // 3072. Videos put their vid in the link slot and all other types put their url
                // there. The last id passed is this node's id.
                KeshiMaterialViewItem(
                    it.material.id,
                    it.material.name,
                    it.material.updateTime,
                    FileUtil.formatFileSize(it.material.size * 1024),
                    if (it.material.type == Material.Type.MaterialTypeVideo) it.material.vid else it.material.url,
                    it.material.type,
                    this.bankeId, nodeId
                )
            }
            MaterialNode.MaterialNodeType.MaterialNodeTypeDir -> {
                // The subtitle embeds the child count, so a node with nodeNum 5 shows 5 in its
                // text.
                DirMaterialViewItem(it.material.id, bankeId, it.material.name, it.material.updateTime, "共${it.nodeNum}个文件")
            }
        }
    }

}
