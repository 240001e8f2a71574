// Stand-in for the call adapter of the client fork com.bytedance.retrofit2 (not served): turns a b_2 call into the
// type a service method returns (Single, Observable, Deferred, ...).
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {
    /** the type the body is converted to */
    Type responseType();

    T adapt(b_2<R> call);

    abstract class Factory {
        /** an adapter for methods returning returnType, or null when this factory does not handle it */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, r retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            return Types.parameterUpperBound(index, type);
        }

        protected static Class<?> getRawType(Type type) {
            return Types.rawType(type);
        }
    }
}
