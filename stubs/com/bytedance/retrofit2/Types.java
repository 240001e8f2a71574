// Part of the stand-in for the client fork com.bytedance.retrofit2 (not served): reflection helpers for the
// service methods' generic types.
package com.bytedance.retrofit2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

final class Types {
    private Types() {
    }

    static Class<?> rawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        throw new IllegalArgumentException("unexpected type " + type);
    }

    static Type parameterUpperBound(int index, ParameterizedType type) {
        // An index outside the type's arguments throws ArrayIndexOutOfBoundsException in this
        // stub, unlike Retrofit, which checks the range first and throws IllegalArgumentException.
        Type parameter = type.getActualTypeArguments()[index];
        if (parameter instanceof WildcardType) {
            return ((WildcardType) parameter).getUpperBounds()[0];
        }
        return parameter;
    }
}
