/*
 * Supplies a Gson TypeAdapter for this class, built by a fresh default Gson. The class declares no
 * fields, so the adapter writes {} and skips every key it reads.
 */
package com.solmedex.dy.kp.st.test.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Sample API model known to the Gson model factory.
 */
public class RibotResponse {

    /**
     * Field-by-field adapter. It comes from a plain Gson of its own: asking the given one would
     * reach the model factory again and recurse.
     */
    public static TypeAdapter<RibotResponse> typeAdapter(Gson gson) {
        return new Gson().getAdapter(RibotResponse.class);
    }
}
