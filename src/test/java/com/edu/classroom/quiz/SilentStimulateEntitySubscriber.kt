package com.edu.classroom.quiz

import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.stimulate.entity.StimulateEntity

/** The stimulate entities the quiz service is handed in the classroom tests: none arrive, and what is sent goes nowhere. */
class SilentStimulateEntitySubscriber : StimulateEntitySubscriber {
    override fun dispatchEntity(stimulateEntity: StimulateEntity) {}
    override fun subscribeStimulateEntity(onEntity: (StimulateEntity) -> Unit, filter: ((StimulateEntity) -> Boolean)?) {}
    override fun unsubscribe() {}
    override fun release() {}
}
