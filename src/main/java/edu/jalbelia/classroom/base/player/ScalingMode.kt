package edu.jalbelia.classroom.base.player

/**
 * 视频缩放模式
 *
 */
enum class ScalingMode {
    /**
     * 拉伸模式
     */
    FILL,

    /**
     * 宽高比保持, 图像填充可视区域并裁切内容
     */
    ASPECT_FILL,

    /**
     * 宽高比保持, 图像不裁切, 会出现黑边
     */
    ASPECT_FIT
}
