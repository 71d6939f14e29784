/*
 * Abstract entry point for Gson adapter registration; create() returns the concrete
 * GsonModelAdapterFactory subclass.
 */
package com.solmedex.dy.kp.st.test;

import com.google.gson.TypeAdapterFactory;

public abstract class GsonAdapterFactories implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new GsonModelAdapterFactory();
    }
}
