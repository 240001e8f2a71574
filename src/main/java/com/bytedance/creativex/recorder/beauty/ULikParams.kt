package com.bytedance.creativex.recorder.beauty

/**
 * @className: ULikParams
 * @packageName: com.bytedance.creativex.recorder.beauty
 */
data class ULikParams(
    // 是否使用 ULike 美颜面板
    var isUseULikePanel: () -> Boolean,
    // 美颜锐化是否可用
    var isULikeSharpenEnable: () -> Boolean,
    // 美颜组件是否允许下载
    var ulikeBeautyDownloadEnable: () -> Boolean,
    // 美颜锐化默认值
    var uLikeSharpenDefaultValue: () -> Float,
)
