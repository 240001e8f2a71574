package com.edu.classroom.buzzer.factory

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.api.BuzzerApi
import javax.inject.Inject

/**
 * 直播间中的抢答器api client
 */
class BuzzerApiClient @Inject constructor() : BuzzerComponent {

    /**
     * Built once per client at construction, from the network executor of ClassroomConfig2.get().
     */
    private val buzzerApi: BuzzerApi = ClassroomConfig2.get().networkExecutor.create(
        BuzzerApi::class.java
    )
}
