// Part of the stand-in for the client fork com.bytedance.retrofit2 (not served): one call of a service method. Its
// request goes through the interceptors in the order they were added, then to the client; the body of a 2xx answer
// is converted before the interceptors see the response.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.b.c;
import com.bytedance.retrofit2.b.d;

import java.io.IOException;

final class RealCall<T> implements b_2<T>, l {
    private final r retrofit;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private volatile d lastRaw;
    private boolean executed;

    RealCall(r retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public w<T> a() throws Exception {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        c request = serviceMethod.toRequest(args);
        return (w<T>) new Chain(0, request).a(request);
    }

    @Override
    public void a(final e<T> callback) {
        retrofit.executor.execute(new Runnable() {
            @Override
            public void run() {
                w<T> response = null;
                Throwable failure = null;
                try {
                    response = a();
                } catch (Throwable t) {
                    failure = t;
                }
                final w<T> answer = response;
                final Throwable error = failure;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.a(RealCall.this, error);
                        } else {
                            callback.a(RealCall.this, answer);
                        }
                    }
                });
            }
        });
    }

    private static void deliver(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    /**
     * Cancelling only sets a flag, which is checked before the call starts and again just before
     * the client is called, so a request already handed to the client runs to its end; in
     * Retrofit, cancel also stops a call that is in flight.
     */
    @Override
    public void e() {
        canceled = true;
    }

    @Override
    public void c() {
        d raw = lastRaw;
        if (raw != null && raw.g() instanceof com.bytedance.ttnet.d.b) {
            ((com.bytedance.ttnet.d.b) raw.g()).h = System.currentTimeMillis();
        }
    }

    @Override
    public boolean f() {
        return canceled;
    }

    @Override
    public b_2<T> d() {
        return new RealCall<>(retrofit, serviceMethod, args);
    }

    /** the interceptor chain; past the last interceptor it calls the client */
    private final class Chain implements com.bytedance.retrofit2.c.a_2.a_3 {
        private final int index;
        private final c request;

        Chain(int index, c request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public c a() {
            return request;
        }

        @Override
        public w a(c next) throws Exception {
            if (index < retrofit.interceptors.size()) {
                w response = retrofit.interceptors.get(index).intercept(new Chain(index + 1, next));
                if (response == null) {
                    throw new NullPointerException("interceptor " + retrofit.interceptors.get(index) + " returned null");
                }
                return response;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            d raw = retrofit.clientProvider.a().a(next);
            lastRaw = raw;
            if (raw.b() < 200 || raw.b() >= 300) {
                return w.a(raw.e(), raw);
            }
            if (raw.b() == 204 || raw.b() == 205) {
                return w.a((Object) null, raw);
            }
            return w.a(serviceMethod.convert(raw.e()), raw);
        }
    }
}
