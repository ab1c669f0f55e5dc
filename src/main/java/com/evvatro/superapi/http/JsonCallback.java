package com.evvatro.superapi.http;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Typed JSON callback: the body is parsed by Gson into T, read from the subclass's type argument.
 */
public abstract class JsonCallback<T> {

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        return superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onFailure(Exception e);

    public abstract void onResponse(T t) throws IOException;
}
