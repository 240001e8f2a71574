/*
 * Lets code read and write StudentPhotoWallFragment's viewPager through a property-reference
 * object. The superclass keeps the fragment as receiver, together with the property name and
 * getter signature. get and set cast that receiver back to the fragment to reach the field.
 */
package com.edu.classroom.wall.ui

import androidx.viewpager2.widget.ViewPager2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to the fragment's viewPager property.
class ViewPagerReference(fragment: StudentPhotoWallFragment) :
        MutablePropertyReference0Impl(
                fragment,
                StudentPhotoWallFragment::class.java, "viewPager", "getViewPager()Landroidx/viewpager2/widget/ViewPager2;", 0) {
    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 46709);
        if (patch.isSupported)
        {
            // A redirected getter supplies its own result, which is returned in place of the
            // field.
            return patch.result
        }
        return (receiver as StudentPhotoWallFragment).viewPager
    }


    /**
     * The value is cast to ViewPager2, so null or any other type throws instead of being stored.
     */
    override fun set(value: Any?) {
        if(PatchProxy.proxy(arrayOf(value) , this, changeQuickRedirect, false, 46710).isSupported) {
            return
        }
        (receiver as StudentPhotoWallFragment).viewPager = value as ViewPager2
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
