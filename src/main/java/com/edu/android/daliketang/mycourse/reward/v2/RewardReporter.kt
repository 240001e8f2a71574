/*
 * Sends reward-page analytics events through TeaEventSender, one method per event name, each
 * tagged with the banke id. The section-based methods send nothing when the section is null;
 * otherwise they take the type fields from the section's rewardName and rewardType, with
 * rewardType converted to a string.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardSection

object RewardReporter {
    fun reportRewardPageShow(bankeId: String) {
        TeaEventSender.sendEvent(
            "reward_page_show",
            mapOf(
                "banke_id" to bankeId
            )
        )
    }

    /**
     * coin_num is sent as an Int, while type_index is converted to a string as in the other
     * events.
     */
    fun reportRewardSuccessShow(bankeId: String, coinNum: Int, typeName: String, typeIndex: Int) {
        TeaEventSender.sendEvent(
            "reward_success_show",
            mapOf(
                "banke_id" to bankeId,
                "coin_num" to coinNum,
                "type" to typeName,
                "type_index" to typeIndex.toString()
            )
        )
    }

    fun reportRewardTabClick(bankeId: String, section: RewardSection?) {
        section?.let {
            TeaEventSender.sendEvent(
                "reward_tab_click",
                mapOf(
                    "banke_id" to bankeId,
                    "type" to section.rewardName,
                    "type_index" to section.rewardType.toString()
                )
            )
        }
    }

    /**
     * Unlike the two tab-click events, this one reports the section name as enter_from and sends
     * no type_index.
     */
    fun reportRewardDirectionShow(bankeId: String, section: RewardSection?) {
        section?.let {
            TeaEventSender.sendEvent(
                "reward_direction_show",
                mapOf(
                    "banke_id" to bankeId,
                    "enter_from" to section.rewardName,
                )
            )
        }
    }
    fun reportRewardDirectionTabClick(bankeId: String, section: RewardSection?) {
        section?.let {
            TeaEventSender.sendEvent(
                "reward_direction_tab_click",
                mapOf(
                    "banke_id" to bankeId,
                    "type" to section.rewardName,
                    "type_index" to section.rewardType.toString()
                )
            )
        }
    }
}
