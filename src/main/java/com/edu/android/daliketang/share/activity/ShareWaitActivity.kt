/*
 * Runs one share and reports its outcome. It reads the platform id and the message from the
 * launching intent, gets a handler from ShareDispatcher and starts the share with resultListener.
 * That listener maps success, cancel and fail to status 1, 2 and 3 in finishWithResult.
 * finishWithResult finishes the page and forwards the status to the handler's own listener. The
 * lifecycle methods finish the page when the user comes back. If the page closes with no result,
 * it reports success.
 */
package com.edu.android.daliketang.share.activity

import android.content.Intent
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.bean.ShareStatus
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.daliketang.share.handler.BaseShareHandler

class ShareWaitActivity: BaseActivity() {

	companion object

	/**
	 * Each outcome from the handler goes through finishWithResult, so the page closes and callback
	 * is told only once from here.
	 */
	private val resultListener = object : ShareListener {
		override fun onStart(socializeType: Int, errorMsg: String?) {}

		override fun onSuccess(socializeType: Int) {
			finishWithResult(1)
		}

		override fun onFail(socializeType: Int, errorCode: Int, errorMsg: String) {
			finishWithResult(3, errorCode, errorMsg)
		}

		override fun onCancel(socializeType: Int) {
			finishWithResult(2)
		}
	}

	/**
	 * 首次进入页面
	 */
	private var isFirstResume: Boolean = false

	/**
	 * 是否已finish
	 */
	private var isFinished: Boolean = false

	/**
	 * 平台id，用于type区分
	 */
	private var socializeType: Int = 0

	/**
	 * 分享内容
	 */
	private var shareMessage: BaseMessage? = null

	/**
	 * 分享实现
	 */
	private var shareHandler: BaseShareHandler? = null

	/**
	 * 自带的监听，主要处理finish时的回调
	 */
	private var callback: ShareListener? = null

	init {
		transitionType = 1
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setLightStatusBar(true)
		if (savedInstanceState == null) {
			isFirstResume = true
		}
		try {
			// A missing or wrongly typed extra makes the !! throw, which the catch below handles.
			// If it throws before shareHandler is set, no listener is told.
			socializeType = (intent?.extras?.get("socialize_type") as? Int)!!
			shareMessage = (intent?.extras?.get("share_message") as? BaseMessage)!!
			shareHandler = ShareDispatcher.getHandler(socializeType)

			shareHandler!!.onDestroy()

			// The handler's listener is kept before the share starts. Outcomes then go to
			// resultListener first and reach this listener only through finishWithResult.
			callback = shareHandler!!.listener

			shareHandler!!.share(this,
					shareMessage!!,
					resultListener)
		} catch (e: Exception) {
			e.printStackTrace()
			// Any failure during setup is reported with error code -1 and the exception text.
			shareHandler?.listener?.onFail(socializeType, -1, e.toString())
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		shareHandler?.onActivityResult(requestCode, resultCode, data)
	}

	override fun onResume() {
		super.onResume()
		// The first resume after a fresh create is skipped. A later resume, such as returning from
		// the platform app, closes the page. After a restore, isFirstResume stays false, so even
		// the first resume finishes.
		if (isFirstResume) {
			isFirstResume = false
			return
		}
		if (!isFinishing) {
			finish()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// A page destroyed without a reported outcome counts as success (status 1).
		if (!isFinished) {
			finishWithResult(1)
		}
		shareHandler?.clearDisposables()
		shareHandler?.listener = null
		shareHandler = null
		callback = null
	}

	private fun finishWithResult(@ShareStatus status: Int, errorCode: Int = 0, errorMsg: String = "") {
		Logger.d("ShareWaitActivity",
				"finishWithResult socializeType:$socializeType," +
						" status:$status, errorCode:$errorCode, errorMsg:$errorMsg")
		finish()
		// Marks the result as sent so onDestroy does not report a second time.
		isFinished = true
		// A status other than 1, 2 or 3 only finishes the page and notifies nobody.
		when (status) {
			1 -> callback?.onSuccess(socializeType)
			2 -> callback?.onCancel(socializeType)
			3 -> callback?.onFail(socializeType, errorCode, errorMsg)
		}
	}

	override fun onStop() {
		ShareWaitActivityInsert.onActivityPreDraw(this)
	}

	/**
	 * The stop hook (ShareWaitActivityInsert) calls this for the base class's onStop.
	 */
	fun callSuperOnStop() {
		super.onStop()
	}
}
