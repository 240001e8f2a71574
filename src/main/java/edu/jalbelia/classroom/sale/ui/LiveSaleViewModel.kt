/*
 * Publishes whether a sale is on, together with its description, as LiveData fed by the FSM field
 * "sale". On construction it registers a SaleFsmHandler for that field and subscribes under TAG.
 * Each non-null message goes to forwardSaleFsm, which posts a new value only when the on/off state
 * changes.
 */
package edu.jalbelia.classroom.sale.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.message.fsm.FsmManager
import edu.jalbelia.classroom.message.fsm.FsmMessage
import edu.jalbelia.classroom.sale.fsm.SaleFsmHandler
import edu.drariza.common.FsmField
import edu.drariza.sale.SaleFsmData
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class LiveSaleViewModel @Inject constructor(
    fsmManager: FsmManager
) : ViewModel() {
    private val TAG = "LiveSaleViewModel"
    
    private val mutableSaleStatus = MutableLiveData<Pair<Boolean/*is售卖已开启*/, String/*desc*/>>()
    val saleStatus: LiveData<Pair<Boolean, String>> = mutableSaleStatus
    /**
     * Null until the first message, so the first message always posts. For example, SaleOn then
     * SaleOn posts once, and a later status other than SaleOn posts false.
     */
    private val lastPostedSaleOn = AtomicReference<Boolean?>(null)
    
    init {
        fsmManager.registerHandler("sale", SaleFsmHandler())
        fsmManager.subscribeField(
            TAG,
            "sale",
            { it: FsmMessage<SaleFsmData>? -> if(it!=null) it.forwardSaleFsm() }
        )
    }
    
    private fun FsmMessage<SaleFsmData>.forwardSaleFsm() {
        val saleData = payload
        val status = this.status
        // Skips updates with an unchanged on/off state, so a description change alone is never
        // posted. It compares against the last posted state, which is recorded before posting.
        if(lastPostedSaleOn.getAndSet(status == FsmField.FieldStatus.SaleOn) == (status == FsmField.FieldStatus.SaleOn)) return
        // postValue lets this run off the main thread. Any status other than SaleOn is posted as
        // false, and a null sale_info becomes an empty description.
        mutableSaleStatus.postValue(status == FsmField.FieldStatus.SaleOn to (saleData.sale_info ?: ""))
    }
}
