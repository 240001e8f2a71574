/*
 * Adapts OkHttp's Callback so that subclasses implement handleResponse and must still implement
 * onFailure.
 */
package com.tt.xs.miniapp.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback implements Callback {
	@Override
	public void onResponse(Call call, Response response) throws IOException {
		handleResponse(call, response);
	}

	public abstract void handleResponse(Call call, @NonNull Response response) throws IOException ;

}
