/*
 * Holds the verifyAccount reply, whose data gives the account's name, number, activation state, id
 * and type.
 */
package com.solmedex.dy.kp.st.net.beans;

public class VerifyAccountBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String user_name;
        public String user_no;
        public int is_active;
        public String user_id;
        public int user_type;
    }
}
