/*
 * Extends the base mask so that the PPT tag and screenshot icons are included in the views faded
 * on show and hide. It also opens right-side menu fragments by tag. showClassroomFragment records
 * the tag in mCurFragmentTag. It then shows a fragment already held by the child fragment manager
 * under that tag, or else builds one from classroomFragmentMap and passes it to
 * showRightMenuFragment. showRightMenuFragment adds the fragment to the right menu container,
 * hides the title container and then calls the click-interceptor hook. Settings open
 * EVSolidSettingsFragment.
 */
package com.edu.classroom.teach.component.mask.trisplit.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.settings.trisplit.ui.EVSolidSettingsFragment
import com.meituan.robust.ChangeQuickRedirect

abstract class EVTrisplitBaseMaskFragment : BaseMaskFragment() {
    override val alphaShowTarget: List<View>?
        get() = addAlphaShowTarget().buildTargets(ivTagPpt, ivScreenshot)

    override val alphaHideTarget: List<View>?
        get() = addAlphaHideTarget().buildTargets(ivTagPpt, ivScreenshot)

    override fun showClassroomFragment(type: String) {
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(
            this@EVTrisplitBaseMaskFragment
        )
        // Without a child fragment manager, nothing is shown and mCurFragmentTag keeps its
        // previous value.
        if (fragmentManager != null) {
            // The tag is stored before the lookup, so it changes even when no fragment exists or
            // can be built for this type.
            mCurFragmentTag = type
            val fragment =
                fragmentManager.findFragmentByTag(
                    this@EVTrisplitBaseMaskFragment.mCurFragmentTag
                )
            // A fragment already added under this tag is shown again rather than added twice. This
            // path does not call activeCourseWareClickInterceptor.
            if (fragment != null) {
                fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    .show(fragment)
                    .commitAllowingStateLoss()
                this@EVTrisplitBaseMaskFragment.hideTitleContainerWithoutCheck()
            } else {
                // If the type is unknown or its factory returns null, nothing is added, but
                // mCurFragmentTag still holds the type.
                this@EVTrisplitBaseMaskFragment.classroomFragmentMap[type]?.invoke()?.let {
                    this@EVTrisplitBaseMaskFragment.showRightMenuFragment(
                        fragmentManager,
                        it,
                        type
                    )
                }
            }
        }
    }

    /**
     * The tag passed here is the one that later lookups in showClassroomFragment find, so
     * reopening the same type reuses this fragment.
     */
    open fun showRightMenuFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        fragmentTag: String
    ) {
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .add(R.id.right_menu_container, fragment, fragmentTag)
            .commitAllowingStateLoss()
        this@EVTrisplitBaseMaskFragment.hideTitleContainerWithoutCheck()
        // Runs after the add transaction is committed with state loss allowed, so it also runs
        // when the state is already saved.
        activeCourseWareClickInterceptor()
    }

    override fun buildSettingFragment(): Fragment {
        return EVSolidSettingsFragment.newInstance()
    }

    // Hook for subclasses, called after a right menu fragment has been added.
    open fun activeCourseWareClickInterceptor() {}

    companion object {
        @JvmField
        @Suppress("KDocMissingDocumentation")
        var `changeQuickRedirect`: ChangeQuickRedirect? = null
    }

}
