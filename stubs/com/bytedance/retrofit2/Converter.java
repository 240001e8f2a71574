// Stand-in for the body converter of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** a converter from a response body to type, or null */
        public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, r retrofit) {
            return null;
        }

        /** a converter from type to a request body, or null */
        public Converter<?, h> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                    Annotation[] methodAnnotations, r retrofit) {
            return null;
        }

        /** a converter from type to a query, field or path value, or null */
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, r retrofit) {
            return null;
        }
    }
}
