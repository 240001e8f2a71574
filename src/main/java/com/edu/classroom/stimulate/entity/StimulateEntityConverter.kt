/*
 * Copies the user id and stimulate content from the message. It leaves localContent at its default
 * of false, which marks the entity as not local.
 */
package com.edu.classroom.stimulate.entity

import edu.drariza.stimulate.StimulateMessageToOne

fun StimulateMessageToOne.toEntity(): StimulateEntity {
    return StimulateEntity(
        uid = user_id,
        stimulateContent = stimulate_content
    )
}
