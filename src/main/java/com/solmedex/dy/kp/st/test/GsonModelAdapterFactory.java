/*
 * Gson calls create for each type it must convert. For the three model classes this factory
 * returns the adapter that each class supplies through its static typeAdapter method; for every
 * other type it returns null.
 */
package com.solmedex.dy.kp.st.test;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solmedex.dy.kp.st.test.model.RibotEntity;
import com.solmedex.dy.kp.st.test.model.RibotResponse;
import com.solmedex.dy.kp.st.test.model.RibotUser;

public final class GsonModelAdapterFactory extends GsonAdapterFactories {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // isAssignableFrom also matches subclasses; the checks run in order and the first match
        // wins.
        Class<? super T> rawType = type.getRawType();
        if (RibotEntity.class.isAssignableFrom(rawType)) {
            //noinspection unchecked
            return (TypeAdapter<T>) RibotEntity.typeAdapter(gson);
        }

        if (RibotUser.class.isAssignableFrom(rawType)) {
            //noinspection unchecked
            return (TypeAdapter<T>) RibotUser.typeAdapter(gson);
        }

        if (RibotResponse.class.isAssignableFrom(rawType)) {
            //noinspection unchecked
            return (TypeAdapter<T>) RibotResponse.typeAdapter(gson);
        }

        // Null tells Gson this factory does not handle the type, so Gson falls back to its other
        // factories and built-in adapters.
        return null;
    }
}
