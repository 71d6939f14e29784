/*
 * A sample user model. Its typeAdapter builds a field-reflecting adapter from a fresh default
 * Gson, and that adapter also covers the nested Profile and Name.
 */
package com.solmedex.dy.kp.st.test.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A user of the sample API: {"profile": {"name": {"first", "last"}, "email", "hexColor"}}.
 */
public class RibotUser {

    private Profile profile;

    public Profile profile() {
        return profile;
    }

    /**
     * Field-by-field adapter. It comes from a plain Gson of its own: asking the given one would
     * reach the model factory again and recurse.
     */
    public static TypeAdapter<RibotUser> typeAdapter(Gson gson) {
        // Default settings apply: null fields are left out when writing and unknown keys are
        // skipped when reading, so a missing profile parses to null.
        return new Gson().getAdapter(RibotUser.class);
    }

    /**
     * A static nested class, so instances need no enclosing RibotUser.
     */
    public static class Profile {
        private Name name;
        private String email;
        private String hexColor;

        public Name name() {
            return name;
        }

        public String email() {
            return email;
        }

        /** A colour string such as "#FF0000". */
        public String hexColor() {
            return hexColor;
        }
    }

    public static class Name {
        private String first;
        private String last;

        public String first() {
            return first;
        }

        public String last() {
            return last;
        }
    }
}
