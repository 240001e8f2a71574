package com.edu.classroom

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.common.utility.j
import com.edu.android.common.thirdsdk.helper.RetrofitHttpClient
import com.edu.android.daliketang.teach.init.AppInitializer
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Single
import java.util.Base64

/** a classroom token as the server signs it (a JWT), valid until 2100, so room entries need not wait for a refresh */
private val TEST_TOKEN = listOf("""{"alg":"none","typ":"JWT"}""",
    """{"iss":"test","iat":0,"aid":1,"user_id":"42","user_name":"test","role_key":"student","room_id":"","issued_at":0,"expires_at":4102444800}""")
    .joinToString(".", postfix = ".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

/**
 * The classroom's configuration for tests, set once per process: user 42, a test app, a fixed token, and the class
 * game's plugin check, plugin request and room query from the app's classroom setup (AppInitializer); the app's
 * network client is registered first, as the app's start does before the classroom starts (its settings are fetched
 * through it).
 */
fun initTestClassroomConfig() {
    if (j.getDefault() == null) j.setDefault(RetrofitHttpClient())
    if (runCatching { ClassroomConfig2.get() }.isFailure) {
        ClassroomConfig2.init(ClassroomConfig2.Builder(ApplicationProvider.getApplicationContext<Application>()).apply {
            configureAccountInfo { setUserIdBlock { "42" } }
            configureAppProperty {
                aid = 1; appVersion = 1; appKey = "key"; fpid = 1; channel = "test"
                deviceId { "device" }; installId { "install" }
            }
            configureBusinessConfig { gameConfig { AppInitializer.configureGame(this) } }
            configureAuthConfig {
                tokenProvider = object : TokenProvider {
                    override fun requestToken(): Single<String> = Single.just(TEST_TOKEN)
                }
            }
        }.build())
    }
    // The room type a room fragment stored is process-wide; each test starts in none.
    ClassroomConfig2.get().deviceId = ""
}
