package com.edu.android.daliketang.teach.playback

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.teach.R
import com.edu.classroom.teach.playback.PlaybackFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 回看 Activity
 */
@RouteUri
class PlaybackActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        // When PatchProxy reports a patch for this call, the patch runs instead and the rest of
        // the body is skipped.
        if (PatchProxy.isSupport(arrayOf(bundle), this, patchRedirect, false, 3253, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(bundle), this, patchRedirect, false, 3253, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        // BaseActivity keeps the font scale at 1 for every screen (its getResources).
        super.onCreate(bundle)
        setContentView(R.layout.teach_activity_playback)
        // Only on first creation. After recreation the fragment manager restores the existing
        // PlaybackFragment, so adding it again would stack a second one. The fragment reads the
        // playback's ids (banke_id, keci_id, keshi_id, ...) from its arguments: the intent's extras.
        if (bundle == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, PlaybackFragment().apply { arguments = intent.extras })
                    .commit()
        }
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The flag is passed to the patch as a byte, 1 or 0.
        if (PatchProxy.isSupport(arrayOf((if (hasFocus) 1 else 0).toByte()), this, patchRedirect, false, 3254, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf((if (hasFocus) 1 else 0).toByte()), this, patchRedirect, false, 3254, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
        } else {
            super.onWindowFocusChanged(hasFocus)
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
