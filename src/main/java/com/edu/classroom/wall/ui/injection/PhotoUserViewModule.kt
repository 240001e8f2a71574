/*
 * A Dagger module that contributes one entry to a multibound set of Pair<Int, ViewHolderFactory>.
 * The entry pairs the photo_user_viewitem layout id with a new StudentPhotoViewHolderFactory.
 * Because of @IntoSet, this pair joins entries from other modules in whichever component installs
 * it.
 */
package com.edu.classroom.wall.ui.injection

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.wall.ui.StudentPhotoViewHolderFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
class PhotoUserViewModule {

    @Provides
    @IntoSet
    fun providePhotoUserViewHolderFactory(): Pair<Int, ViewHolderFactory> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 47021)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Pair<Int, ViewHolderFactory>
        } else {
            return R.layout.photo_user_viewitem to StudentPhotoViewHolderFactory()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
