// Stand-in for the recorder tools SDK's permission checks (com.ss.android.ugc.aweme.sticker.utils.PermissionUtils),
// outside code that can't be had: whether the app may read the phone's storage, as Android answers it (0 granted, -1
// denied). Called members only.
package com.ss.android.ugc.aweme.sticker.utils

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun checkStoragePermission(context: Context): Int =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
}
