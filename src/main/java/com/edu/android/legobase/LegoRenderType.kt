/*
 * Two courseware render kinds, each tagged with a lowercase label.
 */
package com.edu.android.legobase

enum class LegoRenderType(var value: String) {
    TYPE_COCOS("cocos"),
    TYPE_H5("h5")
}
