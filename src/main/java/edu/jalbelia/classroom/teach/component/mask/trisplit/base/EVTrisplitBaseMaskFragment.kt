/*
 * Base mask fragment for the trisplit layout. It adds ivTagPpt and ivScreenshot to the alpha show
 * and hide targets, and it opens side panels in the right menu container. showClassroomFragment
 * reuses a fragment already added under the requested tag, or builds one from classroomFragmentMap
 * and adds it; either way the title container is hidden. It also registers a builder for the
 * settings panel, which forwards the eye-protection switch and may show the title again on close.
 * Subclasses supply activeCourseWareClickInterceptor, which runs only after a newly built fragment
 * is added.
 */
package edu.jalbelia.classroom.teach.component.mask.trisplit.base

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.teach.component.mask.BaseMaskFragment
import edu.jalbelia.classroom.teach.component.settings.trisplit.ui.EVTrisplitSettingsFragment
import edu.jalbelia.classroom.teach.component.settings.trisplit.ui.EVTrisplitSettingsSwitchType

abstract class EVTrisplitBaseMaskFragment : BaseMaskFragment() {
    override fun getAlphaShowTarget(): List<View>? {
        return buildTargets(addAlphaShowTarget(), ivTagPpt, ivScreenshot)
    }

    override fun getAlphaHideTarget(): List<View>? {
        return buildTargets(addAlphaHideTarget(), ivTagPpt, ivScreenshot)
    }

    override fun showClassroomFragment(type: String) {
        // With no FragmentManager found, nothing changes, including mCurFragmentTag.
        val fragmentManager = FragmentUtils.findFragmentManager(
            this
        ) ?: return
        // The tag is recorded before the lookup, so it is set even when no builder exists for the
        // type.
        mCurFragmentTag = type
        val tagFragment = fragmentManager.findFragmentByTag(mCurFragmentTag)
        // commitAllowingStateLoss lets the transaction run after state is saved, at the cost of
        // losing it if that state is restored.
        if (tagFragment != null) {
            // 已添加过的fragment直接show
            fragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_right
            ).show(tagFragment).commitAllowingStateLoss()
            hideTitleContainerWithoutCheck()
        } else {
            val builder = classroomFragmentMap[type]
            if (builder != null) {
                // An unknown type or a builder that returns null leaves the screen unchanged.
                val fragment = builder.invoke() ?: return
                showRightMenuFragment(fragmentManager, fragment, type)
            }
        }
    }

    private fun showRightMenuFragment(fragmentManager: FragmentManager, fragment: Fragment, fragmentTag: String?) {
        fragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_right
        ).add(R.id.right_menu_container, fragment, fragmentTag).commitAllowingStateLoss()
        hideTitleContainerWithoutCheck()
        // The click interceptor is activated only on this first-add path, not when an existing
        // fragment is shown again.
        activeCourseWareClickInterceptor()
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        kotlin.run {
            // The key matches the type passed to showClassroomFragment, and the lambda builds a
            // new settings fragment only when none is found under that tag.
            classroomFragmentMap["settings_fragment"] = { buildSettingFragment() }
        }
    }

    private fun buildSettingFragment(): Fragment {
        // 设置
        val fragment = EVTrisplitSettingsFragment.newInstance()
        fragment.setOnSettingSwitchChangeListener(object : EVTrisplitSettingsFragment.OnSettingSwitchChangeListener {

            override fun onSwitchChanged(type: EVTrisplitSettingsSwitchType, checked: Boolean) {
                // Only the EyeProtection switch is handled; other switch types are ignored.
                if (type == EVTrisplitSettingsSwitchType.EyeProtection) {
                    handleEyeShieldChange(checked)
                }
            }
        })
        // The title container is shown again only when checkHideFragment returns true.
        fragment.mOnClose = { if (checkHideFragment()) showTitleContainerWithoutCheck() }
        return fragment
    }

    abstract fun activeCourseWareClickInterceptor()

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
