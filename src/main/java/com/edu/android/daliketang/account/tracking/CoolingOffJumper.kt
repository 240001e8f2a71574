/*
 * Guards the jump to the cooling-off screen. With a live activity and a non-empty token, it builds
 * the "//mine/coolingoff" call with the token through h. Afterwards it finishes the activity only
 * when that activity is a NewLoginActivity.
 */
package com.edu.android.daliketang.account.tracking

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.h
import com.edu.android.daliketang.account.activity.NewLoginActivity

/**
 * 封装冷静期跳转逻辑。
 */
object CoolingOffJumper {
    
    fun navigateToCoolingOff(activity: FragmentActivity?, token: String?) {
        // A null or finishing activity, or a null or empty token, makes this a no-op.
        if (activity == null || activity.isFinishing || token.isNullOrEmpty()) {
            return
        }
        
        h.a(activity as Context, "//mine/coolingoff")
            .a("token", token)
            .a()
        
        if (activity is NewLoginActivity) {
            activity.finish()
        }
    }
}
