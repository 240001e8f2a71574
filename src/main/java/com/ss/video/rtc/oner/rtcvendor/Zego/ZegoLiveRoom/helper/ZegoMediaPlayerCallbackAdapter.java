package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.helper;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

/**
 * 播放器回调适配器。
 */
public abstract class ZegoMediaPlayerCallbackAdapter implements IZegoMediaPlayerWithIndexCallback {

	/**
	 * 音频数据就绪回调
	 * 
	 * 音频数据就绪，准备播放
	 */
	@Override
	public void onAudioBegin(int index) {
	}

	/**
	 * 播放进入缓冲回调
	 */
	@Override
	public void onBufferBegin(int index) {
	}

	/**
	 * 播放缓冲结束回调
	 */
	@Override
	public void onBufferEnd(int index) {
	}

	/**
	 * 加载完成回调
	 */
	@Override
	public void onLoadComplete(int index) {
	}

	/**
	 * 播放结束回调
	 */
	@Override
	public void onPlayEnd(int index) {
	}

	/**
	 * 播放错误回调
	 */
	@Override
	public void onPlayError(int index, int errorCode) {
	}

	/**
	 * 播放暂停回调
	 */
	@Override
	public void onPlayPause(int index) {
	}

	/**
	 * 播放恢复播放回调
	 */
	@Override
	public void onPlayResume(int index) {
	}

	/**
	 * 播放开始回调
	 * 
	 * 播放器开始播放音频数据
	 */
	@Override
	public void onPlayStart(int index) {
	}

	/**
	 * 播放停止回调
	 * 
	 * 播放器停止播放音频数据
	 */
	@Override
	public void onPlayStop(int index) {
	}

	/**
	 * 进度回调
	 */
	@Override
	public void onProcessInterval(long interval, int index) {
	}

	/**
	 * 数据读取结束
	 */
	@Override
	public void onReadEOF(int index) {
	}

	/**
	 * 跳转结果回调
	 */
	@Override
	public void onSeekComplete(int index, long progress, int result) {
	}

	/**
	 * 截图结果回调
	 */
	@Override
	public void onSnapshot(Bitmap img, int index) {
	}

	/**
	 * 视频数据就绪回调
	 * 
	 * 视频数据就绪，准备显示
	 */
	@Override
	public void onVideoBegin(int index) {
	}

}
