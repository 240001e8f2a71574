/*
 * Runs the store on a plain JVM: LiveData's arch executor is swapped for one that runs everything
 * inline, so each setInfo is visible in store.info at once. The default executor is restored after
 * each test.
 */
package com.edu.classroom.envelope.manager

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.edu.classroom.envelope.api.EnvelopeSendData
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeType
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test

/** An envelope's state change is published by the store; the same state again keeps the first info. */
class EnvelopeStoreImplTest {
    @Before
    fun setUp() {
        // Claims the main thread and runs posted work at once, because no Android looper exists
        // here.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    @After
    fun tearDown() = ArchTaskExecutor.getInstance().setDelegate(null)

    /**
     * Builds EnvelopeStateInfo values that differ only in state and id; the other fields are
     * fixed.
     */
    private fun info(state: EnvelopeState, id: String) = EnvelopeStateInfo(state,
            EnvelopeSendData(id, EnvelopeType.values()[0], "copy", CurrencyType.values()[0], 1L))

    @Test
    fun publishesOnlyStateChanges() {
        val store = EnvelopeStoreImpl()
        val unreceived = info(EnvelopeState.UNRECEIVED, "e1")
        store.setInfo(unreceived)
        // Same state, different envelope: assertSame shows that the first info object was kept.
        store.setInfo(info(EnvelopeState.UNRECEIVED, "e2"))
        assertSame(unreceived, store.info.value)
        val received = info(EnvelopeState.RECEIVED, "e1")
        store.setInfo(received)
        assertSame(received, store.info.value)
    }
}
