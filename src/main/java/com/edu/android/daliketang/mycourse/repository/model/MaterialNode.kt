/*
 * Wraps a Material as a tree node, adding a child count and whether the node is a directory or a
 * file.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class MaterialNode(
    @SerializedName("material_data")
    val material: Material,

    @SerializedName("sub_node_num")
    val nodeNum: Int,

    @SerializedName("material_node_type")
    val materialType: MaterialNodeType
) {
    enum class MaterialNodeType {
        @SerializedName("1")
        MaterialNodeTypeDir,

        @SerializedName("2")
        MaterialNodeTypeFile
    }
}
