/*
 * Shows the caller's own rank entry after a non-empty rank list loads.
 */
package com.edu.android.daliketang.mycourse.honor

import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail

interface HonorRankView {

    fun showMineInfo(myRank: BankeHonorRankDetail)

}
