/*
 * Shows the sign request layout and calls the supplied listener when its open-camera button is
 * tapped.
 */
package com.edu.classroom.signin.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.edu.android.daliketang.R

internal class SignRequestDialog(context: Context) : Dialog(context) {
    /**
     * setListener must be called before the button is tapped, or reading this lateinit property
     * throws; the Boolean it returns is discarded.
     */
    lateinit var listen: () -> Boolean

    fun setListener(listen: () -> Boolean) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_request_dialog)
        setupOpenCameraButton()
    }

    fun setupOpenCameraButton() {
        findViewById<TextView>(R.id.open_camera_btn).setOnClickListener {
            listen()
        }
    }
}
