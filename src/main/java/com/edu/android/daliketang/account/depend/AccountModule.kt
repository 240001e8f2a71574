package com.edu.android.daliketang.account.depend

import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The module whose provider the Dagger factory AccountDependFactory calls: the account service
 * that the app registered with ModuleLocator.
 */
@Module
class AccountModule {

    companion object {
        @Provides
        @Singleton
        fun provideAccountDepend(): AccountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
    }
}
