/*
 * Mutable holder for the exchange display switch, which defaults to 0.
 */
package com.edu.android.daliketang.mine

class MineSettingData {
    /**
     * 兑换是否显示
     */
    var exchangeShowSwitch: Int = 0
}
