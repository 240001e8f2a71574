package edu.jalbelia.classroom.room.module

/**
 * Why a room session ended; every value except Normal is abnormal.
 */
enum class CloseType {
  Normal,//正常结束
  //强制关闭
  ForceClose,
  //兜底关闭
  Fallback,
  //踢出
  KickOut,
  //非法状态
  Illegal
}
