package com.edu.android.daliketang.teach.init

import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.common.api.TestNetworkProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.classgame.api.ClassroomGameInfo
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.edu.stubserver.BackendServer
import java.io.File

/**
 * The app sets the classroom up (the first step of joining a live class): every step of the classroom's init runs through to the
 * courseware pipeline, the classroom reads the app's account and version, and a second setup in the same process is
 * refused. A class game passes the app's plugin check and plugin request, and its room query asks the app's game API for the
 * group's rooms. A signed-in student's classroom token is the JWT of the backend's answer. The classroom's
 * init is once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class AppInitializerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun theAppSetsTheClassroomUpOnce() {
        val app = ApplicationProvider.getApplicationContext<EduApplication>()

        AppInitializer.init(app)

        assertSame(app, CoursewarePipeline.appContext)
        assertEquals(ModuleLocator.getInstance(AccountDepend::class.java).userId, ClassroomConfig2.get().accountInfo.userId())
        assertEquals(AppProperties.getInstance().versionCode, ClassroomConfig2.get().appProperty.appVersion)
        assertEquals("Classroom has inited", runCatching { AppInitializer.init(app) }.exceptionOrNull()?.message)

        val game = ClassroomConfig2.get().businessConfig.gameConfig
        assertEquals(true, game.enabledProvider?.invoke())
        assertEquals(true, game.asyncEnabledProvider?.invoke()?.blockingGet())
        val data = folder.newFolder("backend")
        File(data, "ev/game/v1").mkdirs()
        File(data, "ev/game/v1/room_list.json").writeText(
            """{"room_list": [{"room_id": "r1", "participant_collection_id": "grp1"}]}""")
        TestNetworkProvider.startBackend(data)
        val rooms = GsonProvider.getGson().fromJson(game.fetchTokenFn!!("g1", "grp1", "app1", "b1").blockingGet(),
            ClassroomGameInfo::class.java).roomList
        assertEquals("r1", rooms.single { it.participantCollectionId == "grp1" }.roomId)
        val sent = BackendServer.requests("ev/game/v1/room_list").single().fields
        assertEquals(listOf("g1", "grp1", "b1"), listOf(sent["game_id"], sent["xiaoban_id"], sent["banke_id"]))

        // A room's entry asks for the token; the JWT's payload is {"expires_at":4102444800}
        val jwt = "eyJhbGciOiJub25lIn0.eyJleHBpcmVzX2F0Ijo0MTAyNDQ0ODAwfQ."
        LocalAccountService.get().signInByCarrier("13800003333")
        File(data, "ev/mine/v1").mkdirs()
        File(data, "ev/mine/v1/fetch_classroom_token.json").writeText("""{"err_no": 0, "token": "$jwt"}""")
        AuthorizationManager.inst().updateToken(true)
        TestNetworkProvider.idleUntil { AuthorizationManager.inst().token() != null }
        assertEquals(jwt, AuthorizationManager.inst().token()?.token)
        assertEquals(4102444800L, AuthorizationManager.inst().token()?.getExpireTime())
    }
}
