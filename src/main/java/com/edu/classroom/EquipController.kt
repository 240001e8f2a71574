/*
 * Declares binding and updating of equipment in a room, reading its volume as LiveData of an Int
 * pair, and releasing resources.
 */
package com.edu.classroom

import androidx.lifecycle.LiveData
import edu.drariza.stage.EquipInfo
import kotlin.Pair

interface EquipController {
    fun bindEquip(roomId: String,equipId:String)
    /**
     * The callback is nullable, so a bind can be requested without a completion result.
     */
    fun bindEquipWithCallback(roomId: String, equipId: String, callback: EquipCallback?)
    fun updateEquip(roomId: String, equipId: String, equipInfo: EquipInfo,  callback: EquipCallback?)
    fun observeEquipVolume(roomId: String, equipId: String  ):LiveData<Pair<Int,Int>>
    fun release()

    interface EquipCallback{
        fun onComplete(success:Boolean,msg:String?)
    }
}
