package com.edu.classroom.sale.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.sale.decoder.SaleFsmFieldDecoder
import edu.drariza.common.FsmField
import edu.drariza.sale.SaleFsmData
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class LiveSaleViewModel @Inject constructor(fsmManager: FsmEventHub) :
    ViewModel() {

    private val logTag = "LiveSaleViewModel"

    private val statusLiveData = MutableLiveData<Pair<Boolean, String>>()
    val statusData = statusLiveData as LiveData<Pair<Boolean, String>>
    private val lastPostedSaleOn = AtomicReference<Boolean?>(null)

    init {
        // The key must match the one used in subscribe so updates arrive decoded.
        fsmManager.register("sale", SaleFsmFieldDecoder())
        fsmManager.subscribe(
            logTag,
            "sale"
        ) { fieldData: CommonFieldData<SaleFsmData>? ->
            if (fieldData != null) {
                applySaleUpdate(fieldData)
            }
        }
    }

    private fun applySaleUpdate(fieldData: CommonFieldData<SaleFsmData>) {
        val data = fieldData.data
        val status = fieldData.status

        // Posts only when the on/off state flips, so a sale_info change alone is not posted. It
        // compares against the last posted state, recorded before posting, since a pending
        // postValue has not set value yet. The first update always posts.
        if (lastPostedSaleOn.getAndSet(status == FsmField.FieldStatus.SaleOn) != (status == FsmField.FieldStatus.SaleOn)) {
            // A missing sale_info is posted as an empty string.
            statusLiveData.postValue(
                Pair(status == FsmField.FieldStatus.SaleOn, data.sale_info ?: "")
            )
        }
    }
}
