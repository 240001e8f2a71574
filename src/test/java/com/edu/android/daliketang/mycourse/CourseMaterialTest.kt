package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.CourseMaterialRepository
import com.edu.android.daliketang.mycourse.repository.fetcher.CourseMaterialListFetcher
import com.edu.android.daliketang.mycourse.repository.model.Material
import com.edu.android.daliketang.mycourse.repository.model.MaterialNode
import com.edu.stubserver.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 45 (course materials): the materials of a folder are asked for by class group and folder, each a folder with
 * its file count or a file of its kind. The screens that list them wait for the large image view (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class CourseMaterialTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun folderContentsComeAsFoldersAndFiles() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val repository = CourseMaterialRepository(
            ApiServiceHolder.getInstance().getService(CourseMaterialListFetcher::class.java))

        val nodes = runBlocking { repository.getMaterials2("b-3", "n-1") }

        assertEquals(listOf(MaterialNode.MaterialNodeType.MaterialNodeTypeDir, MaterialNode.MaterialNodeType.MaterialNodeTypeFile,
            MaterialNode.MaterialNodeType.MaterialNodeTypeFile), nodes.map { it.materialType })
        assertEquals(3, nodes[0].nodeNum)
        assertEquals(listOf(Material.Type.MaterialTypePDF, Material.Type.MaterialTypeVideo), nodes.drop(1).map { it.material.type })
        val sent = BackendServer.requests("/ev/mine/v1/course_material/").single().fields
        assertEquals(listOf("b-3", "n-1"), listOf(sent["banke_id"], sent["node_id"]))
    }
}
