/*
 * Mutable holder for one sent envelope: id, type, copy text, currency type and send time in
 * milliseconds.
 */
package com.edu.classroom.envelope.api

import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeType

class EnvelopeSendData(
        var envelopeId: String,
        var envelopeType: EnvelopeType,
        var sendCopy: String,
        var currencyType: CurrencyType,
        var sendTsMs: Long){

}
