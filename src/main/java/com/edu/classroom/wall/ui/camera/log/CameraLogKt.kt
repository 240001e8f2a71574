/*
 * Extension functions on WallLogger that record events and errors from the camera screen. Each one
 * builds an optional Bundle of extra fields and passes it through one of two private helpers.
 * These helpers add a "camera_" prefix to the event name and send it to the logger's i or e
 * method. Some of the functions also stamp the current time from NtpClock.
 */
package com.edu.classroom.wall.ui.camera.log

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.wall.adapter.WallLogger

/**
 * Info-level entries; a name like "open" becomes "camera_open".
 */
private fun WallLogger.logEvent(name: String, bundle: Bundle? = null) {
  i("camera_$name", bundle)
}

/**
 * Error-level entries carry the throwable, which may be null, plus optional extra fields.
 */
private fun WallLogger.logError(name: String, e: Throwable? = null, bundle: Bundle? = null) {
  this.e("camera_$name", e, bundle)
}

/**
 * 打开摄像头
 */
fun WallLogger.openCamera() {
  logEvent("open")
}

/**
 * 摄像头相关访问初始化失败
 */
fun WallLogger.cameraInitFail(e: Throwable?) {
  logError("init_fail", e)
}

/**
 * 摄像头访问重试
 */
fun WallLogger.retryCameraInit(time: Int) {
  // Stores the retry count under the key "time".
  logEvent("init_retry", bundleOf(
      "time" to time
  ))
}

/**
 * 摄像头访问预览失败
 */
fun WallLogger.cameraStartPreviewFail(e: Throwable?) {
  logError("start_preview_fail", e)
}

/**
 * 关闭摄像头
 */
fun WallLogger.closeCamera() {
  logEvent("close")
}

/**
 * 前往相册
 */
fun WallLogger.gotoAlbum() {
  logEvent("goto_album")
}

/**
 * 选择相册 返回
 * @param selectPhoto 是否选择了图片
 */
fun WallLogger.returnFromAlbum(selectPhoto: Boolean) {
  logEvent("return_from_album", Bundle().apply {
    putBoolean("select_photo", selectPhoto)
  })
}

/**
 * 跳转相册失败
 */
fun WallLogger.getImageFromAlbumFail(e: Throwable?) {
  logError("goto_album_fail", e)
}

/**
 * 切换摄像头模式
 */
fun WallLogger.switchCameraMode() {
  logEvent("switch_camera_mode")
}

/**
 * 切换图片编辑模式
 */
fun WallLogger.switchEditMode(album: Boolean) {
  logEvent("switch_edit_mode", Bundle().apply {
    // Records where the edited image came from, as "album" or "camera".
    this.putString("from", if (album) "album" else "camera")
  })
}

/**
 *  聚焦失败
 **/
fun WallLogger.focusFail(e: Throwable?) {
  logError("focus_fail", e)
}

/**
 * 拍照数据转换位图失败
 */
fun WallLogger.photoConvertBitmapFail(e: Throwable?) {
  logError("photo_convert_bitmap_fail", e)
}

/**
 * 字节数组转位图失败
 */
fun WallLogger.byteConvertBitmapFail(e: Throwable?) {
  logError("byte_convert_bitmap_fail", e)
}


/**
 * 本地文件转位图失败
 */
fun WallLogger.localImageConvertBitmapFail(e: Throwable? = null) {
  logError("image_file_convert_bitmap_fail", e)
}

/**
 * 位图过大
 */
fun WallLogger.bitmapTooLarge(byteSize: Int) {
  val bundle = Bundle().apply {
    this.putInt("byte", byteSize)
  }
  // Logged as an error with no throwable; only the byte size is recorded.
  logError("bitmap_too_large", bundle = bundle)
}

/**
 * 拍照进度
 */
fun WallLogger.takePictureProgress(progress: String) {
  val bundle = Bundle().apply {
    // Timestamps each progress step with NtpClock time so the steps can be ordered.
    this.putLong("time_ms", NtpClock.currentTimeMillis())
    this.putString("progress", progress)
  }
  logEvent("take_picture_progressing", bundle)
}

/**
 * 拍照失败
 */
fun WallLogger.takePictureFail(e: Throwable?) {
  val bundle = Bundle().apply {
    this.putLong("time_ms", NtpClock.currentTimeMillis())
  }
  logError("take_picture_fail", e, bundle)
}


/**
 * 上传失败
 */
fun WallLogger.uploadFail(e: Throwable?) {
  logError("upload_fail", e)
}

/**
 * 上传进度
 */
fun WallLogger.uploadProgress(progress: String) {
  val bundle = Bundle().apply {
    this.putString("progress", progress)
  }
  logEvent("upload_progressing", bundle)
}

/**
 * 打开手电筒
 * enable：是否开启
 */
fun WallLogger.enableTorch(enable: Boolean) {
  val bundle = Bundle().apply {
    this.putBoolean("enable", enable)
  }
  logEvent("enable_torch", bundle)
}

/**
 * 打开手电筒失败
 */
fun WallLogger.enableTorchFail(e: Throwable?) {
  logError("enable_torch_fail", e)
}
