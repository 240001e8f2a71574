/*
 * Callback contract through which a card container reports card position and state, and is told to
 * expand or collapse.
 */
package com.edu.android.questioncard.cardcontainer

interface CardContainerCallback {

    /**
     * 更新当前的卡片位置
     */
    fun updateCardBounds(position: Int, touchDownPointY: Long, cardTopY: Long, virtualTopY: Int)

    /**
     * 设置卡片的状态
     */
    fun setCardState(state: Int)

    /**
     * 距离顶部比较近，卡片设置置顶
     */
    fun onCardExpand()

    /**
     * 距离顶部比较远卡片不置顶
     */
    fun onCardCollapse()

}
