/*
 * Builds fake chat lists for testing. It copies a template ChatItem and changes only its id and
 * content. One lazily created shared instance serves every caller.
 */
package com.edu.classroom.im.ui

import android.os.SystemClock
import edu.drariza.chat.ChatItem
import io.reactivex.Single
import java.util.ArrayList
import java.util.Random

class MockChatDataSource private constructor() {
    private val random = Random(System.currentTimeMillis())
    private val chatItems: MutableList<ChatItem> = ArrayList()
    private val messages = arrayOf(
        "张小明名字8个字，这次连麦表现太棒啦，下次也要保持这样的勇敢和自信哦！",
        "张小明名字8个字，坚持听课很酷哦！相比上次听课你进步了，老师为你点赞！",
        "张小明名字8个字，这是你第一次听课过半，认真听课的样子很酷哦！继续坚持！",
        "张小明名字8个字，答错别气馁哦~老师相信，努力的你下次测验一定有进步！",
        "张小明名字8个字，你距离MVP仅一步之遥哦加油，优秀又努力的你下次必拿MVP！",
        "你已经错过2次测验啦！期待在下一题看到你的答案哦~",
        "你已经错过2次投票啦！期待下次投票有你参与哦~"
    )
    private var createdAt: Long = System.currentTimeMillis()

    fun createMockList(chatItem: ChatItem, count: Int): Single<List<ChatItem>> {
        return Single.create<List<ChatItem>> { emitter ->
            val mockData = ArrayList<ChatItem>()
            // The range 0..count is inclusive, so count + 1 items are made; count 2 gives contents
            // "Mocker data 0" to "Mocker data 2".
            for (i in 0..count) {
                // newBuilder keeps every other field of the template, and msg_id is taken from the
                // elapsed-realtime nanosecond clock.
                val chat = chatItem.newBuilder()
                    .msg_id(SystemClock.elapsedRealtimeNanos().toString())
                    .content("Mocker data $i")
                    .build()
                mockData.add(chat)
            }
            emitter.onSuccess(mockData)
        }
    }

    companion object {
        val instance: MockChatDataSource by lazy { MockChatDataSource() }
    }
}
