/*
 * Holds the bindIm reply: status code, message and an untyped data payload.
 */
package com.solmedex.dy.kp.st.net.beans;

public class BindImBean {

    public int code;
    public String msg;
    public Object data;
}
