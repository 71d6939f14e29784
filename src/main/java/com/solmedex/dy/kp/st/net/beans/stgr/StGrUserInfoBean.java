/*
 * Read-only holder for a user's id, numeric type and site id, with one getter per field and no
 * setters or other logic.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

/**
 * The logged-in user, the user object of the login response data.
 */
public class StGrUserInfoBean {

    private String user_id;
    private int user_type;
    private String site_id;

    public String getUser_id() {
        return user_id;
    }

    /** Type 5 may not log in to the app. */
    public int getUser_type() {
        return user_type;
    }

    public String getSite_id() {
        return site_id;
    }
}
