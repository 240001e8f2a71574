/*
 * Dagger factory that builds a RoomRtcManager from four injected providers: the app id, the client
 * type, the user controller and the room data reporter. get hands off to createEngine, which reads
 * every provider at call time and passes the values to the static newInstance. As a result, each
 * get that the hook does not take over constructs a new manager rather than reusing one. The
 * static create builds the factory itself from the same four providers.
 */
package com.edu.classroom.rtc.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import com.edu.classroom.room.statistics.RoomDataReporter;
import com.edu.classroom.user.api.UserController;

public final class RtcEngineFactory implements Factory<RoomRtcManager> {
	/**
	 * Static hook passed to PatchProxy.proxy at the top of each method; when the returned result
	 * is marked supported, that result is returned and the normal body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final javax.inject.Provider<String> appIdProvider;

	private final javax.inject.Provider<ClientType> clientTypeProvider;

	private final javax.inject.Provider<UserController> userProvider;

	private final javax.inject.Provider<RoomDataReporter> statisticsProvider;

	public RtcEngineFactory(javax.inject.Provider<String> provider, javax.inject.Provider<ClientType> provider2, javax.inject.Provider<UserController> provider3, javax.inject.Provider<RoomDataReporter> provider4) {
		this.appIdProvider = provider;
		this.clientTypeProvider = provider2;
		this.userProvider = provider3;
		this.statisticsProvider = provider4;
	}

	@Override
	public RoomRtcManager get() {
		return createEngine();
	}

	public RoomRtcManager createEngine() {
		// The providers are read only after the hook declines, and in constructor order: app id,
		// client type, user, reporter.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38635);
		if (result.isSupported) {
			return (RoomRtcManager) result.result;
		}
		return newInstance(this.appIdProvider.get(), this.clientTypeProvider.get(), this.userProvider.get(), this.statisticsProvider.get());
	}

	public static RtcEngineFactory create(javax.inject.Provider<String> provider, javax.inject.Provider<ClientType> provider2, javax.inject.Provider<UserController> provider3, javax.inject.Provider<RoomDataReporter> provider4) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4}, null, changeQuickRedirect, true, 38636);
		if (result.isSupported) {
			return (RtcEngineFactory) result.result;
		}
		return new RtcEngineFactory(provider, provider2, provider3, provider4);
	}

	public static RoomRtcManager newInstance(String appId, ClientType clientType, UserController userController, RoomDataReporter roomDataReporter) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, clientType, userController, roomDataReporter}, null, changeQuickRedirect, true, 38637);
		if (result.isSupported) {
			return (RoomRtcManager) result.result;
		}
		return new RoomRtcManager(appId, clientType, userController, roomDataReporter);
	}
}
