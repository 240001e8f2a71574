/*
 * Converts between the quiz field of an Fsm and QuizData. toRawData extracts the raw quiz field
 * from the Fsm, and decode parses that field's bytes while keeping its status. Unlike the message
 * decoders, it does not catch decoding errors.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.quiz.QuizData
import javax.inject.Inject

class QuizFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<QuizData>, CommonFieldRawData> {

    override fun decode(data: FieldRawData): CommonFieldData<QuizData> {
        return decodeQuizData(data)
    }

    fun decodeQuizData(data: FieldRawData): CommonFieldData<QuizData> {
        // Any FieldRawData that is not a CommonFieldRawData is rejected with a ClassCastException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("QuizFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // A parse failure from QuizData.ADAPTER propagates to the caller. The field's status is
        // copied alongside the decoded data.
        return CommonFieldData(QuizData.ADAPTER.decode(data.field.data), data.field.status)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return toCommonFieldRawData(fsm)
    }

    fun toCommonFieldRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.quiz)
    }
}
