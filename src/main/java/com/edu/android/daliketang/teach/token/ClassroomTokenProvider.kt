/*
 * Supplies classroom tokens as a TokenProvider. requestToken checks its preconditions in order and
 * returns an error Single at the first one that fails, without making a request. The service
 * holder must have a provider, the account must not report logged out, and NetworkUtils.d must
 * pass; only then is the token endpoint called with the student role.
 */
package com.edu.android.daliketang.teach.token

import com.bytedance.common.utility.NetworkUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.classroom.base.authorization.ClassroomMockError
import com.edu.classroom.base.authorization.MockErrorType
import com.edu.classroom.base.authorization.NetworkLibraryNotInitializedException
import com.edu.classroom.base.authorization.TokenProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.EvStaticRole
import io.reactivex.Single

class ClassroomTokenProvider : TokenProvider {
  // Asks the backend for the student's classroom token (a JWT) once the checks below pass.
  override fun requestToken(): Single<String> {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15601)
    if (result.isSupported) {
      return result.result as Single<String>
    }

    val holder = ApiServiceHolder.getInstance()
    if (holder.provider == null) {
      return Single.error(NetworkLibraryNotInitializedException())
    }

    val dependency = ModuleLocator.getInstance(AccountDepend::class.java)
    // Because the test is == false, a missing AccountDepend (null) passes, and only an explicit
    // logged-out answer stops the request.
    if (dependency?.isLogin() == false) {
      return Single.error(ClassroomMockError(MockErrorType.NotLogin))
    }

    val context = BaseApplication.getInstance()
    if (!NetworkUtils.d(context)) {
      return Single.error(ClassroomMockError(MockErrorType.NetworkTypeNone))
    }

    // The untyped answer carries the JWT in its token field.
    return holder.getService(EVRoomTokenApi::class.java)
      .requestRoomToken(EvStaticRole.EvStaticRoleStudent.value)
      .map { (it as Map<*, *>)["token"] as String }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
