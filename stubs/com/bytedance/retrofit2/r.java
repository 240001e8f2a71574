// Stand-in for the client (Retrofit) of the client fork com.bytedance.retrofit2 (not served). It reads a service
// interface's annotations and makes each method a request: the interceptors, then the client (TTNet's, handing on to
// OkHttp), the body converted by the converter factories and the call adapted by the call adapter factories.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class r {
    final String baseUrl;
    final com.bytedance.retrofit2.b.a_2.a_3 clientProvider;
    final Executor executor;
    final List<com.bytedance.retrofit2.c.a_2> interceptors;
    final List<CallAdapter.Factory> callAdapterFactories;
    final List<Converter.Factory> converterFactories;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    r(a_2 builder) {
        baseUrl = builder.baseUrl;
        clientProvider = builder.clientProvider;
        executor = builder.executor != null ? builder.executor : Executors.newCachedThreadPool();
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
    }

    /** the base URL */
    public String a() {
        return baseUrl;
    }

    /** an implementation of the service interface */
    @SuppressWarnings("unchecked")
    public <T> T a(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    }
                }
                return serviceMethod(method).invoke(args != null ? args : new Object[0]);
            }
        });
    }

    ServiceMethod serviceMethod(Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    Converter<com.bytedance.retrofit2.d.g, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<com.bytedance.retrofit2.d.g, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no converter for response type " + type);
    }

    @SuppressWarnings("unchecked")
    <T> Converter<T, com.bytedance.retrofit2.d.h> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                      Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, com.bytedance.retrofit2.d.h> converter =
                    factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (Converter<T, com.bytedance.retrofit2.d.h>) converter;
            }
        }
        throw new IllegalArgumentException("no converter for request body type " + type);
    }

    @SuppressWarnings("unchecked")
    <T> Converter<T, String> stringConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, String> converter = factory.stringConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<T, String>) converter;
            }
        }
        return null;
    }

    /** the builder */
    public static final class a_2 {
        String baseUrl;
        com.bytedance.retrofit2.b.a_2.a_3 clientProvider;
        Executor executor;
        final List<com.bytedance.retrofit2.c.a_2> interceptors = new ArrayList<>();
        final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        final List<Converter.Factory> converterFactories = new ArrayList<>();

        /** the base URL */
        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** what hands over the client */
        public a_2 a(com.bytedance.retrofit2.b.a_2.a_3 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        /** the executor of enqueued calls */
        public a_2 a(Executor executor) {
            this.executor = executor;
            return this;
        }

        public a_2 a(com.bytedance.retrofit2.c.a_2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public a_2 a(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public a_2 a(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public r a() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (clientProvider == null) {
                throw new IllegalStateException("Client provider required.");
            }
            return new r(this);
        }
    }
}
