/*
 * Turns the survey field of a state-machine message into typed survey data and back: toRawData
 * wraps the Fsm's survey field, and decode parses its payload with SurveyData.ADAPTER when the
 * survey is on.
 */
package com.edu.survey.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.survey.SurveyData
import javax.inject.Inject

class SurveyFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<SurveyData?>, CommonFieldRawData> {
    override fun decode(data: FieldRawData): CommonFieldData<SurveyData?> = decodeSurveyField(data)

    override fun toRawData(fsm: Fsm) = wrapSurveyField(fsm)


    fun decodeSurveyField(data: FieldRawData): CommonFieldData<SurveyData?> {
        val status: CommonFieldData<SurveyData?>
        if (data is CommonFieldRawData) {
            // Only the SurveyOn status has a payload to parse. Any other status gives null data
            // and keeps the status, and a non-CommonFieldRawData input throws.
            status = if (data.field.status == FsmField.FieldStatus.SurveyOn) {
                CommonFieldData(SurveyData.ADAPTER.decode(data.field.data), data.field.status)
            } else {
                CommonFieldData(null, data.field.status)
            }
        } else {
            throw ClassCastException("SurveyFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        return status
    }

    fun wrapSurveyField(fsm: Fsm): CommonFieldRawData = CommonFieldRawData(fsm.survey)


}
