/*
 * Parses one six-reward section, with five rewards claimed (status 3) and the last unclaimed
 * (status 0, 30 coins). It builds the section's rows with and without the fold, then marks a row
 * claimed. Each row keeps its kind in expireTime, its header text in imageUrl, its line styles in
 * total and status, its coin text in description and its node style in progress.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardV2Adapter
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardSection
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Rewards: the reward page's rows for one section, as the server sends it. A run of four or more claimed
 * rewards folds behind an expand row that keeps its first two, with dashed lines joining the visible neighbours; a
 * claimed row keeps its place.
 */
class RewardItemBuilderTest {
    private val section = Gson().fromJson(
        """{"reward_name": "Attendance", "reward_type": 1, "match_count": 5, "count_name": "5 lessons",
           "target_reward_list": [
             {"target_count": 1, "reward_status": 3, "coin_count": 10, "name": "1"},
             {"target_count": 2, "reward_status": 3, "coin_count": 10, "name": "2"},
             {"target_count": 3, "reward_status": 3, "coin_count": 10, "name": "3"},
             {"target_count": 4, "reward_status": 3, "coin_count": 10, "name": "4"},
             {"target_count": 5, "reward_status": 3, "coin_count": 10, "name": "5"},
             {"target_count": 6, "reward_status": 0, "coin_count": 30, "name": "6"}]}""",
        RewardSection::class.java
    )

    @Test
    fun claimedRunFoldsBehindAnExpandRow() {
        // With the fold there are six rows: the placeholder, the header, rewards 1 and 2, one
        // collapse row standing for rewards 3 to 5, and reward 6.
        val rows = RewardItemBuilder.buildRewardItems(section, true)

        assertEquals(
            listOf(RewardV2Adapter.TYPE_PLACEHOLDER, RewardV2Adapter.TYPE_HEADER, RewardV2Adapter.TYPE_NODE,
                RewardV2Adapter.TYPE_NODE, RewardV2Adapter.TYPE_COLLAPSE, RewardV2Adapter.TYPE_NODE),
            rows.map { it.expireTime }
        )
        assertEquals("5 lessons", rows[1].imageUrl)
        assertEquals(listOf("1", "2", "6"), rows.filter { it.expireTime == RewardV2Adapter.TYPE_NODE }.map { it.name })
        // Node 2's total and node 6's status are dashed, because the collapse row stands between
        // those two nodes.
        assertEquals(RewardV2Adapter.LINE_STYLE_DASHED, rows[3].total)
        assertEquals(RewardV2Adapter.LINE_STYLE_DASHED, rows[5].status)
        // Reward 6 is unclaimed, so it shows its coin count, 30, in a gray node.
        assertEquals("30", rows[5].description)
        assertEquals(RewardV2Adapter.NODE_STYLE_GRAY, rows[5].progress)
    }

    @Test
    fun withoutTheRewardBoxEveryRewardIsShownAndAClaimKeepsItsPlace() {
        val rows = RewardItemBuilder.buildRewardItems(section, false)
        // Without the fold nothing is hidden: the placeholder and header plus all six reward nodes
        // make 8 rows.
        assertEquals(8, rows.size)

        // rows[7] is reward 6, at index 5 of the six rewards. The claimed row keeps that order and
        // its name, takes level 3 (the claimed status), and shows the claimed label in place of
        // the coin count.
        val claimed = RewardItemBuilder.markAsClaimed(rows[7])
        assertEquals(5, claimed.order)
        assertEquals("6", claimed.name)
        assertEquals(3, claimed.level)
        assertEquals("已领取", claimed.description)
    }
}
