/*
 * Finds the timestamp of the next fsm message, searching from ts, that turns the quiz off while an
 * interactive quiz page is shown. The repository is read 50 messages at a time, each page starting
 * at the last timestamp of the previous one, and -1 is returned when no message matches.
 */
package com.edu.classroom.quiz

import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.message.MessageRepository
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.apiservice.TimeSyncService
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import javax.inject.Inject

class QuizMessageProvider @Inject constructor(private var messageProvider: MessageRepository): TimeSyncService {
    override fun convertTime(ts: Long): Long {
        QuizLogger.logInfo("QuizMessageProvider#getNextInteractiveQuizEndTimeAsync, start ts:$ts")
        // Pages through fsm messages until one ends an interactive quiz page
        var messages = messageProvider.getMessages("fsm", ts, 50)
        while (!messages.isNullOrEmpty()) {
            val quizOverMessage = messages.firstOrNull {
                val fsm = Fsm.ADAPTER.decode(it.payloadBytes)
                val isQuizOver = fsm?.quiz?.status == FsmField.FieldStatus.QuizOff
                // The !! sits inside the try, so page bytes that cannot be decoded are logged and
                // the message simply does not match.
                val pageData = try {
                PageData.ADAPTER.decode(fsm!!.page.data)
                } catch (t: Throwable) {
                    QuizLogger.logError("QuizMessageProvider#getNextInteractiveQuizEndTimeAsync, PageData decode fail", t)
                    null
                }
                // A message matches only if all three hold: the quiz status is QuizOff, the page
                // type is quiz, and the file type counts as interactive.
                isQuizOver && pageData?.page_type == PageType.PageTypeQuiz &&
                        InteractiveSettingsHelper.isInteractiveFileType(pageData.file_data?.file_type)
            }
            if (quizOverMessage != null) {
                QuizLogger.logInfo("QuizMessageProvider#getNextInteractiveQuizEndTimeAsync find message:$quizOverMessage ts:$ts")
                return quizOverMessage.timestamp
            }
            // The next page starts at the timestamp of the last message; if the last message is
            // null, the loop breaks.
            val time = messages.lastOrNull()?.timestamp ?:break
            QuizLogger.logInfo("QuizMessageProvider#getNextInteractiveQuizEndTimeAsync retry next message:$quizOverMessage time:$time")
            messages = messageProvider.getMessages("fsm", time, 50)
        }
        // Reached when a page comes back empty or null before any message matches.
        return -1L
    }

    companion object
}
