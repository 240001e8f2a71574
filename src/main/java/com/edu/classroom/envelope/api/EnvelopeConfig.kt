/*
 * Carries envelope settings: two flags, both true by default, and a built-in combo configuration
 * of seven stage rewards.
 */
package com.edu.classroom.envelope.api

import com.meituan.robust.ChangeQuickRedirect
import edu.drariza.envelope.BatterEnvelopeConfig
import edu.drariza.envelope.BatterEnvelopeStageReward

/**
 * In the default table each stage starts at a higher receive count and pays five more currency
 * than the last; only stages 2, 4 and 6 name an icon.
 */
data class EnvelopeConfig(
    val forceConfig: Boolean = true,
    val useDefaultConfig: Boolean = true,
    val defaultConfig: BatterEnvelopeConfig = BatterEnvelopeConfig(
        3,
        5,
        // stage, start_receive_count, currency_count, icon
        mutableListOf(
            BatterEnvelopeStageReward(0, 0, 0, ""),
            BatterEnvelopeStageReward(1, 1, 5, ""),
            BatterEnvelopeStageReward(2, 3, 10, "classroom-data/batter_envelope_honor_01.png"),
            BatterEnvelopeStageReward(3, 7, 15, ""),
            BatterEnvelopeStageReward(4, 11, 20, "classroom-data/batter_envelope_honor_02.png"),
            BatterEnvelopeStageReward(5, 16, 25, ""),
            BatterEnvelopeStageReward(6, 21, 30, "classroom-data/batter_envelope_honor_03.png")
        )
    )
){


    companion object{
        /**
         * Robust patch hook, consulted through PatchProxy.
         */
        @JvmField var changeQuickRedirect:ChangeQuickRedirect ? = null
    }
}
