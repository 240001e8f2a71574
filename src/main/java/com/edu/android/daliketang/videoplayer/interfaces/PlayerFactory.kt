/*
 * Creates a PlayerLayer from an Android Context, hiding which implementation is built.
 */
package com.edu.android.daliketang.videoplayer.interfaces

import android.content.Context

interface PlayerFactory {

    fun createPlayer(context: Context): PlayerLayer
}
