/*
 * Implements EquipController with no behaviour: binding and updating equipment do nothing and
 * never invoke the callbacks, and release is empty. observeEquipVolume returns a new
 * MutableLiveData with no value on each call, so its observers never receive anything and separate
 * calls share no state.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.EquipController
import edu.drariza.stage.EquipInfo
import javax.inject.Inject

internal class LinkMicStateStub @Inject constructor() : EquipController {

    override fun bindEquip(roomId: String, linkMicId: String) {}

    override fun bindEquipWithCallback(
        roomId: String,
        linkMicId: String,
        equipCallback: EquipController.EquipCallback?
    ) {
    }

    override fun updateEquip(
        roomId: String,
        linkMicId: String,
        equipInfo: EquipInfo,
        callback: EquipController.EquipCallback?
    ) {
    }

    override fun observeEquipVolume(roomId: String, linkMicId: String): LiveData<Pair<Int, Int>> =
        createStateLiveData(roomId, linkMicId)

    /**
     * roomId and linkMicId are not read.
     */
    fun createStateLiveData(
        roomId: String,
        linkMicId: String,
    ) = MutableLiveData<Pair<Int, Int>>()

    override fun release() {}

}
