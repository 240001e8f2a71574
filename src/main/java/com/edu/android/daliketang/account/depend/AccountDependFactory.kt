/*
 * Supplies AccountDepend to the Dagger graph by delegating the lookup to ModuleLocator. Because of
 * @Singleton, a component calls getDepend at most once and reuses the result. The patch proxy can
 * replace the result before the lookup happens.
 */
package com.edu.android.daliketang.account.depend

import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AccountDependFactory {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    @Provides
    @Singleton
    fun getDepend(): AccountDepend {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3125)
        if (result.isSupported) {
            return result.result as AccountDepend
        }
        return ModuleLocator.getInstance(AccountDepend::class.java) as AccountDepend
    }
}
