package com.edu.android.common.module.depend

import androidx.fragment.app.Fragment

interface FragmentProvider {
    /**
     * @param roomId classroom id
     * @param bankeId course id
     * @param data data object json str
     */
    fun provideFragment(roomId: String, bankeId: String, data: String, block: (fragment: Fragment?) -> Unit)
}
