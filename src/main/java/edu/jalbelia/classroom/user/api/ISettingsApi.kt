/*
 * Declares the Retrofit-style endpoint that posts an UpdateEquipmentRequest to the equipment
 * update path and emits the reply as a Single.
 */
package edu.jalbelia.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.user.UpdateEquipmentRequest
import edu.drariza.user.UpdateEquipmentResponse
import io.reactivex.Single

/**
 * updateEquipment
 */

interface ISettingsApi {

    /**
     * A Single gives one UpdateEquipmentResponse or one error for each call.
     */
    @POST("/classroom/media/equipment/v1/update_equipment/")
    @Retry(2)
    fun updateEquipment(@Body request: UpdateEquipmentRequest): Single<UpdateEquipmentResponse>

    companion object
}
