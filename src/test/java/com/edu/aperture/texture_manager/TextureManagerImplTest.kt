/*
 * Checks TextureManagerImpl's hand-out of one user's TextureView between requesters of different
 * priority. The room store and video-state provider are dynamic-proxy fakes: room info is a
 * LiveData holding null, and every uid's view is the test's shared LiveData. Setting that LiveData
 * stands for the player producing a view. Each requester's callback appends "ready" or "release"
 * to a list, so the assertions check the exact order of hand-offs.
 */
package com.edu.aperture.texture_manager

import com.edu.classroom.initTestClassroomConfig
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.edu.aperture.texture_manager.resolver.PlainKeyResolver
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.room.RoomStore
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureObserver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** One user's video view goes to the place of highest priority and comes back when it lets go. */
@RunWith(RobolectricTestRunner::class)
class TextureManagerImplTest {
    /**
     * Shared by both fakes' answers; assigning its value publishes a view for any uid asked about.
     */
    private val view = MutableLiveData<TextureView?>()

    /**
     * Each call on the proxy is answered from the method's name alone, and its arguments are
     * ignored. A method the lambda doesn't match gets null.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    @Before
    fun setUp() {
        // The manager logs through the classroom logger, which reads the classroom config.
        initTestClassroomConfig()
    }

    @Test
    fun higherPriorityTakesTheViewAndGivesItBack() {
        // Only getRoomInfo gets a value, a LiveData holding null; every other RoomStore call
        // returns null.
        val rooms = fake<RoomStore> { if (it == "getRoomInfo") MutableLiveData(null) else null }
        val videos = fake<RemoteVideoStateProvider> { if (it == "getTextureViewByUid") view else null }
        val manager = TextureManagerImpl(rooms, videos, PlainKeyResolver())
        val events = mutableListOf<String>()
        fun callback(name: String) = object : TextureCallback {
            override fun onTextureReady(view: TextureView) { events += "$name ready" }
            override fun onTextureRelease() { events += "$name release" }
        }
        val stage = callback("stage")
        val mic = callback("mic")

        // Stage asks before any view exists, so its "ready" comes only once view.value is set.
        manager.requestVideoTexture(VideoTextureObserver("u1", Priority.Stage.name, Priority.Stage.value, stage))
        view.value = TextureView(ApplicationProvider.getApplicationContext())
        // LinkMic outranks Stage: mic gets "ready" first, and only then is "stage release" sent.
        manager.requestVideoTexture(VideoTextureObserver("u1", Priority.LinkMic.name, Priority.LinkMic.value, mic))
        // When LinkMic lets go, the view returns to Stage ("stage ready") before the mic's
        // "release" arrives.
        manager.releaseVideoTexture("u1", Priority.LinkMic.name)

        assertEquals(listOf("stage ready", "mic ready", "stage release", "stage ready", "mic release"), events)
    }

    @Test
    fun sameViewSentAgainIsNotHandedOutTwice() {
        val rooms = fake<RoomStore> { if (it == "getRoomInfo") MutableLiveData(null) else null }
        val videos = fake<RemoteVideoStateProvider> { if (it == "getTextureViewByUid") view else null }
        val manager = TextureManagerImpl(rooms, videos, PlainKeyResolver())
        val events = mutableListOf<String>()
        val stage = object : TextureCallback {
            override fun onTextureReady(view: TextureView) { events += "stage ready" }
            override fun onTextureRelease() { events += "stage release" }
        }

        manager.requestVideoTexture(VideoTextureObserver("u1", Priority.Stage.name, Priority.Stage.value, stage))
        val textureView = TextureView(ApplicationProvider.getApplicationContext())
        // The first assignment gives the single "stage ready". The repeat below passes the same
        // instance, which must not hand it out again.
        view.value = textureView
        // the player sends the same view again
        view.value = textureView

        assertEquals(listOf("stage ready"), events)
    }
}
