/*
 * Callback interface whose single method reports a click on a PK round.
 */
package com.edu.classroom.pk.ui.view

//PK环节点击监听器
interface RoundClickListener {
    fun onRoundClick()
}
