/*
 * Callback for a successful reward fetch from the reward list rows.
 */
package com.edu.android.daliketang.mycourse.reward

import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse

interface RewardFetchListener {
    fun onRewardFetched(response: BankeRewardFetchResponse)
}
